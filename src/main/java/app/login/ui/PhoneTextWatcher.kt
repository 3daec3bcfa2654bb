package app.login.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import jy.login.PhoneInputBinding

/**
 * The phone page's input: shows the clear button while there is text, and enables the get-code
 * button only for an 11-digit mobile number (spaces ignored).
 */
class PhoneTextWatcher(
    private val binding: PhoneInputBinding,
    private val fragment: PlPhoneInputFrag,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString().orEmpty()
        binding.ivClearInput.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        binding.btnGetPhone.isEnabled = isPhoneNumber(text)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    companion object {
        private val MOBILE = Regex("1[3-9]\\d{9}")

        fun isPhoneNumber(text: String) = MOBILE.matches(text.replace(" ", ""))
    }
}
