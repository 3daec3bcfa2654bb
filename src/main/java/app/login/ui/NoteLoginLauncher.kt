/*
 * Opens the SMS login page from the given activity, passing open_type and is_show_ali_login set to
 * false; a null activity launches nothing.
 */
package app.login.ui

import android.app.Activity
import android.content.Intent
import com.callaren.phonelogin.page.PlNoteLoginActivity

/**
 * 短信登录启动器
 */
object NoteLoginLauncher {
    /**
     * 启动短信登录页面
     * @param activity 当前页面
     * @param openType 打开类型
     */
    fun launchNoteLogin(activity: Activity?, openType: String = "dire_open") {
        activity ?: return
        Intent(activity, PlNoteLoginActivity::class.java).apply {
            putExtra("is_show_ali_login", false)
            putExtra("open_type", openType)
        }.also { activity.startActivity(it) }
    }
}
