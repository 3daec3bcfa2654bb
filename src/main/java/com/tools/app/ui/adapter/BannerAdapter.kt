/*
 * Supplies a single RecyclerView row that holds an image carousel and, when ads are enabled, four
 * floating coin bubbles. updateItems fills the shared list and sets pendingBind. The carousel is
 * only configured in onBindViewHolder once setLifecycleOwner has also supplied an owner, so both
 * calls must happen before anything shows. Tapping a bubble plays a reward ad and, if it is
 * verified, credits coins derived from the ad's ecpm and hides that bubble through AppSettings.
 * Tapping a drawable-name item either opens a tab or puts a sign-in or VIP exchange behind a
 * reward ad.
 */
package com.tools.app.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.text.Html
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.tao.zi.mtxjc.R
import com.tools.app.App
import com.tools.app.AppHandler
import com.tools.app.base.AppSettings
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.AdHelper
import com.tools.app.common.EventTracker
import com.tools.app.common.dpToPx
import com.tools.app.common.findActivity
import com.tools.app.common.loadImage
import com.tools.app.common.openDramaDetail
import com.tools.app.common.openBanner
import com.tools.app.common.showToast
import com.tools.app.common.startUpDown
import com.tools.app.common.stopUpDown
import com.tools.app.databinding.ItemBannerBinding
import com.tools.app.db.DramaMapper
import com.tools.app.mvi.BannerData
import com.tools.app.mvi.DramaInfo
import com.tools.app.mvi.SignIn
import com.tools.app.ui.MainActivity
import com.tools.app.ui.dialog.SuccessDialog
import com.tools.app.utils.SpanUtils
import com.tools.pay.PayCoin
import com.tools.pay.PaySdk
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.RectangleIndicator
import kotlinx.coroutines.launch

class BannerAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<ItemBannerBinding>>() {

    /**
     * The carousel adapter built in onBindViewHolder is given this same list. Elements may be
     * drawable-name Strings, BannerData or DramaInfo; any other type is bound with no image and no
     * click.
     */
    private val items = mutableListOf<Any>()


    /**
     * Stays null until setLifecycleOwner is called. While it is null, onBindViewHolder does
     * nothing and pendingBind stays set.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    private var pendingBind = false // 标记是否需要绑定 banner
    private var observedBanner: View? = null // the banner already observing the owner

    /**
     * addBubbles fills this in slot order, so refreshBubbles can use the list index as the
     * AppSettings slot. It is cleared on each addBubbles call, so it only holds the bubbles of the
     * most recently created holder.
     */
    private val bubbleViews = mutableListOf<View>()
    private fun addBubbles(layout: ConstraintLayout) {
        bubbleViews.clear()

        // Index i is the bubble's slot for AppSettings.isBubbleVisible and setBubbleVisible. Slots 0 to 3
        // are top-start, top-end, bottom-start and bottom-end.
        for (i in 0..3) {
            val bubble = ImageView(layout.context)
            bubble.tag = i
            bubble.setImageResource(R.drawable.coin_bubble)
            // The activity is looked up when the bubble is tapped, not when the bubble is created.
            bubble.setOnClickListener { view ->
                handleBubbleClick(layout, this, bubble, i, view)
            }

            // Each bubble gets its own size from three dp values, so the bubbles in one row can
            // differ.
            val size = listOf(30, 36, 42).random().dpToPx()

            // 随机边距
            val params = ConstraintLayout.LayoutParams(size, size)
            // Each slot anchors two edges to the parent and adds random margins. For example, slot
            // 1 sits 10 to 40 dp from the end edge and 5 to 20 dp below the top.
            when (i) {
                0 -> {
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    params.marginStart = (10..40).random().dpToPx()
                    params.topMargin = (5..20).random().dpToPx()
                }
                1 -> {
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    params.marginEnd = (10..40).random().dpToPx()
                    params.topMargin = (5..20).random().dpToPx()
                }
                2 -> {
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    params.marginStart = (10..40).random().dpToPx()
                    params.bottomMargin = (5..20).random().dpToPx()
                }
                3 -> {
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    params.marginEnd = (10..40).random().dpToPx()
                    params.bottomMargin = (5..20).random().dpToPx()
                }
            }

            layout.addView(bubble, params)
            // Visibility comes from the stored slot flag, so a bubble that was already claimed
            // stays gone when the row is recreated. startUpDown receives a different value for
            // each slot: 0, 300, 600 and 900.
            if (AppSettings.isBubbleVisible(i)) {
                bubble.visibility = View.VISIBLE
                bubble.startUpDown(i * 300L)
            } else {
                bubble.visibility = View.GONE
            }
            bubbleViews.add(bubble)
        }
    }


    private fun handleBubbleClick(
        layout: ConstraintLayout, adapter: BannerAdapter, bubble: ImageView, i: Int, it: View
    ) {
        // Returns without doing anything if findActivity finds no activity for the layout.
        val activity = layout.findActivity() ?: return
        adapter.showBubbleAd(activity, bubble, i)
    }

