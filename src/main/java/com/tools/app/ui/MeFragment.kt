/*
 * Builds the account screen, which shows the user's profile, VIP status, coin balance and daily
 * sign-in progress, and sends taps on to other screens or dialogs. onViewCreated wires the click
 * listeners and starts three collectors that repaint views whenever the user-state, coin or
 * sign-in flows emit. onResume reloads the banner and asks for a coin refresh, and the new balance
 * reaches the screen through the coin collector. The sign-in button goes through watchAdThen,
 * which puts a rewarded ad in front of the action only when an ad is ready.
 */
package com.tools.app.ui

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tao.zi.mtxjc.R
import com.tools.app.App
import com.tools.app.InterstitialEvents
import com.tools.app.AppHandler
import com.tools.app.base.AppSettings
import com.tools.app.base.BaseFragment
import com.tools.app.common.AdHelper
import com.tools.app.common.EventTracker
import com.tools.app.common.UIHelper
import com.tools.app.common.copyToClipboard
import com.tools.app.common.loadImage
import com.tools.app.common.roundCorners
import com.tools.app.common.setClickListeners
import com.tools.app.common.dpToPx
import com.tools.app.common.showToast
import com.tools.app.databinding.FragmentMeBinding
import com.tools.app.flowbus.FlowBus
import com.tools.app.mvi.Data
import com.tools.app.mvi.SignIn
import com.tools.app.ui.dialog.QrCodeDialog
import com.tools.app.ui.dialog.SuccessDialog
import com.tools.app.ui.vip.VipActivity
import com.tools.app.utils.SpanUtils
import com.tools.pay.PayCoin
import com.tools.pay.PaySdk
import dialog.ContactDialogBuilder
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class MeFragment: BaseFragment(
) {
    /**
     * Inflated on first access and kept for the fragment's whole life, so onCreateView hands back
     * this same root view every time it is called.
     */
    private val binding: FragmentMeBinding by lazy {
        FragmentMeBinding.inflate(layoutInflater)
    }

    override fun onResume() {
        super.onResume()
        AdHelper.loadBanner(binding.adView)
        // Runs in the fragment's scope, not the view's; the refreshed count is not read here but
        // arrives through PayCoin.coinFlow.
        lifecycleScope.launch {
            PayCoin.refreshCoins()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // VIP users go to the subscription page and signed-out users get the login screen; a tap
        // from a logged-in non-VIP user does nothing.
        binding.avatar.setOnClickListener {
            val payClient = PaySdk
            if (payClient.isVip()) {
                payClient.openSubscriptionPage(hostActivity)
            } else if (!payClient.isLoggedIn()) {
                UIHelper.showLogin(hostActivity as ComponentActivity)
            }
        }
        setClickListeners(binding.coins, binding.recharge) {
            RechargeActivity.start(hostActivity, false)
        }
        binding.vipButton.setOnClickListener {
            VipActivity.launch(hostActivity, "me")
            // The event is posted with a 1000 ms delay, right after the VIP screen launch is
            // requested.
            FlowBus.post(InterstitialEvents, delay = 1000L)
        }
        binding.history.setOnClickListener {
            FeedActivity.startByType(hostActivity, "history")
        }
        binding.follow.setOnClickListener {
            FeedActivity.startByType(hostActivity, "follow")
        }
        binding.setting.setOnClickListener {
            activity?.startActivity(Intent(activity, SettingActivity::class.java))
        }
        binding.contactUs.setOnClickListener {
            // A non-empty account id gets a QR code dialog for that id; otherwise a contact dialog
            // shows the email string with a button that copies it.
            if (Data.getAccountId().isNotEmpty()) {
                QrCodeDialog(hostActivity, Data.getAccountId()).show()
            } else {
                ContactDialogBuilder(hostActivity).setTitle(getString(R.string.contact_us))
                    .addLine(getString(R.string.email))
                    .setButton(getString(R.string.copy)) {
                        copyToClipboard(getString(R.string.email))
                    }
                    .show()
            }
        }
        binding.adView.roundCorners(10f)
        // Sets the embedded sign-in view up with no background, no close button and an 8 dp bottom
        // margin under the days row.
        binding.signInView.setSignInBackground(null)
        binding.signInView.setCloseVisible(false)
        binding.signInView.setDaysBottomMargin(8.dpToPx())
        binding.signInButton.setOnClickListener {
            EventTracker.track("signin_click_me")
            val activity = hostActivity
            watchAdThen(activity) {
                // Below 6 recorded days a normal sign-in runs, and its reward message uses the day
                // count read after signIn(), so 3 days before gives the message for the updated
                // count; at 6 or more the VIP exchange runs and a dialog shows only when its
                // callback passes true.
                if (AppSettings.getSignInDays() < 6){
                    SignIn.signIn()
                    SuccessDialog(activity)
                        .setTitleRes(R.string.sign_in_success)
                        .setMessage(SignIn.getRewardMessage(AppSettings.getSignInDays()))
                        .show()
                } else {
                    SignIn.exchangeVip  {
                        if (it) {
                            SuccessDialog(hostActivity)
                                .setTitleRes(R.string.sign_in_7_title)
                                .setMessage(Html.fromHtml(hostActivity.getString(R.string.exchange_vip_success, 1)))
                                .show()
                        }
                    }
                }
            }
        }
        // These collectors live in the view's lifecycle scope, so they stop when the view is
        // destroyed; collectLatest drops unfinished work on an older emission.
        viewLifecycleOwner.lifecycleScope.launch {
            PaySdk.userStateFlow.collectLatest { user ->
                if(user?.isVip == true){
                    binding.vipBadge.visibility = View.VISIBLE
                    binding.vipButton.text = getString(R.string.renewal_vip_now)
                    binding.vipStatus.text = getString(R.string.vip_expire, user.getVipExpireDate())
                    binding.vipDesc.text = getString(R.string.vip_expire, user.getVipExpireDate())
                }else{
                    binding.vipBadge.visibility = View.GONE
                    binding.vipButton.text = getString(R.string.pay_vip_now)
                    binding.vipStatus.text = getString(R.string.not_vip)
                    binding.vipDesc.text = getString(R.string.vip_desc)
                }
                if (user != null) {
                    var bizId = user.bizId
                    // Shows bizId when it is non-empty, otherwise falls back to user.id.
                    binding.userId.text = "ID：" + if (bizId.isEmpty()) user.id else bizId
                    binding.avatar.loadImage(user.avatar, R.drawable.avatar)
                } else {
                    binding.userId.text = getString(R.string.app_name)
                    binding.avatar.setImageResource(R.drawable.avatar)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            PayCoin.coinFlow.collectLatest { coins ->
                binding.coins.text = SpanUtils().append("金币：").append(coins.toString()).setForegroundColor(ContextCompat.getColor(App.instance, R.color.colorPrimary)).create()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // combine emits a new pair whenever either flow emits, but only after both have
            // emitted at least once.
            combine(SignIn.canSignInFlow(), SignIn.signInDaysFlow()) { canSignIn, days ->
                Pair(canSignIn, days)
            }.collect { state ->
                binding.signInView.updateSignInDays(state.second)
                if (state.first) {
                    binding.signInButton.isEnabled = true;
                    // The ad icon appears only when an ad is ready, and resource 0 clears it, in
                    // line with watchAdThen skipping the ad in that case.
                    binding.signInButton.setIconResource(if (AdHelper.isAdReady()){R.drawable.watch_ad}else{0})
                    binding.signInButton.setText(R.string.sign_in_now)
                } else {
                    binding.signInButton.isEnabled = false;
                    binding.signInButton.setIconResource(0)
                    binding.signInButton.setText(R.string.sign_in_finish)
                }
            }
        }
    }

    /**
     * With an ad ready, the first lambda schedules an interstitial, the second runs action only
     * for a verified reward and otherwise shows a failure toast, and the third shows a load-error
     * toast. With no ad ready, action runs at once.
     */
    private fun watchAdThen(activity: FragmentActivity, action: () -> Unit) {
        if(AdHelper.isAdReady()) {
            AdHelper.showRewardAd(activity, {
                // After 3000 ms, shows an ad on whichever activity is current at that moment, and
                // skips it if there is none.
                AppHandler.handler.postDelayed({
                    App.instance.currentActivity?.let {
                        AdHelper.showAd(it)
                    }
                }, 3000)
            }, {
                if (it.isVerified) {
                    action()
                } else {
                    showToast(R.string.sign_in_fail)
                }
            }, {
                showToast(R.string.ad_load_error)
            })
        }else{
            action()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Ignores inflater and container and returns the root of the lazily created binding.
        return binding.root
    }
}
