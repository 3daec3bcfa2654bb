/*
 * Shows a dark-themed VIP purchase screen where loaded skus are filtered by pay channel and listed
 * as price buttons. onSkusLoaded keeps only skus with payChannel 1 or 0, puts channel 1 first and
 * shows or hides the two channel buttons. refreshSkuList then filters by the current payType and
 * hands the result to PayAdapter, which picks a default row. The fragment shares skus, payType,
 * payPrefixes and the adapter's selection, so tapping a channel or a price button updates the
 * list, the price line and the agreement checkbox together.
 */
package com.tools.app.ui.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.Sku
import com.tao.zi.mtxjc.R
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.getCurrencySymbol
import com.tools.app.common.getPeriodName
import com.tools.app.common.getShowPrice
import com.tools.app.common.getShowPriceText
import com.tools.app.common.getSkuBadge
import com.tools.app.common.getSubscribePriceText
import com.tools.app.common.isStatusTwo
import com.tools.app.common.roundCorners
import com.tools.app.databinding.FragmentVipDarkBinding
import com.tools.app.databinding.ItemVipBtnBinding
import com.tools.app.utils.SpanUtils

class DarkVipFragment : BaseVipFragment() {

    /**
     * Created on first access and reused afterwards; onCreateView returns this binding's root
     * rather than inflating from the given inflater.
     */
    private val binding by lazy { FragmentVipDarkBinding.inflate(layoutInflater) }
    private val payAdapter = PayAdapter()
    /**
     * Only selectPayType changes this, to 1 or 0; while it stays -1, refreshSkuList shows every
     * sku unfiltered.
     */
    private var payType = -1          // -1 表示未选择支付方式
    private val skus = ArrayList<Sku>()
    /**
     * Keyed by Sku.period and filled in setupViews, so button text built before onViewCreated
     * would find no prefix.
     */
    private val payPrefixes = mutableMapOf<Int, String>()

    inner class PayAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<ItemVipBtnBinding>>() {
        private var items = mutableListOf<Sku>()
        // Index into items, reset by setItems and changed by button clicks.
        private var selectedIndex = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWithBinding<ItemVipBtnBinding> {
            return BaseViewHolderWithBinding(
                ItemVipBtnBinding.inflate(layoutInflater, parent, false)
            )
        }

        override fun onBindViewHolder(holder: BaseViewHolderWithBinding<ItemVipBtnBinding>, position: Int) {
            val sku = items[position]
            with(holder.binding) {
                root.isSelected = selectedIndex == position
                // 设置标签
                val badgeText = sku.getSkuBadge()
                if (badgeText != null) {
                    badge.visibility = View.VISIBLE
                    badge.text = badgeText
                } else {
                    // With no badge from the sku, only the first row falls back to the new-user
                    // label and the other rows hide the badge.
                    if (position == 0) {
                        badge.setText(R.string.pay_sdk_new_user)
                        badge.visibility = View.VISIBLE
                    } else {
                        badge.visibility = View.GONE
                    }
                }
                if (sku.isTrial) {
                    button.text = getString(R.string.pay_prefix_trial, sku.trialDays)
                } else {
                    // For status-two skus, the prefix comes from the period map, or is empty for
                    // an unmapped period; other skus use fallbackPrice, then the currency symbol,
                    // then the matching price text.
                    button.text = SpanUtils()
                        .append(if (sku.isStatusTwo) payPrefixes[sku.period] ?: "" else sku.fallbackPrice ?: "")
                        .setFontSize(30)
                        .append(getCurrencySymbol())
                        .append(if (sku.isStatusTwo) sku.getSubscribePriceText() else sku.getShowPrice())
                        .create()
                }
                button.setOnClickListener {
                    // The position is read at click time rather than captured at bind, so it still
                    // matches the row if the list changed since binding; notifyDataSetChanged then
                    // rebinds so the highlight moves.
                    selectedIndex = holder.bindingAdapterPosition
                    notifyDataSetChanged()
                    updatePriceText()
                    vipActivity?.onPayClick()
                }
            }
        }

        override fun getItemCount(): Int = items.size

        fun setItems(value: List<Sku>) {
            items.clear()
            items.addAll(value)
            // 默认选中推荐项，没有则选中第一项
            selectedIndex = items.indexOfFirst { it.isRecommended }.coerceAtLeast(0)
            notifyDataSetChanged()
        }

        fun getSelectedSku(): Sku? = items.getOrNull(selectedIndex)
    }

