/*
 * Provides the common base for VIP selection fragments. It resolves the host VipActivity and
 * leaves the agreement check state, the selected SKU and the SKU-loaded callback to subclasses.
 * Its default bindAgreementText builds clickable checkbox text whose two links point to terms and
 * renewal pages for status-two SKUs, and to the user agreement and privacy policy otherwise. For
 * status-two SKUs it also appends a sentence giving the formatted price and period name.
 */
package com.tools.app.ui.vip

import android.widget.CheckBox
import androidx.core.content.ContextCompat
import app.billing.Sku
import com.tao.zi.mtxjc.R
import com.tools.app.base.BaseFragment
import com.tools.app.common.formatAmount
import com.tools.app.common.getPeriodName
import com.tools.app.common.isStatusTwo
import com.tools.app.common.openPrivacyPolicy
import com.tools.app.common.openUserAgreement
import com.tools.app.common.openVipRenewal
import com.tools.app.common.openVipTerms
import com.tools.app.utils.SpanUtils

/**
 * VIP选择页面基类
 *
 * 该抽象类定义了VIP订阅界面的基本功能和行为：
 * - 获取VIP Activity实例
 * - 管理用户协议勾选状态
 * - 获取当前选中的 SKU
 * - 处理 SKU 列表加载完成的回调
 * - 设置用户协议文本（可扩展）
 */
abstract class BaseVipFragment : BaseFragment() {
    
    /**
     * 获取当前Activity并转换为VipActivity类型
     * @return VipActivity实例或null
     */
    val vipActivity: VipActivity?
        get() = activity as? VipActivity
    
    /**
     * 获取或设置用户协议的勾选状态
     */
    abstract var isAgreeChecked: Boolean
    
    /**
     * 获取当前选中的 SKU
     * @return 选中的 [Sku] 或 null
     */
    abstract fun getSelectedSku(): Sku?
    
    /**
     * SKU 列表加载完成回调
     * @param skus 加载到的 SKU 列表
     */
    abstract fun onSkusLoaded(skus: List<Sku>)
    
    /**
     * 设置并绑定用户协议相关文本
     * 默认实现根据 SKU 类型拼接协议文本与点击事件，子类可覆写以提供自定义文本
     */
    open fun bindAgreementText(checkBox: CheckBox, sku: Sku?) {
        // A null SKU is treated as not status two.
        val isStatusTwo = sku?.isStatusTwo == true


        // The colour lookups run while the text is built and need an attached activity, as do the
        // click handlers when tapped.
        checkBox.let { cb ->
            cb.text = SpanUtils.with(cb)
                .append(getString(R.string.vip_check_tip_part1))
                .append(getString(if (isStatusTwo) R.string.vip_terms else R.string.user_agreement))
                .setClickSpan(ContextCompat.getColor(requireActivity(), R.color.text_link), false) {
                    if (isStatusTwo) {
                        openVipTerms(requireActivity())
                    } else {
                        openUserAgreement(requireActivity())
                    }
                }
                .append(getString(R.string.vip_check_tip_part2))
                .append(getString(if (isStatusTwo) R.string.vip_subscribe else R.string.privacy_policy))
                .setClickSpan(ContextCompat.getColor(requireActivity(), R.color.text_link), false) {
                    if (isStatusTwo) {
                        openVipRenewal(requireActivity())
                    } else {
                        openPrivacyPolicy(requireActivity())
                    }
                }
                .apply {
                    // The null check is repeated here so that sku is smart-cast non-null for
                    // reading price and period.
                    if (sku?.isStatusTwo == true) {
                        append(getString(R.string.vip_check_tip_part3))
                            .append(sku.price.formatAmount())
                            .append(getString(R.string.vip_check_tip_part4))
                            .append(sku.getPeriodName())
                            .append(getString(R.string.vip_check_tip_part5))
                    }
                }
                .create()
        }
    }
}