    /** 点击气泡逻辑 */
    private fun BannerAdapter.showBubbleAd(
        activity: FragmentActivity, view: ImageView, i: Int
    ) {
        // Three lambdas are passed. The first posts an interstitial on whichever activity is
        // current 3000 ms later. The second handles the reward result. The third shows a
        // load-error toast.
        EventTracker.track("bubble_click")
        AdHelper.showRewardAd(
            activity,
            {
                AppHandler.handler.postDelayed({
                    App.instance.currentActivity?.let { AdHelper.showInterstitialAd(it) }
                }, 3000)
            },
            {
                if (it.isVerified) {
                    // The credit runs in the activity's lifecycleScope, so it is cancelled if that
                    // activity is destroyed first.
                    activity.lifecycleScope.launch {
                        // A missing or non-numeric ecpm becomes 0. Decimal text is accepted and
                        // then truncated, so "1234.9" becomes 1234.
                        val ecpm = it.ecpmInfo?.ecpm?.toBigDecimalOrNull()?.toInt() ?: 0
                        // The formula reduces to ecpm / 1000, truncated, with a floor of 1. An
                        // ecpm of 2500 gives 2.5, so 2 coins. An ecpm of 500 or 0 gives 0, which
                        // is raised to 1.
                        val amount = (ecpm / 100f / 1000 * 100).toLong().coerceAtLeast(1)

                        val success = PayCoin.addCoins(amount, "AD_BANNER")
                        if (success) {
                            // The slot flag is cleared and the bubble hidden only after a
                            // successful credit. After a failed credit the bubble stays visible
                            // and can be tapped again.
                            AppSettings.setBubbleVisible(i, false)
                            view.stopUpDown()
                            view.visibility = View.GONE
                            EventTracker.track("bubble_coin")
                            SuccessDialog(activity).setMessage(
                                SpanUtils().append(
                                    App.instance.getString(R.string.recharge_ad_suc_part1)
                                )
                                    .append(amount.toString())
                                    .setForegroundColor(Color.parseColor("#EB5353"))
                                    .append(App.instance.getString(R.string.recharge_ad_suc_part2)).create()
                            )
                                .show()
                        } else {
                            showToast(R.string.recharge_ad_fail)
                        }
                    }
                } else {
                    // An unverified result credits nothing and leaves the bubble in place.
                    showToast(R.string.recharge_ad_fail)
                }
            },
            { msg ->
                showToast(R.string.ad_load_error)
            })
    }


    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolderWithBinding<ItemBannerBinding> {
        val binding = ItemBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)


        // Bubbles are created only if ads are enabled when the holder is made. refreshBubbles can
        // only toggle bubbles that already exist.
        if (AdHelper.isAdEnabled()) {
            addBubbles(binding.root)
        }

