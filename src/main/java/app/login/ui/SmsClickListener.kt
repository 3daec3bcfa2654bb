package app.login.ui

import android.view.View

/** The one-key page's SMS entry: opens the SMS login over it, then closes the one-key page. */
class SmsClickListener(private val delegate: LoginViewDelegate) : View.OnClickListener {
    override fun onClick(v: View) {
        NoteLoginLauncher.launchNoteLogin(delegate.page.activity, "one_login_open")
        delegate.page.authHelper.quitLoginPage()
    }
}