    private fun setupViews() {
        // 设置导航栏颜色
        requireActivity().window?.setNavigationBarColor(android.graphics.Color.BLACK)
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = payAdapter
        }
        binding.alipay.roundCorners(5f)
        binding.alipay.setOnClickListener {
            // Re-filtering also resets the selection to the recommended row of the new channel.
            selectPayType(1)
            refreshSkuList()
        }
        binding.wechat.roundCorners(5f)
        binding.wechat.setOnClickListener {
            selectPayType(0)
            refreshSkuList()
        }
        payPrefixes.apply {
            put(5, getString(R.string.pay_prefix_week))
            put(2, getString(R.string.pay_prefix_month))
            put(1, getString(R.string.pay_prefix_season))
            put(0, getString(R.string.pay_prefix_year))
        }
    }

    private fun updatePriceText() {
        // With nothing selected, vipPrice and the checkbox binding are left as they were.
        val sku = getSelectedSku() ?: return
        binding.vipPrice.visibility = View.VISIBLE
        if (sku.isStatusTwo) {
            val subPriceText = sku.getSubscribePriceText()
            if (sku.isTrial) {
                val open = sku.getShowPriceText().orEmpty()
                // With trialDays 3, open "1" and subPriceText "30", this shows "3天¥1，然后¥30/"
                // followed by the period name; an empty open price switches to the trial-only
                // wording.
                binding.vipPrice.text = if (open.isNotEmpty()) {
                    "${sku.trialDays}天¥$open，然后¥$subPriceText/${sku.getPeriodName()}"
                } else {
                    "${sku.trialDays}天试用，然后¥$subPriceText/${sku.getPeriodName()}"
                }
            } else {
                binding.vipPrice.text = "¥$subPriceText/${sku.getPeriodName()}"
            }
        } else {
            val showPrice = sku.getShowPrice()
            binding.vipPrice.text = "¥$showPrice/${sku.getPeriodName()}"
        }
        // 更新checkbox绑定到新的sku
        bindAgreementText(binding.checkbox, sku)
    }

    /**
     * 1 is alipay and 0 is wechat, the same values used to filter Sku.payChannel.
     */
    private fun selectPayType(payType: Int) {
        this.payType = payType
        binding.alipay.isSelected = this.payType == 1
        binding.wechat.isSelected = this.payType == 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun getSelectedSku() = payAdapter.getSelectedSku()

    override var isAgreeChecked: Boolean
        get() = binding.checkbox.isChecked
        set(checked) {
            binding.checkbox.isChecked = checked
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = binding.root

    private fun updatePayTypeVisibility(hasAlipay: Boolean, hasWechat: Boolean) {
        when {
            hasAlipay && hasWechat -> { // 两者都有
                binding.wechat.visibility = View.VISIBLE
                binding.alipay.visibility = View.VISIBLE
                selectPayType(1) // 默认选择支付宝
            }
            // With a single channel the buttons are hidden, since there is nothing to choose, but
            // payType is still set so the list shows only that channel.
            hasWechat -> { // 只有微信
                binding.wechat.visibility = View.GONE
                binding.alipay.visibility = View.GONE
                selectPayType(0) // 选择微信
            }
            hasAlipay -> { // 只有支付宝
                binding.wechat.visibility = View.GONE
                binding.alipay.visibility = View.GONE
                selectPayType(1) // 选择支付宝
            }
            else -> { // 都没有
                // payType is left unchanged here; this.skus is empty in this case, so the list
                // ends up empty either way.
                binding.wechat.visibility = View.GONE
                binding.alipay.visibility = View.GONE
            }
        }
    }

    private fun refreshSkuList() {
        // Filtering works on the ordered copy kept in this.skus, not on the list passed to
        // onSkusLoaded.
        val filteredList = if (payType != -1) {
            // 按当前选择的类型过滤
            skus.filter { it.payChannel == payType }
        } else {
            // 如果没有选择，显示全部
            skus
        }
        payAdapter.setItems(filteredList)
        updatePriceText()
    }

    override fun onSkusLoaded(skus: List<Sku>) {
        binding.loading.visibility = View.GONE
        binding.checkbox.visibility = View.VISIBLE
        
        // 按 type 分组到对应的列表
        val alipaySkus = skus.filter { it.payChannel == 1 }
        val wechatSkus = skus.filter { it.payChannel == 0 }
        
        // 按顺序重建 skus 列表：支付宝在前，微信在后
        this.skus.clear()
        this.skus.addAll(alipaySkus)
        this.skus.addAll(wechatSkus)
        
        // 根据存在情况控制按钮显示和设置默认选择
        updatePayTypeVisibility(alipaySkus.isNotEmpty(), wechatSkus.isNotEmpty())
        
        // 刷新列表和价格
        refreshSkuList()
    }

}
