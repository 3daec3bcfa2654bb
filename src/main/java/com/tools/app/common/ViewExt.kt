/*
 * Extends views with display helpers: rounded clipping, three endless animations (shake, up-down,
 * breath), strike-through, row hiding, background-brightness sampling, image loading and toasts.
 * Each animation is kept in a view tag under its own id. Its start first cancels the animator in
 * the tag, and its stop cancels it; for shake and up-down, stop also puts the view back at rest.
 * Toasts and the context-free helpers use AppHandler's application context and main-thread
 * handler, and dpToPx uses the system display metrics.
 */
package com.tools.app.common

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.animation.doOnCancel
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.tools.app.AppHandler
import com.tao.zi.mtxjc.R
import com.tools.app.utils.ConvertUtils

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Read and written only inside runOnMainThread, so every access happens on the main thread.
 */
private var currentToast: Toast? = null

/**
 * The radius is in dp and is converted on every outline query, using the view's width and height
 * at that moment, so resizing keeps the corners correct.
 */
fun View.roundCorners(radius: Float) {
    // Without clipToOutline the outline would only shape shadows, not the drawn content.
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            // For example, a radius of 8 at density 3 gives corners of 24 px.
            outline?.setRoundRect(0, 0, this@roundCorners.width, this@roundCorners.height, radius.dpToPx())
        }
    }
}

fun runOnMainThread(cb: () -> Unit) {
    // On the main thread the callback runs right away. From any other thread it is posted, so the
    // caller returns before it runs.
    if (Thread.currentThread() == Looper.getMainLooper().thread) cb()
    else AppHandler.handler.post { cb() }
}

fun setClickListeners(vararg views: View?, listener: (View) -> Unit) {
    // Null entries are skipped, so views from optional bindings can be passed in directly.
    views.forEach {
        it?.setOnClickListener { v ->
            listener(v)
        }
    }
}

fun View.startShake() {
    // Cancels any earlier shake first, so only one animator drives rotation and the tag always
    // holds the live one.
    stopShake()

    // The keyframes are rotation angles in degrees, spread across 2000 ms and repeated forever.
    val animator = ValueAnimator.ofFloat(0f, 15f, -15f, 10f, -10f, 0f).apply {
        duration = 2000
        addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            this@startShake.rotation = value
        }

        val viewParent = parent
        // Turns off parent clipping so the rotated corners are not cut off at the parent's bounds.
        if (viewParent is ViewGroup) {
            viewParent.clipChildren = false
            viewParent.clipToPadding = false
        }

        val detachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            // Cancels on detach so the infinite animator stops updating a view that is off
            // screen.
            override fun onViewDetachedFromWindow(v: View) {
                // cancel also runs the doOnCancel action, which removes this listener.
                cancel()
            }
        }
        this@startShake.addOnAttachStateChangeListener(detachListener)
        // The listener goes with its animator, so repeated starts do not pile listeners up.
        doOnCancel { this@startShake.removeOnAttachStateChangeListener(detachListener) }

        repeatCount = ValueAnimator.INFINITE
        start()
    }

    // stopShake reads this tag, so the next start or stop reaches this animator.
    setTag(R.id.tag_view_shake_animator, animator)
}

fun TextView.setStrikeThrough(enabled: Boolean) {
    // Only the strike-through bit is set or cleared, and the other paint flags stay as they were.
    paintFlags = if (enabled) {
        paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
}

fun View.startUpDown(delay: Long = 0L) {
    // Cancels the animator in the tag and resets translationY before the new one starts.
    stopUpDown()

    // Moves the view 10 px down, then to 10 px above its place and back, at a linear pace,
    // starting after `delay` ms.
    val animator = ValueAnimator.ofFloat(0f, 10f, -10f, 0f).apply {
        duration = 2000
        addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            this@startUpDown.translationY = value
        }
        interpolator = LinearInterpolator()
        repeatCount = ValueAnimator.INFINITE
        // Only the first cycle waits for the delay, and the repeats follow straight on.
        startDelay = delay
        start()
    }

    setTag(R.id.tag_view_up_down_animator, animator)
}

