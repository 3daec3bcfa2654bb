/*
 * A view binding for a screen with a ConstraintLayout root that holds a layout, back, logo and
 * icon images, and button, agreement and title texts. Every field is public, final and non-null,
 * set once by the constructor from views the caller has already found. getRoot hands back the
 * root, so the whole screen can be attached through the ViewBinding interface.
 */
package jy.login;

import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LoginBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final LinearLayout loginLayout;
    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final AppCompatImageView appLogo;
    @NonNull
    public final AppCompatImageView loginIcon;
    @NonNull
    public final AppCompatTextView buttonText;
    @NonNull
    public final AppCompatTextView agreementText;
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Many parameters share a type, so swapping two of them at the call site would compile but
     * wire the wrong view.
     */
    public LoginBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout loginLayout, @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView appLogo, @NonNull AppCompatImageView loginIcon, @NonNull AppCompatTextView buttonText, @NonNull AppCompatTextView agreementText, @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.loginLayout = loginLayout;
        this.backButton = backButton;
        this.appLogo = appLogo;
        this.loginIcon = loginIcon;
        this.buttonText = buttonText;
        this.agreementText = agreementText;
        this.titleText = titleText;
    }

    /**
     * Returns the same root on every call; the binding never re-inflates.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
