/*
 * Shows or hides the soft keyboard through the InputMethodManager of the view's own context.
 */
package com.tools.app.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    private fun manager(view: View) = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    fun showKeyboard(view: View) {
        // SHOW_IMPLICIT is a request the system may decline; the view normally needs focus for it
        // to work.
        manager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(view: View) {
        // Uses the view's window token, so any view in the window can hide the keyboard.
        manager(view).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
