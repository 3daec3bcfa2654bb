/*
 * Returns a builder that inflates the login warning layout with the dialog's own inflater, looks
 * up its agree, cancel and info text views, and wraps them together with the root in a
 * DialogLoginWarnLayoutBinding.
 */
package jy.login

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import app.login.ui.LoginWarnDialog
import com.callaren.phonelogin.R

/**
 * Nothing is inflated until the returned lambda runs, and each run inflates anew; a missing view
 * throws NullPointerException naming its resource, and the root is cast to FrameLayout.
 */
fun loginWarnDialogBindingFactory(dialog: LoginWarnDialog): () -> DialogLoginWarnLayoutBinding = {
    val root = dialog.layoutInflater
        .inflate(R.layout.dialog_login_warn_layout, null, false)

    val agreeId = R.id.agree
    val agree = ViewBindings.findChildViewById<AppCompatTextView>(root, agreeId)
        ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(agreeId)}")

    val cancelId = R.id.cancel
    val cancel = ViewBindings.findChildViewById<AppCompatTextView>(root, cancelId)
        ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(cancelId)}")

    val infoId = R.id.tvLoginDialogInfo
    val info = ViewBindings.findChildViewById<AppCompatTextView>(root, infoId)
        ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(infoId)}")

    DialogLoginWarnLayoutBinding(
        root as FrameLayout,
        agree,
        cancel,
        info,
    )
}
