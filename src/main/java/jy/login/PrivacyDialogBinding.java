/*
 * Holds the consent dialog's title, agreement text, cancel and confirm buttons under one root.
 * inflate builds the layout and finds each view by id. The tests reach the views through
 * PrivacyDialog's binding: dealText carries the agreement links and confirmButton gives consent.
 */
package jy.login;

import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PrivacyDialogBinding implements ViewBinding {
    @NonNull
    public final ViewGroup rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView dealText;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView confirmButton;

    public PrivacyDialogBinding(@NonNull ViewGroup rootView, @NonNull TextView titleText, @NonNull TextView dealText, @NonNull TextView cancelButton, @NonNull TextView confirmButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.dealText = dealText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static PrivacyDialogBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // The layout is inflated with no parent and is not attached, so the caller decides where
        // the root goes.
        ViewGroup root = (ViewGroup) inflater.inflate(com.callaren.phonelogin.R.layout.pl_dialog_privacy, null, false);
        // All four ids must be in the layout, because findViewById returns null for a missing one
        // and that null would end up in a @NonNull field.
        return new PrivacyDialogBinding(root, root.findViewById(com.callaren.phonelogin.R.id.titleText),
                root.findViewById(com.callaren.phonelogin.R.id.dealText),
                root.findViewById(com.callaren.phonelogin.R.id.cancelButton),
                root.findViewById(com.callaren.phonelogin.R.id.confirmButton));
    }
}
