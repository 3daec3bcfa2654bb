/*
 * Runs a recharge screen that loads the "page2" product list and splits it by goodsType into coin
 * packs and VIP products, and by payChannel into the two payment methods. Both grids show only the
 * items whose payChannel equals selectedPayType. Picking an item in either grid goes through
 * selectProduct, which clears the other grid, stores selectedProduct and rewrites the pay button
 * and agreement checkbox text. A pay tap goes through onPayClick, then preparePay, then startPay:
 * a login may be asked for first, then a confirm dialog if the checkbox is unticked, then
 * PaySdk.pay. The coin grid always ends with a reward-ad tile.
 */
package com.tools.app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.Sku
import com.tao.zi.mtxjc.R
import com.tools.app.base.BaseActivity
import com.tools.app.common.AdHelper
import com.tools.app.common.EventTracker
import com.tools.app.common.UIHelper
import com.tools.app.common.getCurrencySymbol
import com.tools.app.common.getPeriodName
import com.tools.app.common.getShowPrice
import com.tools.app.common.getSubscribePriceText
import com.tools.app.common.isStatusThree
import com.tools.app.common.isStatusTwo
import com.tools.app.common.isAdapterEmpty
import com.tools.app.common.openPrivacyPolicy
import com.tools.app.common.openUserAgreement
import com.tools.app.common.openVipRenewal
import com.tools.app.common.openVipTerms
import com.tools.app.common.roundCorners
import com.tools.app.databinding.ActivityRechargeBinding
import com.tools.app.databinding.ItemRechargeAdBinding
import com.tools.app.databinding.ItemRechargeBinding
import com.tools.app.mvi.Data
import com.tools.app.ui.dialog.ConfirmDialog
import com.tools.app.ui.vip.NormalVipFragment
import com.tools.app.utils.SpanUtils
import com.tools.pay.PaySdk
import kotlinx.coroutines.launch

class RechargeActivity : BaseActivity() {
    /**
     * Both adapters report picks through selectProduct, so clearing one grid's selection when the
     * other is picked is handled there.
     */
    private val coinAdapter = RechargeAdapter { selectProduct(it) }
    private val vipAdapter = NormalVipFragment.PayAdapter { selectProduct(it) }
    /**
     * Hold every product of both channels; refreshLists builds each adapter's visible list from
     * these, so they must be filled before it runs.
     */
    private val coinItems = ArrayList<Sku>()
    private val vipItems = ArrayList<Sku>()

    private lateinit var binding: ActivityRechargeBinding

    // 1: alipay, 0: wechat
    private var selectedPayType: Int = -1