        return BaseViewHolderWithBinding<ItemBannerBinding>(binding)
    }


    /**
     * The count does not depend on items. The single row holds the whole carousel.
     */
    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(
        holder: BaseViewHolderWithBinding<ItemBannerBinding>, position: Int
    ) {
        val owner = lifecycleOwner
        if (owner != null) {
            val banner = holder.binding.banner
            // Setup happens once per updateItems call, not on every rebind. If updateItems ran
            // before an owner was set, the flag survives, and the setup runs on the rebind that
            // setLifecycleOwner triggers.
            if (pendingBind) {
                // The identity check registers a given banner view with the owner at most once
                // across repeated updates. A new banner view after the holder is recreated is
                // registered afresh.
                if (observedBanner !== banner) banner.addBannerLifecycleObserver(owner)
                observedBanner = banner
                // A new carousel adapter is built around the shared items list on every pending
                // bind.
                banner.setAdapter(object : BannerImageAdapter<Any>(items) {
                        override fun onBindView(
                            holder: BannerImageHolder,
                            data: Any,
                            position: Int,
                            size: Int
                        ) {
                            holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                            when (data) {
                                is String -> {
                                    // getIdentifier returns 0 for an unknown name, and then no
                                    // image is set. runCatching absorbs any exception from the
                                    // lookup.
                                    runCatching {
                                        val resourceId = App.instance.getResources().getIdentifier(
                                            data, "drawable", App.instance.getPackageName()
                                        )
                                        if (resourceId > 0) {
                                            holder.imageView.setImageResource(resourceId)
                                        }
                                    }
                                    // Only drawable-name items lead to the ad-gated sign-in flow.
                                    // The activity is resolved from the item view.
                                    holder.imageView.setOnClickListener { onImageClick(holder.itemView) }
                                }

                                is BannerData -> {
                                    holder.imageView.loadImage(data.image)
                                    holder.imageView.setOnClickListener { onPromoClick(data, it) }
                                }

                                is DramaInfo -> {
                                    // recommendImage takes precedence. coverImage is used only
                                    // when recommendImage is null.
                                    holder.imageView.loadImage(data.recommendImage ?: data.coverImage)
                                    holder.imageView.setOnClickListener { onDramaClick(data, it) }
                                }
                            }
                        }

                        private fun onImageClick(view: View) {
                            view.findActivity()?.let {
                                dispatchBannerClick(this@BannerAdapter, it)
                            }
                        }

                        private fun onPromoClick(data: BannerData, view: View) {
                            App.instance.openBanner(data.id)
                        }

                        private fun onDramaClick(data: DramaInfo, view: View) {
                            // The API model is converted with DramaMapper.fromApi before the
                            // detail screen opens.
                            openDramaDetail(App.instance, DramaMapper.fromApi(data))
                        }
                    })
                    .setIndicator(RectangleIndicator(banner.context)).setIndicatorHeight(5.dpToPx())
                    .setIndicatorSelectedWidth(20.dpToPx())
                    .setIndicatorNormalWidth(5.dpToPx()).setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                    .setIndicatorMargins(banner.getIndicatorConfig().getMargins().apply {
                        bottomMargin = 10.dpToPx()
                    })
                    .setIndicatorSelectedColor(
                        ContextCompat.getColor(
                            App.instance, com.mobile.auth.R.color.colorAccent
                        )
                    ) // 选中颜色
                    .setIndicatorNormalColor(
                        ContextCompat.getColor(App.instance, R.color.white_50)
                    ) // 未选中颜色
                    .setBannerRound(8f.dpToPx())
                // Cleared only after an owner was present and the setup actually ran.
                pendingBind = false
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newItems: List<Any>?) {
        items.clear()
        // A null list is treated as empty.
        items.addAll(newItems ?: emptyList())
        pendingBind = true // 标记需要绑定
        // Forces a rebind of the single row, and that rebind consumes pendingBind.
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setLifecycleOwner(owner: LifecycleOwner) {
        // The owner can be set before or after updateItems. Carousel setup runs once both have
        // happened.
        lifecycleOwner = owner
        notifyDataSetChanged() // 刷新以触发 onBindViewHolder
    }

    fun refreshBubbles() {
        // Re-reads each slot flag and restarts or hides the matching bubble. Does nothing if no
        // bubbles were created.
        bubbleViews.forEachIndexed { index, view ->
            if (AppSettings.isBubbleVisible(index)) {
                view.visibility = View.VISIBLE
                view.startUpDown(index * 300L)
            } else {
                view.visibility = View.GONE
            }
        }
    }


    private fun dispatchBannerClick(adapter: BannerAdapter, activity: FragmentActivity) {
        adapter.onBannerClick(activity)
    }


    private fun BannerAdapter.onBannerClick(
        activity: FragmentActivity
    ) {
        // With ads disabled, or for a VIP user, the click only opens the ME tab. Otherwise the
        // user must first finish a verified reward ad.
        if (AdHelper.isAdEnabled()) {
            if (PaySdk.isVip()) {
                MainActivity.launcher.startWithTab(activity, "ME")
            } else {
                showAdThen(activity) {
                    // Below 6 stored days, the click performs a sign-in. At 6 or more, it tries a
                    // VIP exchange instead, and a failed exchange shows nothing.
                    if (AppSettings.getSignInDays() < 6) {
                        SignIn.signIn()
                        // The days are read after signIn(), so the text uses the value signIn()
                        // leaves behind.
                        SuccessDialog(activity).setTitleRes(R.string.sign_in_success)
                            .setMessage(SignIn.getRewardMessage(AppSettings.getSignInDays())).show()
                    } else {
                        SignIn.exchangeVip { success ->
                            if (success) {
                                // The resource string is formatted with the argument 1 and then
                                // parsed as HTML.
                                SuccessDialog(activity).setTitleRes(R.string.sign_in_7_title).setMessage(
                                    Html.fromHtml(
                                        activity.getString(
                                            R.string.exchange_vip_success, 1
                                        )
                                    )
                                ).show()
                            }
                        }
                    }
                }
            }
        } else {
            MainActivity.launcher.startWithTab(activity, "ME")
        }
    }

    /** 观看广告再执行后续逻辑 */
    private fun BannerAdapter.showAdThen(
        activity: FragmentActivity, onComplete: () -> Unit
    ) {
        // Uses the same three callbacks as showBubbleAd. A verified result runs onComplete, and an
        // unverified one shows the sign-in failure toast.
        AdHelper.showRewardAd(
            activity,
            {
                AppHandler.handler.postDelayed({
                    App.instance.currentActivity?.let { AdHelper.showInterstitialAd(it) }
                }, 3000)
            },
            {
                if (it.isVerified) {
                    onComplete()
                } else {
                    showToast(R.string.sign_in_fail)
                }
            },
            { msg ->
                showToast(R.string.ad_load_error)
            })
    }
}