fun RecyclerView.ViewHolder.setItemVisible(visible: Boolean) {
    val layoutParams = itemView.layoutParams
    // Sets both height and visibility so a hidden row collapses to zero height. Showing it
    // restores WRAP_CONTENT, not any earlier fixed height.
    layoutParams.height = if (visible) ViewGroup.LayoutParams.WRAP_CONTENT else 0
    // Assigning layoutParams back makes the view request a new layout with the new height.
    itemView.layoutParams = layoutParams
    itemView.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.startBreath() {
    // Cancels the breath animator in the tag first, so only one animator drives the scale.
    stopBreath()

    // Scales from 1.0 to 1.1 and back over 600 ms. Parent clipping is turned off below so the
    // enlarged view is not cropped.
    val animator = ValueAnimator.ofFloat(1f, 1.1f, 1f).apply {
        duration = 600
        addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            this@startBreath.scaleX = value
            this@startBreath.scaleY = value
        }

        val viewParent = parent
        if (viewParent is ViewGroup) {
            viewParent.clipChildren = false
            viewParent.clipToPadding = false
        }

        val detachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                cancel()
            }
        }
        this@startBreath.addOnAttachStateChangeListener(detachListener)
        // The listener goes with its animator, so repeated starts do not pile listeners up.
        doOnCancel { this@startBreath.removeOnAttachStateChangeListener(detachListener) }

        repeatCount = ValueAnimator.INFINITE
        start()
    }

    setTag(R.id.tag_view_breath_animator, animator)
}

fun View.stopBreath() {
    // Cancelling also runs doOnCancel, which removes the detach listener that startBreath added.
    val animator = getTag(R.id.tag_view_breath_animator)
    if (animator is ValueAnimator) {
        animator.cancel()
    }
}

fun View.stopShake() {
    val animator = getTag(R.id.tag_view_shake_animator)
    if (animator is ValueAnimator) {
        animator.cancel()
        // The rotation is reset only when an animator was found in the tag.
        this.rotation = 0f
    }
}

fun View.stopUpDown() {
    val animator = getTag(R.id.tag_view_up_down_animator)
    if (animator is ValueAnimator) {
        animator.cancel()
        this.translationY = 0f
    }
}

/**
 * Does nothing when the view has no parent or its parent is not a ViewGroup.
 */
fun View.removeFromParent() {
    val parent = parent
    if (parent is ViewGroup) {
        parent.removeView(this)
    }
}

/**
 * Uses the system display metrics, not a Context's. For example, 4f at density 2.75 gives 11f.
 */
fun Float.dpToPx(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        Resources.getSystem().displayMetrics
    )
}

/**
 * The result is truncated, not rounded. For example, 1 at density 2.625 gives 2.
 */
fun Int.dpToPx(): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

fun Context?.findFragmentActivity(): FragmentActivity? {
    var context: Context? = this
    // Each pass unwraps one layer and stops at the first FragmentActivity. A null start returns
    // null.
    while (context != null) {
        if (context is FragmentActivity) {
            return context
        }

        // The AppCompat wrapper is not a subclass of the platform one, so both are unwrapped. Any
        // other wrapper type ends the search with null.
        if (context is ContextThemeWrapper) {
            context = context.baseContext
        } else if (context is android.view.ContextThemeWrapper) {
            context = context.baseContext
        } else {
            return null
        }
    }
    return null
}

fun View.findBackground(): Drawable? {
    // Walks up the parents and returns the first background that is not null. If no ancestor has
    // one, it returns null.
    background?.let { return it }

    if (parent is ViewGroup) {
        return (parent as ViewGroup).findBackground()
    }

    return null
}