    /**
     * Set only when a non-null product is picked. A null pick leaves the previous product here, so
     * a later pay tap can still use it.
     */
    private var selectedProduct: Sku? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRechargeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initView must run before initData, because the coroutines started in initData write to
        // the checkbox and adapters that initView wires up.
        initView()
        initData()
        EventTracker.track("recharge_show")
    }

    private fun initView() {
        binding.checkbox.text = buildCheckTip()
        // Scrolling is turned off in both directions, so the grid lays out every row at once;
        // coins use 2 columns and VIP uses 3.
        binding.coinRecycler.layoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically() = false
            override fun canScrollHorizontally() = false
        }
        binding.coinRecycler.addItemDecoration(GridSpaceDecoration())
        binding.coinRecycler.adapter = coinAdapter
        binding.vipRecycler.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically() = false
            override fun canScrollHorizontally() = false
        }
        binding.vipRecycler.adapter = vipAdapter
        binding.alipay.roundCorners(5f)
        // A channel tap must re-filter both lists, because items are shown only when their
        // payChannel equals the newly stored selectedPayType.
        binding.alipay.setOnClickListener {
            selectPayType(1)
            refreshLists()
        }
        binding.wechat.roundCorners(5f)
        binding.wechat.setOnClickListener {
            selectPayType(0)
            refreshLists()
        }
        binding.payButton.setOnClickListener {
            EventTracker.track("recharge_pay_click")
            onPayClick()
        }
        binding.tipTerms.apply {
            text = SpanUtils.with(this)
                .append(getString(R.string.recharge_tip2))
                .append(getString(R.string.vip_terms)).setClickSpan(
                    ContextCompat.getColor(this@RechargeActivity, R.color.text_link),
                    false
                ) { openVipTerms(this@RechargeActivity) }
                .append("。")
                .create()
        }
        binding.tipService.apply {
            text = SpanUtils.with(this)
                .append(getString(R.string.recharge_tip3)).append(Data.getAccountId()).setClickSpan(
                    ContextCompat.getColor(this@RechargeActivity, R.color.text_link),
                    false
                ) {
                    // runCatching drops the failure if no app can handle ACTION_DIAL. The number
                    // dialled is the same Data.getAccountId() text shown as the link.
                    runCatching {
                        val intent = Intent(Intent.ACTION_DIAL).apply {
                            data = Uri.parse("tel:${Data.getAccountId()}")
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        startActivity(intent)
                    }
                }
                .append("。")
                .create()
        }

        binding.tipAgreement.apply {
            text = SpanUtils.with(this)
                .append(getString(R.string.recharge_tip6))
                .append(getString(R.string.user_agreement)).setClickSpan(
                    ContextCompat.getColor(this@RechargeActivity, R.color.text_link),
                    false
                ) { openUserAgreement(this@RechargeActivity) }
                .append("和")
                .append(getString(R.string.privacy_policy)).setClickSpan(
                    ContextCompat.getColor(this@RechargeActivity, R.color.text_link),
                    false
                ) { openPrivacyPolicy(this@RechargeActivity) }
                .append("。")
                .create()
        }
    }

    /**
     * Builds the coin-product agreement text with user-agreement and privacy links; used at
     * startup and whenever a coin product is picked.
     */
    private fun buildCheckTip(): CharSequence {
        return SpanUtils.with(binding.checkbox)
            .append(getString(R.string.pay_sdk_recharge_check_tip))
            .append(getString(R.string.user_agreement)).setClickSpan(
                ContextCompat.getColor(this, R.color.text_link),
                false
            ) { openUserAgreement(this) }
            .append(getString(R.string.vip_check_tip_part2))
            .append(getString(R.string.privacy_policy)).setClickSpan(
                ContextCompat.getColor(this, R.color.text_link),
                false
            ) { openPrivacyPolicy(this) }
            .create()
    }

    /**
     * Returns the builder without calling create(), so selectProduct can append renewal details
     * first. For isStatusTwo products the two links become VIP terms and renewal; otherwise they
     * are user agreement and privacy policy.
     */
    private fun buildVipCheckTip(product: Sku?): SpanUtils = run {
        val isAutoSubscribe = product?.isStatusTwo == true
        SpanUtils.with(binding.checkbox).append(getString(R.string.vip_check_tip_part1))
            .append(getString(if (isAutoSubscribe) R.string.vip_terms else R.string.user_agreement))
            .setClickSpan(
                ContextCompat.getColor(this, R.color.text_link),
                false
            ) { if (isAutoSubscribe) openVipTerms(this) else openUserAgreement(this) }
            .append(getString(R.string.vip_check_tip_part2))
            .append(getString(if (isAutoSubscribe) R.string.vip_subscribe else R.string.privacy_policy))
            .setClickSpan(
                ContextCompat.getColor(this, R.color.text_link),
                false
            ) { if (isAutoSubscribe) openVipRenewal(this) else openPrivacyPolicy(this) }
    }

    /**
     * Yields only the sku id and price; the companion's getOrderParams copies it into a mutable
     * map for callers that add keys.
     */
    internal fun buildOrderParams(product: Sku): Map<String, Any> {
        return mapOf(
            "sku" to product.getSkuId(), "price" to product.getPrice()
        )
    }

    override fun isLightStatusBar() = true

    override fun fitsStatusBar() = true

    private fun initData() {
        if (!Data.isMember()) {
            Data.queryPkgConfig()
        }
        // Every emission of the user-state flow resets the checkbox to the current membership, so
        // members see it ticked.
        lifecycleScope.launch {
            PaySdk.userStateFlow.collect {
                binding.checkbox.isChecked = Data.isMember()
            }
        }
        lifecycleScope.launch {
            // Cached "page2" products are used first. Only an empty cache triggers a fetch, and a
            // null result is cached as an empty list, so the next load fetches again.
            val fetchAll = Data.getPageSkus("page2").ifEmpty {
                PaySdk.fetchSkuList("page2").orEmpty().also { Data.putPageSkus("page2", it) }
            }
            val coin = ArrayList<Sku>()
            val coinSubs = ArrayList<Sku>()
            val vip = ArrayList<Sku>()
            val vipSubs = ArrayList<Sku>()
            // For example, goodsType 3 with payChannel 1 goes to coin, and goodsType 5 with
            // payChannel 0 goes to vipSubs. Products with any other payChannel fall into neither
            // branch and are dropped.
            fetchAll.forEach {
                if (it.goodsType == 3) {
                    when (it.payChannel) {
                        0 -> coinSubs.add(it)
                        1 -> coin.add(it)
                    }
                } else {
                    when (it.payChannel) {
                        0 -> vipSubs.add(it)
                        1 -> vip.add(it)
                    }
                }
            }
            // Channel-1 items come before channel-0 items, and each keeps its fetched order;
            // refreshLists filters by channel, so each grid sees one group in its original order.
            coinItems.clear()
            coinItems.addAll(coin)
            coinItems.addAll(coinSubs)
            vipItems.clear()
            vipItems.addAll(vip)
            vipItems.addAll(vipSubs)

            // The first flag is true when any product uses channel 1 and the second when any uses
            // channel 0. This must run before refreshLists, because it sets the selectedPayType
            // the lists are filtered by.
            applyPayMethodVisibility(
                coin.isNotEmpty() || vip.isNotEmpty(),
                coinSubs.isNotEmpty() || vipSubs.isNotEmpty()
            )
            refreshLists()
        }
    }

    private fun selectProduct(product: Sku?) {
        if (product == null) {
            binding.payButton.setText(R.string.recharge_now)
            return
        }
        // isStatusThree products take the coin path: the VIP grid is cleared and the checkbox gets
        // the plain agreement text.
        if (product.isStatusThree) {
            selectedProduct = product
            vipAdapter.setSelectedPosition(-1)
            val builder = SpanUtils().append(getString(R.string.recharge_now_money)).setFontSize(20)
                .append(getCurrencySymbol()).append(product.getShowPrice()).create()
            binding.payButton.text = builder
            binding.checkbox.text = buildCheckTip()
        } else {
            selectedProduct = product
            // This clear calls back with a null item, which runs selectProduct(null) and sets the
            // button to recharge_now. The text is built after the clear, so it overwrites that.
            coinAdapter.setSelectedPosition(-1)
            val builder = SpanUtils.with(binding.payButton)
                .append(
                    if (product.isTrial) getString(R.string.pay_vip_trial_now)
                    else getString(R.string.pay_vip_now_money)
                )
                .setFontSize(20).append(getCurrencySymbol()).append(product.getShowPrice()).create()
            binding.payButton.text = builder

            // Auto-renewing products also get the renewal price and period appended before the
            // span is created.
            binding.checkbox.text = buildVipCheckTip(product).apply {
                if (product.isStatusTwo) {
                    append(getString(R.string.vip_check_tip_part3)).append(product.getSubscribePriceText())
                        .append(getString(R.string.vip_check_tip_part4)).append(product.getPeriodName())
                        .append(getString(R.string.vip_check_tip_part5))
                }
            }.create()
        }
    }


    /**
     * Does nothing if no product was ever picked. Products for which Data.isSkuEnabled is true
     * need a login first; after login the checkbox is ticked, so the confirm dialog is skipped.
     */
    private fun onPayClick() {
        val product = selectedProduct ?: return
        if (Data.isSkuEnabled(product)) {
            if (PaySdk.isLoggedIn()) {
                preparePay()
            } else {
                UIHelper.showLogin(this) {
                    binding.checkbox.isChecked = true
                    preparePay()
                }
            }
        } else {
            preparePay()
        }

    }

    private fun preparePay() {
        // Read again because this can run later, from the login callback. An unticked checkbox
        // routes through ConfirmDialog, whose accept ticks the box and pays.
        val product = selectedProduct ?: return
        if (binding.checkbox.isChecked) {
            startPay(product)
        } else {
            ConfirmDialog(this, product.isStatusThree) {
                binding.checkbox.isChecked = true
                startPay(product)
            }.show()
        }
    }

    private fun startPay(product: Sku) {
        // The success and error handlers get the product and this activity, so each result can be
        // tied to what was bought.
        PaySdk.pay(
            this, product, null,
            PaySuccessHandler(product, this@RechargeActivity),
            PayErrorHandler(product, this@RechargeActivity)
        )
    }

    /**
     * Updates only the stored channel and the button highlight; callers must call refreshLists
     * afterwards for the grids to follow.
     */
    private fun selectPayType(paytype: Int) {
        selectedPayType = paytype
        binding.alipay.isSelected = selectedPayType == 1
        binding.wechat.isSelected = selectedPayType == 0
    }

    /**
     * Example: only channel-0 products means wechat is shown alone with type 0. With no products
     * at all, the else branch still shows alipay with type 1.
     */
    private fun applyPayMethodVisibility(hasAlipay: Boolean, hasWechat: Boolean) {
        if (hasAlipay && hasWechat) {
            binding.wechat.isVisible = true
            binding.alipay.isVisible = true
            selectPayType(1)
        } else if (hasWechat) {
            binding.wechat.isVisible = true
            binding.alipay.isVisible = false
            selectPayType(0)
        } else {
            binding.wechat.isVisible = false
            binding.alipay.isVisible = true
            selectPayType(1)
        }
    }

    private fun refreshLists() {
        // Both lists are rebuilt from the full lists, so switching channel never loses items.
        // setItems does not reset selection, which is set just below.
        coinAdapter.setItems(coinItems.filter { it.payChannel == selectedPayType }.toMutableList())
        vipAdapter.setItems(vipItems.filter { it.payChannel == selectedPayType }.toMutableList())
        // itemCount includes the ad tile, so 2 coin products give 3 and select coin position 0. If
        // both lists are empty, nothing is selected and selectedProduct keeps its earlier value.
        if (coinAdapter.itemCount > 1) { //免费一个是广告
            vipAdapter.setSelectedPosition(-1)
            coinAdapter.setSelectedPosition(0)
        } else if (!vipAdapter.isAdapterEmpty()) {
            coinAdapter.setSelectedPosition(-1)
            vipAdapter.setSelectedPosition(0)
        }
    }

    inner class RechargeItemHolder(val binding: ItemRechargeBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Binds no product; tapping the tile starts a reward ad through AdHelper with this activity's
     * result handler.
     */
    inner class AdItemHolder(private val binding: ItemRechargeAdBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                AdHelper.showRewardAd(
                    this@RechargeActivity,
                    AdShowScheduler, AdResultHandler(this@RechargeActivity), AdLoadErrorHandler
                )
            }
        }
    }

    inner class RechargeAdapter(private val selectCallback: (Sku?) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * NO_POSITION (-1) means nothing is selected; the ad tile's position can also be stored
         * here if passed in.
         */
        private var selectedPosition = RecyclerView.NO_POSITION
        private val items = ArrayList<Sku>()
        /**
         * Redraws every row and reports the item at the position; -1 or the ad position gives null
         * through getOrNull, which the callback takes as "no product".
         */
        fun setSelectedPosition(position: Int) {
            selectedPosition = position
            notifyDataSetChanged()
            selectCallback(items.getOrNull(selectedPosition))
        }

        fun setItems(items: List<Sku>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        /**
         * The last position is always the ad tile: 3 products give itemCount 4, so position 3 has
         * view type 1.
         */
        override fun getItemViewType(position: Int) = if (position == itemCount - 1) 1 else 0

        override fun getItemCount(): Int = items.size + 1

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return if (viewType == 1) {
                AdItemHolder(ItemRechargeAdBinding.inflate(LayoutInflater.from(this@RechargeActivity), parent, false))
            } else {
                RechargeItemHolder(
                    ItemRechargeBinding.inflate(
                        LayoutInflater.from(this@RechargeActivity),
                        parent,
                        false
                    )
                )
            }
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // Ad tiles have nothing to bind, and their click is set in AdItemHolder.
            if (holder !is RechargeItemHolder) {
                return
            }
            val recharge = items[position]
            holder.binding.run {
                root.isSelected = selectedPosition == position
                priceText.text = recharge.getShowPrice() + getString(R.string.yuan)
                // The amount shown is price divided by 100, formatted through the amount-extension
                // string.
                amountText.text = getString(
                    R.string.pay_sdk_amount_ext_format,
                    (recharge.price / 100).toString()
                )
                coinText.text = getString(
                    R.string.pay_sdk_coin_format,
                    recharge.coin
                )
                coinExtraText.text = getString(
                    R.string.pay_sdk_coin_ext_format,
                    recharge.bonusCoin
                )
                holder.itemView.setOnClickListener {
                    // Reads adapterPosition at click time, not the bound position, so the item
                    // reported matches the row's current place.
                    selectedPosition = holder.adapterPosition
                    notifyDataSetChanged()
                    selectCallback(items.getOrNull(selectedPosition))
                }
            }
        }
    }


    companion object {
        /**
         * toMutableMap returns a new map, so callers can add order fields without touching
         * buildOrderParams' result.
         */
        fun getOrderParams(activity: RechargeActivity, sku: Sku) = activity.buildOrderParams(sku).toMutableMap()

        fun start(context: Context, extra: Boolean) {
            val intent = Intent(context, RechargeActivity::class.java)
            intent.putExtra("extra", extra)
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, because it
            // has no task of its own.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}
