/*
 * Shows a VIP purchase page: a three-column grid of SKUs, filtered by payment channel, with Alipay
 * and WeChat toggle buttons. When the base class delivers SKUs to onSkusLoaded, the fragment
 * stores the Alipay SKUs and then the WeChat SKUs in allSkus. It shows only the buttons whose
 * channel has SKUs, picks a default channel, and gives the matching slice to PayAdapter with the
 * first item selected. Each selection change in the adapter calls back into updatePrice, which
 * rewrites the pay button and agreement text. selectPayType must run before refreshPayList,
 * because the filter reads selectedPayType.
 */
package com.tools.app.ui.vip

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.Sku
import com.tao.zi.mtxjc.R
import com.tools.app.App
import com.tools.app.common.describeSubscription
import com.tools.app.common.getCurrencySymbol
import com.tools.app.common.formatUnitPrice
import com.tools.app.common.getScreenWidth
import com.tools.app.common.getShowPrice
import com.tools.app.common.getSkuBadge
import com.tools.app.common.getSkuPurchaseDesc
import com.tools.app.common.roundCorners
import com.tools.app.common.dpToPx
import com.tools.app.common.formatAmount
import com.tools.app.common.setStrikeThrough
import com.tools.app.databinding.FragmentVipBinding
import com.tools.app.databinding.VipItemPayBinding
import com.tools.app.utils.SpanUtils
import com.tools.pay.PaySdk

/**
 * 普通 VIP 页：3 列商品网格 + 支付方式切换（支付宝 / 微信）。
 *
 * 交互规则：
 *  - 同时存在支付宝和微信商品：两个按钮都显示，**默认选支付宝**（payType=1）
 *  - 只存在一种支付方式商品：只显示该支付方式的按钮，锁定到该方式
 *  - 选中支付方式后，商品列表只显示该支付方式下的商品，并默认选中第一个
 */
class NormalVipFragment : BaseVipFragment() {
    /**
     * The binding is created once per fragment instance, so every call to onCreateView returns
     * this same root view.
     */
    private val binding by lazy { FragmentVipBinding.inflate(layoutInflater) }
    /**
     * The callback ignores the Sku it is given and re-reads the selection through getSelectedSku,
     * so updatePrice runs after every setSelectedPosition call and every item click.
     */
    private val payAdapter = PayAdapter { updatePrice() }

    /** 当前选中的支付方式。0 = 微信，1 = 支付宝，-1 = 未选中 */
    private var selectedPayType: Int = -1

