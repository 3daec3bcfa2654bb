/*
 * Verification-code page of the phone-login flow. It binds its views by hand, restyles them from
 * the VerifyPage attributes of PhoneLoginHelper.mVerifyStyleRes, and starts a retry countdown as
 * soon as the view is created. Requesting and submitting a code encrypt the phone number with
 * PhoneEncryptor and hand off to sendVerifyCode or submitVerifyCode in lifecycleScope. Those
 * functions call back into showLoading, hideLoading and startVerifyCountDown. A window keyboard
 * observer shifts the input block upward so the submit button stays above the keyboard, and
 * onDestroyView removes that observer along with the text watcher.
 */
package com.callaren.phonelogin.page.fragment

import android.content.res.TypedArray
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import app.login.ui.AuthLogger
import app.login.ui.InputCharFilter
import app.login.ui.KeyboardHeightListener
import app.login.ui.KeyboardUtils
import app.login.ui.LoadingDialog
import app.login.ui.NetworkMonitor
import app.login.ui.PhoneEncryptor
import app.login.ui.PhoneInputWatcher
import app.login.ui.ScreenUtils
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.Bean
import com.callaren.phonelogin.widget.PlHideBordView
import jy.login.collectLoginFlow
import jy.login.CountDownEndAction
import jy.login.CountDownStartAction
import jy.login.CountDownTickAction
import jy.login.LoginPageBinding
import jy.login.PhoneLazyFactory
import jy.login.sendVerifyCode
import jy.login.submitVerifyCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PlVerifyInputFrag : Fragment(), Bean {

    /**
     * Kept so onDestroyView can detach the same instance that was added.
     */
    private var textWatcher: PhoneInputWatcher? = null
    /**
     * Null until onCreateView binds every view, and all later access goes through it with null
     * checks.
     */
    private var binding: LoginPageBinding? = null
    internal var retryTextRes: Int? = null
    internal var retryEndTextRes: Int? = null
    /**
     * Countdown length. It is 120 unless the style sets pn_verify_retry_time, and each countdown
     * starts one below it.
     */
    private var countDownTime: Int = 120
    private var loadingDialog: LoadingDialog? = null
    /**
     * The observer returned by KeyboardUtils, kept so that only this page's observer is removed
     * later.
     */
    private var keyboardObserver: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Computed once on first use by PhoneLazyFactory, then reused by the display masking and both
     * encrypt calls.
     */
    private val phone: String by lazy(PhoneLazyFactory(this))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.pl_frag_input_verify_layout, container, false)
        /*bind required child views, the id of the first missing one is reported*/
        var missingId = R.id.btnGetSubmit
        // Each lookup stores its id in missingId before searching, so an early return@run leaves
        // the id of the first absent view for the exception below.
        run {
            val btnGetSubmit =
                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.etInputVerify
            val etInputVerify =
                ViewBindings.findChildViewById<AppCompatEditText>(view, missingId) ?: return@run
            missingId = R.id.ivClose
            val ivClose =
                ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.llInputArea
            val llInputArea =
                ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.llVerifyParent
            val llVerifyParent =
                ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            // The inflated root must itself be a PlHideBordView. It fills both the root slot and
            // the hideBordView slot of the binding.
            val hideBordView = view as PlHideBordView
            missingId = R.id.tvPhoneInfo
            val tvPhoneInfo =
                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.tvResetGetVerify
            val tvResetGetVerify =
                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.tvTitle
            val tvTitle =
                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.viewHolder
            // viewHolder is only required to exist and is not kept in the binding.
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            binding = LoginPageBinding(
                hideBordView,
                btnGetSubmit,
                etInputVerify,
                ivClose,
                llInputArea,
                llVerifyParent,
                hideBordView,
                tvPhoneInfo,
                tvResetGetVerify,
                tvTitle
            )
            // Returning from inside run skips the exception, which is reached only through a
            // return@run.
            return hideBordView
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Detaches the watcher from the edit text before the view goes away.
     */
    override fun onDestroyView() {
        binding?.etInputVerify?.removeTextChangedListener(textWatcher)
        // Only this page's own keyboard observer is removed, as the next page may already observe
        // the window.
        KeyboardUtils.removeKeyboardObserver(activity?.window, keyboardObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PhoneLoginHelper.mPlCallback?.onPageDismiss()
        /*build style*/
        // If the styled attributes cannot be read, verifyPageStyle is null and every lookup below
        // keeps the layout's own value.
        val verifyPageStyle: TypedArray? = try {
            // Reads the VerifyPage attributes from the style resource the helper was configured
            // with.
            requireContext().obtainStyledAttributes(
                PhoneLoginHelper.mVerifyStyleRes,
                R.styleable.VerifyPage
            )
        } catch (_: Exception) {
            null
        }
        /*init*/
        binding
            ?.let { binding ->
                val backIcon = verifyPageStyle?.getDrawable(R.styleable.VerifyPage_pn_back_icon)
                if (backIcon != null) {
                    binding.ivClose.setImageDrawable(backIcon)
                }
                val titleName = verifyPageStyle?.getString(R.styleable.VerifyPage_pn_title_name)
                if (!titleName.isNullOrBlank()) {
                    binding.tvTitle.text = titleName
                }
                val titleColor =
                    verifyPageStyle?.getColorStateList(R.styleable.VerifyPage_pn_title_color)
                if (titleColor != null) {
                    binding.tvTitle.setTextColor(titleColor)
                }
                val titleInfoColor =
                    verifyPageStyle?.getColorStateList(R.styleable.VerifyPage_pn_title_info_color)
                if (titleInfoColor != null) {
                    binding.tvPhoneInfo.setTextColor(titleInfoColor)
                }
                val hint = verifyPageStyle?.getString(R.styleable.VerifyPage_pn_input_text_hint_info)
                if (!hint.isNullOrBlank()) {
                    binding.etInputVerify.hint = hint
                }
                val hintColor =
                    verifyPageStyle?.getColorStateList(R.styleable.VerifyPage_pn_input_text_hint_color)
                if (hintColor != null) {
                    binding.etInputVerify.setHintTextColor(hintColor)
                }
                // With a style present this is never null, because the 14dp default fills in for a
                // missing attribute. Only a null style skips the size change.
                val textSize = verifyPageStyle?.getDimension(
                    R.styleable.VerifyPage_pn_input_text_size,
                    ScreenUtils.dp2px(14f).toFloat()
                )
                if (textSize != null) {
                    binding.etInputVerify.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        textSize
                    )
                }
                val textColor =
                    verifyPageStyle?.getColorStateList(R.styleable.VerifyPage_pn_input_text_color)
                if (textColor != null) {
                    binding.etInputVerify.setTextColor(textColor)
                }
                val inputBack =
                    verifyPageStyle?.getDrawable(R.styleable.VerifyPage_pn_input_area_bg)
                if (inputBack != null) {
                    binding.llInputArea.background = inputBack
                }
                // Both retry texts fall back to default strings whether the attribute or the whole
                // style is missing, so they are non-null after this point.
                retryTextRes = verifyPageStyle?.getResourceId(
                    R.styleable.VerifyPage_pn_verify_retry_text,
                    R.string.str_pl_count_time_reset
                ) ?: R.string.str_pl_count_time_reset
                retryEndTextRes = verifyPageStyle?.getResourceId(
                    R.styleable.VerifyPage_pn_verify_retry_end_text,
                    R.string.str_pl_et_phone_code_text
                ) ?: R.string.str_pl_et_phone_code_text
                // Safe to unwrap because of the fallback assigned just above.
                binding.tvResetGetVerify.text =
                    getString(retryEndTextRes!!)
                val verifyRetryTextSize =
                    verifyPageStyle?.getDimension(
                        R.styleable.VerifyPage_pn_verify_retry_text_size,
                        ScreenUtils.dp2px(14f).toFloat()
                    )
                if (verifyRetryTextSize != null) {
                    binding.tvResetGetVerify.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        verifyRetryTextSize
                    )
                }
                val verifyRetryTextColor =
                    verifyPageStyle?.getColorStateList(R.styleable.VerifyPage_pn_verify_retry_text_color)
                if (verifyRetryTextColor != null) {
                    binding.tvResetGetVerify.setTextColor(verifyRetryTextColor)
                }
                // Example: with no attribute, countDownTime is 120 and the countdown below starts
                // at 119.
                countDownTime =
                    verifyPageStyle?.getInt(R.styleable.VerifyPage_pn_verify_retry_time, 120) ?: 120
                /*text*/
                val buttonText =
                    verifyPageStyle?.getString(R.styleable.VerifyPage_pn_button_text)
                if (!buttonText.isNullOrBlank()) {
                    binding.btnGetSubmit.text = buttonText
                }
                val buttonTextSize = verifyPageStyle?.getDimension(
                    R.styleable.VerifyPage_pn_button_text_size,
                    ScreenUtils.dp2px(16f).toFloat()
                )
                if (buttonTextSize != null) {
                    binding.btnGetSubmit.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        buttonTextSize
                    )
                }
                val buttonTextColor =
                    verifyPageStyle?.getColorStateList(R.styleable.VerifyPage_pn_button_text_color)
                if (buttonTextColor != null) {
                    binding.btnGetSubmit.setTextColor(buttonTextColor)
                }
                val buttonBg = verifyPageStyle?.getDrawable(R.styleable.VerifyPage_pn_button_bg)
                if (buttonBg != null) {
                    binding.btnGetSubmit.background = buttonBg
                }
                /*countDown*/
                this.binding?.tvResetGetVerify?.let {
                    // The first countdown starts automatically when the page appears. Later ones
                    // come from startVerifyCountDown.
                    countDown(
                        first = countDownTime - 1,
                        start = CountDownStartAction(it, this),
                        end = CountDownEndAction(it, this),
                        next = CountDownTickAction(it, this)
                    )
                }
                textWatcher = PhoneInputWatcher(binding)
                binding.etInputVerify.addTextChangedListener(textWatcher)
                binding.etInputVerify.let {
                    // The character filter is appended rather than assigned, so filters the layout
                    // already set, such as a length limit, stay in effect.
                    val oldFilters = it.filters.toMutableList()
                    oldFilters.add(InputCharFilter())
                    it.filters = oldFilters.toTypedArray()
                }
                /*phone info*/
                val phone: String = phone.replace(
                    "(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2"
                )
                // When the style could not be read, this chain yields null and the phone info
                // keeps its layout text.
                verifyPageStyle?.getResourceId(
                    R.styleable.VerifyPage_pn_title_info_text,
                    R.string.str_pl_code_verify_phone_text
                )
                    ?.let {
                        // The string resource gets the masked number, prefixed with "86", as its
                        // format argument.
                        binding.tvPhoneInfo.text = getString(
                            it,
                            "86$phone"
                        )
                    }
                /*action*/
                binding.ivClose.setOnClickListener {
                    onBackClick(it)
                }
                binding.btnGetSubmit.setOnClickListener {
                    onSubmitClick(it)
                }
                binding.tvResetGetVerify.setOnClickListener {
                    onGetCodeClick(it)
                }
            }
        // Runs even when binding is null. The style array is recycled only after every attribute
        // has been read from it.
        setupKeyboardListener()
        verifyPageStyle?.recycle()
    }

    /**
     * 监听键盘高度变化
     */
    fun setupKeyboardListener() {
        // Any observer already on the window is stopped first. The new one is stored so
        // onDestroyView can remove exactly this page's observer.
        KeyboardUtils.stopObservingKeyboard(requireActivity().window)
        requireActivity().let {
            keyboardObserver = KeyboardUtils.observeKeyboardHeight(
                it.window,
                KeyboardHeightListener { keyboardHeight ->
                    onKeyboardHeightChanged(keyboardHeight)
                }
            )
        }
    }

    /**
     * 处理键盘高度变化
     */
    private fun onKeyboardHeightChanged(keyboardHeight: Int) {
        // A local copy lets the compiler smart-cast the mutable property to non-null.
        val binding = binding
        if (binding != null) {
            AuthLogger.log("PhoneLoginHelper", "height:$keyboardHeight")
            val rootHeight = binding.hideBordView.height
            val location = IntArray(2)
            binding.btnGetSubmit.getLocationInWindow(location)
            val btnHeight: Int = binding.btnGetSubmit.height
            AuthLogger.log("PhoneLoginHelper", "rootHeight:$rootHeight -- btnHeight:$btnHeight")
            AuthLogger.log("PhoneLoginHelper", "top:${location[1]}")
            // Example: with rootHeight 2000 and keyboard 800, the visible height kHeight is 1200.
            // A button top of 1150 plus a height of 100 gives btnDistance 1250, so the block is
            // moved up by 50. The shift is subtracted from the current translation rather than set
            // outright.
            if (keyboardHeight > 0) {
                val kHeight: Int = rootHeight - keyboardHeight
                val btnDistance: Int = location[1] + btnHeight
                AuthLogger.log("PhoneLoginHelper", "kHeight:$kHeight -- btnDistance:$btnDistance")
                /*按钮底部低于键盘上方的可见区域时通过translationY上移*/
                if (btnDistance > kHeight) {
                    binding.llVerifyParent.translationY -=
                        (btnDistance - kHeight).toFloat()
                }
            } else {
                /*恢复原始位置*/
                binding.llVerifyParent.translationY = 0f
            }
        }
    }

    /**
     * Any exception from the navigation controller is swallowed, so the click does nothing in that
     * case.
     */
    private fun onBackClick(v: View?) {
        try {
            findNavController().popBackStack()
        } catch (_: Exception) {
        }
    }

    /**
     * A null encryption result is sent as an empty string, so the request still goes out.
     */
    private fun onGetCodeClick(v: View?) {
        AuthLogger.log("PhoneLoginHelper", "phone:$phone")
        val entry: String? = PhoneEncryptor.encrypt(phone)
        AuthLogger.log("PhoneLoginHelper", "entry:\n$entry\n")
        AuthLogger.log("PhoneLoginHelper", "netState:${NetworkMonitor.instance.isNetworkUsable}")
        lifecycleScope.launch { sendVerifyCode(this@PlVerifyInputFrag, entry.orEmpty()) }
    }

    /**
     * Nothing is sent unless the typed code is non-blank and encryption gave a non-blank value.
     */
    private fun onSubmitClick(v: View?) {
        val verifyCode = binding?.etInputVerify?.text?.toString() ?: ""
        val entry: String? = PhoneEncryptor.encrypt(phone)
        val isSubmitAvailable = (verifyCode.isNotBlank() && entry != null && entry.isNotBlank())
        if (isSubmitAvailable) {
            AuthLogger.log("PhoneLoginHelper", "netState:${NetworkMonitor.instance.isNetworkUsable}")
            lifecycleScope.launch { submitVerifyCode(this@PlVerifyInputFrag, entry, verifyCode) }
        }
    }

    /**
     * An external loading callback, when set, takes over entirely. Otherwise one LoadingDialog is
     * created lazily and reused. Exceptions such as a detached fragment are swallowed.
     */
    internal fun showLoading() {
        try {
            val act = requireActivity()
            val callback = PhoneLoginHelper.mLoadDialogCallback
            if (callback != null) {
                callback.init(act)
            } else {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(act)
                }
                loadingDialog?.show()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * When no external callback is set, the Elvis branch dismisses the local dialog and drops it,
     * so the next showLoading builds a fresh one.
     */
    internal fun hideLoading() {
        PhoneLoginHelper.mLoadDialogCallback?.release() ?: run {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * Restarts the countdown on the retry text view with the same starting value as the automatic
     * one in onViewCreated.
     */
    internal fun startVerifyCountDown() {
        binding?.tvResetGetVerify?.let {
            countDown(
                first = countDownTime - 1,
                start = CountDownStartAction(it, this),
                end = CountDownEndAction(it, this),
                next = CountDownTickAction(it, this)
            )
        }
    }

    /**
     * Runs in lifecycleScope, so the countdown is cancelled along with the fragment's lifecycle.
     * The unchecked casts widen start and next to the untyped function shape that collectLoginFlow
     * takes.
     */
    fun countDown(
        first: Int = 5,
        start: (CoroutineScope) -> Unit,
        end: () -> Unit,
        next: (Int) -> Unit,
    ) {
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch {
            collectLoginFlow(this, first, start as (Any?) -> Any?, end, next as (Any?) -> Any?)
        }
    }

    companion object {
        /**
         * Extra key for the phone number.
         */
        const val EXTRA_PHONE = "extra_phone"
    }
}
