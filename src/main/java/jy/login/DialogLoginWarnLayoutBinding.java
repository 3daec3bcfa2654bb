/*
 * Holds a FrameLayout root and three text views: confirmButton, cancelButton and dealText. All are
 * non-null and fixed at construction. getRoot returns the root to meet the ViewBinding contract,
 * and callers reach the children through the fields.
 */
package jy.login;

import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class DialogLoginWarnLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final AppCompatTextView confirmButton;
    @NonNull
    public final AppCompatTextView cancelButton;
    @NonNull
    public final AppCompatTextView dealText;

    /**
     * Takes views already found in the inflated layout; nothing here looks them up.
     */
    public DialogLoginWarnLayoutBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView confirmButton, @NonNull AppCompatTextView cancelButton, @NonNull AppCompatTextView dealText) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.dealText = dealText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
