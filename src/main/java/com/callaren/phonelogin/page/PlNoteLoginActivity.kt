/*
 * Hosts the phone-login flow in a sliding bottom panel over a dimmed or transparent background.
 * onCreate registers the activity in ActionRegistry.listeners, and onDestroy removes it.
 * initFromIntent reads the intent extras, reports the open type to the helper callback, and passes
 * the extra to the navigation graph as a default argument. The panel slides up once it has been
 * laid out. finish() and onListener slide it back down before the activity actually closes.
 */
package com.callaren.phonelogin.page

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavArgument
import androidx.navigation.fragment.NavHostFragment
import app.login.ui.ActionRegistry
import app.login.ui.ActivityInitializer
import app.login.ui.AnimationEndListener
import app.login.ui.AuthLogger
import app.login.ui.KeyboardUtils
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.Bean
import com.callaren.phonelogin.data.PlPageListener
import jy.login.noteLoginBindingFactory
import jy.login.PlNoteLoginBinding

class PlNoteLoginActivity : AppCompatActivity(), PlPageListener, Bean {

    /**
     * Built lazily on first access, which onCreate makes through setContentView.
     */
    val binding: PlNoteLoginBinding by lazy(noteLoginBindingFactory(this))

    /**
     * Closing is deferred: the panel first slides down by its own height over 200 ms, and only the
     * animation-end listener calls super.finish().
     */
    override fun finish() {
        AnimationEndListener {
            super.finish()
        }.let { l ->
            binding.panel.animate()
                .translationY(binding.panel.height.toFloat())
                .setListener(l)
                .setDuration(200L)
                .start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate to turn off the window enter animation, so the panel slide
        // is the only visible transition.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        ActivityInitializer.setup(this)
        // The contains check keeps this activity in the shared list at most once, even if onCreate
        // runs again for the same instance.
        ActionRegistry.listeners.let {
            AuthLogger.log("PhoneLoginHelper", "register:${it.contains(this)}")
            if (!it.contains(this)) {
                it.add(this)
            }
        }
        setContentView(binding.root)
        initFromIntent()
    }

    /**
     * A missing open type falls back to "dire_open". Only "one_login_open" gets a transparent
     * background, and every other value gets the dimming color.
     */
    fun initFromIntent() {
        val isShowAliLogin = intent.getBooleanExtra(STATE_EXTRA, false)
        var openType = intent.getStringExtra(STATE_EXTRA_OPEN_TYPE)
        if (openType == null) {
            openType = "dire_open"
        }
        AuthLogger.log("PhoneLoginHelper", "openType:$openType")
        PhoneLoginHelper.mPlCallback?.onSwitchLoginType(openType)
        binding.background.setBackgroundColor(
            if (openType == "one_login_open") {
                Color.TRANSPARENT
            } else {
                ContextCompat.getColor(this, R.color.color_b3000000)
            }
        )
        (supportFragmentManager.findFragmentById(R.id.pl_nav_host_fragment) as NavHostFragment)
            .let {
                // The flag is attached to the graph as a default-valued Bundle under TYPE_EXTRA,
                // so destinations can read it without explicit arguments. The cast requires a
                // NavHostFragment under pl_nav_host_fragment.
                it.navController.graph.apply {
                    addArgument(
                        TYPE_EXTRA,
                        NavArgument.Builder()
                            .setDefaultValue(
                                bundleOf(
                                    "is_show_ali_login" to isShowAliLogin
                                )
                            )
                            .build()
                    )
                }
            }
        // Posted so the panel has been measured. Run immediately, height would be 0 and the panel
        // would not start off-screen.
        binding.panel.post {
            animateIn()
        }
    }

    /**
     * Moves the panel down by its full height, makes it visible, then animates it back to 0.
     */
    private fun animateIn() {
        binding.panel.translationY = binding.panel.height.toFloat()
        binding.panel.alpha = 1f
        binding.panel.animate()?.translationY(0f)?.setDuration(200)?.start()
    }

    /**
     * Removes the keyboard observer and the listener registration made in onCreate before the
     * activity is torn down.
     */
    override fun onDestroy() {
        KeyboardUtils.stopObservingKeyboard(window)
        ActionRegistry.listeners.let {
            AuthLogger.log("PhoneLoginHelper", "unRegister:${it.contains(this)}")
            if (it.contains(this)) {
                it.remove(this)
            }
        }
        super.onDestroy()
    }

    /**
     * Goes through the overridden finish(), so closing from the listener is also animated.
     */
    override fun onListener() {
        finish()
    }

    companion object {
        const val STATE_EXTRA = "is_show_ali_login"
        const val STATE_EXTRA_OPEN_TYPE = "open_type"
        const val TYPE_EXTRA = "type_extra"
    }
}