    /** 全量商品（含双方），用于按支付方式切片 */
    private val allSkus: MutableList<Sku> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        requireActivity().window?.navigationBarColor = Color.WHITE
        PaySdk.bindClickTracker(binding.payBtn)
        // The span count of 3 must match the divisor used for the cell width in
        // onCreateViewHolder.
        binding.recyclerView.layoutManager = GridLayoutManager(requireActivity(), 3)
        binding.recyclerView.adapter = payAdapter
        binding.alipay.run {
            roundCorners(5f)
            setOnClickListener {
                // Clicking a channel resets the selection to the first SKU of that channel, even
                // when the channel is already selected.
                selectPayType(1)
                refreshPayList()
            }
        }
        binding.wechat.run {
            roundCorners(5f)
            setOnClickListener {
                selectPayType(0)
                refreshPayList()
            }
        }
        binding.payBtn.setOnClickListener {
            vipActivity?.onPayClick()
        }
    }

    /**
     * For example, SKUs with channels [0, 1, 1] give allSkus ordered [1, 1, 0]; both channels are
     * present, so channel 1 is chosen and two items are shown. A SKU whose payChannel is neither 0
     * nor 1 is dropped here.
     */
    override fun onSkusLoaded(skus: List<Sku>) {
        binding.loading.visibility = View.GONE
        binding.checkbox.visibility = View.VISIBLE

        val alipaySkus = skus.filter { it.payChannel == 1 }
        val wxSkus = skus.filter { it.payChannel == 0 }
        allSkus.clear()
        allSkus.addAll(alipaySkus)
        allSkus.addAll(wxSkus)

        // 决定支付按钮可见性及默认选中
        val hasAlipay = alipaySkus.isNotEmpty()
        val hasWx = wxSkus.isNotEmpty()
        // If neither channel has SKUs, selectedPayType keeps its earlier value, allSkus is empty,
        // and refreshPayList produces an empty list, so the button falls back to the plain pay
        // text.
        updatePayOptionVisibility(hasAlipay, hasWx)

        refreshPayList()
    }

    /**
     * Returns null when the list is empty or the selected position lies outside it.
     */
    override fun getSelectedSku(): Sku? {
        return payAdapter.getSelectedItem()
    }

    override var isAgreeChecked: Boolean
        get() = binding.checkbox.isChecked
        set(checked) {
            binding.checkbox.isChecked = checked
        }

    /**
     * 根据商品存在情况设置两个支付按钮的可见性，并修正 [selectedPayType]。
     *  - 双方都有：都显示，默认支付宝
     *  - 只有一方：只显示该方，强制锁定
     *  - 都没有：都隐藏
     */
    private fun updatePayOptionVisibility(hasAlipay: Boolean, hasWx: Boolean) {
        when {
            hasAlipay && hasWx -> {
                binding.wechat.visibility = View.VISIBLE
                binding.alipay.visibility = View.VISIBLE
                selectPayType(1)
            }
            hasWx -> {
                binding.wechat.visibility = View.VISIBLE
                binding.alipay.visibility = View.GONE
                selectPayType(0)
            }
            hasAlipay -> {
                binding.wechat.visibility = View.GONE
                binding.alipay.visibility = View.VISIBLE
                selectPayType(1)
            }
            else -> {
                binding.wechat.visibility = View.GONE
                binding.alipay.visibility = View.GONE
            }
        }
    }

    /** 切换当前支付方式并刷新按钮 UI */
    private fun selectPayType(type: Int) {
        selectedPayType = type
        // With -1 neither button is marked selected.
        binding.alipay.isSelected = selectedPayType == 1
        binding.wechat.isSelected = selectedPayType == 0
    }

    /** 刷新商品列表（过滤为当前支付方式） */
    private fun refreshPayList() {
        // The payChannel codes are compared directly with selectedPayType, so 0 and 1 must mean
        // the same channels in both places.
        val filtered = allSkus.filter { it.payChannel == selectedPayType }
        payAdapter.setItems(filtered.toMutableList())
        // On an empty list, position 0 makes getSelectedItem return null, so updatePrice shows
        // pay_vip_now.
        payAdapter.setSelectedPosition(0)
    }

    private fun updatePrice() {
        val selected = getSelectedSku()
        if (selected == null) {
            binding.payBtn.setText(R.string.pay_vip_now)
            return
        }
        // A non-empty subscription description replaces the whole price text. Otherwise the text
        // is the trial or normal label, a space of 20, the currency symbol and the shown price.
        val subDesc = selected.describeSubscription()
        if (subDesc.isNullOrEmpty()) {
            val text = if (selected.isTrial) {
                getString(R.string.pay_vip_trial_now)
            } else {
                getString(R.string.pay_vip_now_money)
            }
            binding.payBtn.text = SpanUtils.with(binding.payBtn)
                .append(text)
                .appendSpace(20)
                .append(getCurrencySymbol())
                .append(selected.getShowPrice())
                .create()
        } else {
            binding.payBtn.text = subDesc
        }
        // Runs only when a SKU is selected; the null branch above returns before this line.
        bindAgreementText(binding.checkbox, selected)
    }

    class PayAdapter(private val selectCallback: (Sku?) -> Unit) :
        RecyclerView.Adapter<PayItemHolder>() {

        private val items = mutableListOf<Sku>()
        /**
         * -1 means no selection. getOrNull turns this value, and any index past the end, into
         * null.
         */
        private var selectedPosition = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayItemHolder {
            val binding = VipItemPayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Each cell is one third of the screen width after subtracting 30dp and two 10dp gaps.
            // For example, with 30dp as 90px and 10dp as 30px on a 1080px screen: (1080 - 90 - 60)
            // / 3 = 310px.
            val width = (getScreenWidth(App.instance) - 30.dpToPx() - 10.dpToPx() * 2) / 3
            val layoutParams = binding.container.layoutParams
            layoutParams.width = width
            binding.container.layoutParams = layoutParams
            return PayItemHolder(binding)
        }

        fun setItems(value: MutableList<Sku>) {
            items.clear()
            items.addAll(value)
            notifyDataSetChanged()
        }

        /**
         * Redraws the whole list and fires the callback even when the position has not changed.
         */
        fun setSelectedPosition(position: Int) {
            selectedPosition = position
            notifyDataSetChanged()
            selectCallback.invoke(getSelectedItem())
        }

        fun getSelectedItem(): Sku? {
            return items.getOrNull(selectedPosition)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: PayItemHolder, position: Int) {
            val sku = items[position]
            val binding = holder.getBinding()
            // Both the root's selected state and the check mark depend on selectedPosition.
            // INVISIBLE keeps the mark's space, so the cell layout does not shift.
            binding.root.isSelected = selectedPosition == position
            if (selectedPosition == position) {
                binding.select.visibility = View.VISIBLE
            } else {
                binding.select.visibility = View.INVISIBLE
            }

            // 小标签：优先使用商品配置的标签，否则第一个商品显示"新用户"标签，其余不显示。
            val badge = sku.getSkuBadge()
            if (badge != null) {
                binding.badge.visibility = View.VISIBLE
                binding.badge.text = badge
            } else if (position == 0) {
                binding.badge.setText(R.string.pay_sdk_new_user)
                binding.badge.visibility = View.VISIBLE
            } else {
                binding.badge.visibility = View.GONE
            }

            binding.name.text = sku.getName()
            // When period is 4, the price shows the unit price with a "/天" suffix; any other
            // period shows the shown price.
            binding.price1.text = when (sku.period) {
                4 -> SpanUtils()
                    .append(getCurrencySymbol())
                    .setFontSize(15, true)
                    .append(sku.formatUnitPrice())
                    .append("/天")
                    .setFontSize(15, true)
                    .create()
                else -> SpanUtils()
                    .append(getCurrencySymbol())
                    .setFontSize(15, true)
                    .append(sku.getShowPrice())
                    .create()
            }

            // price2：有配置的购买说明则直接显示，否则显示原价。
            // 以货币符号开头的字符串（原价）加删除线，其他描述不划线。
            val purchaseDesc = sku.getSkuPurchaseDesc()
            val line2Text = purchaseDesc
                ?: "${getCurrencySymbol()}${(if (sku.period == 4) sku.getOriginalDayPrice() else sku.getOriginalPrice()).formatAmount()}"
            binding.price2.text = line2Text
            // Strike-through depends only on the leading currency symbol, so a configured
            // description that starts with that symbol is struck through as well.
            binding.price2.setStrikeThrough(line2Text.startsWith(getCurrencySymbol()))
            holder.itemView.setOnClickListener {
                // bindingAdapterPosition is read at click time rather than captured at bind time,
                // so it reflects where the holder currently sits. The whole list is then redrawn
                // and the callback fires.
                selectedPosition = holder.bindingAdapterPosition
                notifyDataSetChanged()
                selectCallback.invoke(getSelectedItem())
            }
        }
    }

    /**
     * The holder exposes its binding so that onBindViewHolder can reach the item's views.
     */
    class PayItemHolder(private val binding: VipItemPayBinding) : RecyclerView.ViewHolder(binding.root) {
        fun getBinding() = binding
    }
}