fun View.isLightBackground(): Boolean {
    val background = findBackground()
    // A view tree with no background anywhere counts as dark.
    if (background == null) return false

    // samples the center pixel of a downscaled copy of the background
    val bitmap = background.toBitmap(10, 10)
    val w = bitmap.width
    val h = bitmap.height
    val pixels = intArrayOf(w, h)
    // Reads one pixel, at (5, 5) of the 10x10 bitmap, into pixels[0].
    bitmap.getPixels(pixels, 0, 1, w / 2, h / 2, 1, 1)
    val color = pixels[0]
    runCatching { bitmap.recycle() }

    // The mean of the RGB channels decides the result. White gives 255 and counts as light. Mid
    // grey at 128 does not.
    val luminance = (Color.red(color) + Color.green(color) + Color.blue(color)) / 3
    return luminance >= 150
}

fun ImageView.loadImage(url: String?, placeholder: Int = 0, owner: LifecycleOwner? = null) {
    // With no owner passed in, the view's host FragmentActivity supplies the lifecycle.
    val lifecycleOwner = owner ?: findActivity()
    // A destroyed owner fails the check, so a closed screen never gets a request bound to its
    // lifecycle.
    val valid =
        lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED) ?: false
    // Binds the request to the view only while the owner or host activity is at least CREATED.
    // Otherwise the application context is used.
    if (valid)
        // Glide.with(view) ties the request to the host's lifecycle, so it pauses and clears along
        // with that screen.
        Glide.with(this).load(url).placeholder(placeholder).centerCrop().into(this)
    else
        Glide.with(AppHandler.context()).load(url).placeholder(placeholder).centerCrop().into(this)
}

fun showToast(stringResId: Int, gravity: Int = Gravity.LEFT) {
    // The string is resolved from the application context before the call goes to the other
    // overload.
    showToast(AppHandler.context().getString(stringResId), gravity)
}

fun showToast(content: CharSequence, gravity: Int = Gravity.LEFT) {
    // Everything below runs on the main thread, since a toast has to be created and shown from a
    // looper thread.
    runOnMainThread {
        // Cancels the previous toast so that only the newest one is visible.
        currentToast?.cancel()
        // LENGTH_LONG is fixed, and callers choose only the text and its alignment.
        currentToast = Toast.makeText(AppHandler.context(), content, Toast.LENGTH_LONG)

        val toastView = LayoutInflater.from(AppHandler.context())
            .inflate(R.layout.view_toast, null)

        val textView = toastView.findViewById<TextView>(R.id.toast_content)
        textView.text = content
        // The gravity argument only aligns the text. The toast itself is always centered.
        textView.gravity = gravity

        // The inflated view replaces the default toast layout. It is inflated with no parent
        // because the toast holds it.
        currentToast?.view = toastView
        currentToast?.setGravity(Gravity.CENTER, 0, 0)
        currentToast?.show()
    }
}

/**
 * Truncates to two decimals and drops trailing zeros, so 12.349 formats as 12.34 and 1.50 as 1.5.
 */
val decimalFormat = DecimalFormat("#.##").apply {
    roundingMode = RoundingMode.DOWN
}

fun Long.formatAmount(): String {
    // The input is in hundredths. For example, 12345 gives "123.45", 100 gives "1", and 5 gives
    // "0.05".
    val value = this.toDouble() / 100.0
    return decimalFormat.format(value)
}

fun View.findActivity(): FragmentActivity? {
    return context.findFragmentActivity()
}

fun Int.convertDimension(): Int {
    return ConvertUtils.getDimension(this)
}

fun Int.getColorRes(): Int {
    return ContextCompat.getColor(AppHandler.context(), this)
}

fun String.parseColor(): Int {
    // Color.parseColor throws IllegalArgumentException for text it cannot read, such as an unknown
    // color name.
    return Color.parseColor(this)
}

fun RecyclerView.Adapter<*>.isAdapterEmpty() = itemCount == 0
