/*
 * A ConstraintLayout placeholder that shows one of three states: hidden, an empty message with
 * icon and tips, or a loading indicator. setStatus switches between them by toggling the
 * visibility of the inflated children. The retry button only appears once a retry listener has
 * been set. The tips text colour is picked from isLightBackground() each time the view is
 * attached, so a colour set through setTipsColor before attachment is replaced then.
 */
package com.tools.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tao.zi.mtxjc.R
import com.tools.app.base.databinding.LayoutEmptyViewBinding
import com.tools.app.common.isLightBackground

class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The constants are private, so callers get the status codes through these getters and pass
     * them to setStatus.
     */
    companion object {
        private const val STATUS_IDLE = 0
        private const val STATUS_EMPTY = 1
        private const val STATUS_LOADING = 2

        fun getEmptyStatus() = STATUS_EMPTY
        fun getIdleStatus() = STATUS_IDLE
        fun getLoadingStatus() = STATUS_LOADING
    }

    private var mOnRetryListener: (() -> Unit)? = null
    private lateinit var mBinding: LayoutEmptyViewBinding
    private var mStatus = STATUS_IDLE

    init {
        // Passing this as the parent attaches the inflated children directly to this layout.
        mBinding = LayoutEmptyViewBinding.inflate(LayoutInflater.from(context), this)
        mBinding.emptyRetry.setOnClickListener {
            // A click before any listener is set does nothing.
            mOnRetryListener?.invoke()
        }
        // mStatus starts as idle, so the view starts out GONE.
        setStatus(mStatus)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isLightBackground()) {
            mBinding.emptyTips.setTextColor(ContextCompat.getColor(context, R.color.black_60))
        } else {
            mBinding.emptyTips.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    fun setOnRetryListener(listener: () -> Unit) {
        // The button is shown at once, whatever the current status; the next setStatus call
        // recomputes its visibility.
        mBinding.emptyRetry.visibility = View.VISIBLE
        mOnRetryListener = listener
    }

    /**
     * Any value other than the three codes is stored but changes no visibility.
     */
    fun setStatus(status: Int) {
        mStatus = status
        if (status == STATUS_LOADING) {
            this.visibility = View.VISIBLE
            mBinding.emptyLoading.visibility = View.VISIBLE
            mBinding.emptyIcon.visibility = View.GONE
            mBinding.emptyTips.visibility = View.GONE
            mBinding.emptyRetry.visibility = View.GONE
        } else if (status == STATUS_EMPTY) {
            this.visibility = View.VISIBLE
            mBinding.emptyLoading.visibility = View.GONE
            mBinding.emptyIcon.visibility = View.VISIBLE
            mBinding.emptyTips.visibility = View.VISIBLE
            // The retry button is shown only when a listener exists.
            mBinding.emptyRetry.visibility = if (mOnRetryListener == null) GONE else VISIBLE
        } else if (status == STATUS_IDLE) {
            // Idle hides the whole view and leaves the children's visibility as the last status
            // set it.
            this.visibility = View.GONE
        }
    }

    fun setButtonText(text: String) {
        mBinding.emptyRetry.text = text
    }

    fun setIcon(iconRes: Int) {
        mBinding.emptyIcon.setImageResource(iconRes)
    }

    fun setTips(tips: String) {
        mBinding.emptyTips.text = tips
    }

    fun setTipsColor(color: Int) {
        mBinding.emptyTips.setTextColor(color)
    }
}
