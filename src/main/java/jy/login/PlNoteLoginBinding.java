/*
 * Holds a login page's views: a constraint layout root, the fragment container that hosts the
 * navigation pages, and a background view, all found before the constructor runs. getRoot meets
 * the ViewBinding contract. getPanel hands out the same container typed as a plain View, for code
 * that only needs to move it.
 */
package jy.login;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class PlNoteLoginBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final FragmentContainerView plNavHostFragment;
    @NonNull
    public final View background;

    public PlNoteLoginBinding(@NonNull ConstraintLayout rootView, @NonNull FragmentContainerView plNavHostFragment, @NonNull View background) {
        this.rootView = rootView;
        this.plNavHostFragment = plNavHostFragment;
        this.background = background;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** The part of the page that slides in and out: the nav host holding the pages. */
    @NonNull
    public View getPanel() {
        return plNavHostFragment;
    }
}
