/*
 * Shows a VIP purchase page with a carousel of five fixed images over a full-screen background and
 * a white bottom panel with rounded top corners. The panel shows a single offer and the agreement
 * checkbox. The host calls onSkusLoaded, which stores the first SKU in currentSku and fills in the
 * price, badge, subscription description and button text. getSelectedSku and isAgreeChecked read
 * that stored SKU and the checkbox back. Every pay-area click is passed to the host VipActivity.
 */
package com.tools.app.ui.vip

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.billing.Sku
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.tao.zi.mtxjc.R
import com.tools.app.common.getCurrencySymbol
import com.tools.app.common.getScreenWidth
import com.tools.app.common.describeSubscription
import com.tools.app.common.getShowPrice
import com.tools.app.common.getSkuBadge
import com.tools.app.common.getSubscribeButtonText
import com.tools.app.common.isStatusTwo
import com.tools.app.common.openPrivacyPolicy
import com.tools.app.common.openUserAgreement
import com.tools.app.common.openVipRenewal
import com.tools.app.common.openVipTerms
import com.tools.app.common.dpToPx
import com.tools.app.common.setClickListeners
import com.tools.app.databinding.FragmentVipBannerBinding
import com.tools.app.databinding.ItemVipBannerBinding
import com.tools.app.utils.SpanUtils
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener

/**
 * 横幅样式的VIP选择页面
 */
class BannerVipFragment : BaseVipFragment() {

    /**
     * Inflated lazily once per fragment instance, so a recreated view hierarchy gets this same
     * binding root back again.
     */
    private val binding by lazy { FragmentVipBannerBinding.inflate(layoutInflater) }
    /**
     * Stays null until onSkusLoaded receives a non-empty list, so getSelectedSku returns null
     * before that.
     */
    private var currentSku: Sku? = null

    // 使用View Binding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun getSelectedSku(): Sku? = currentSku

    // 当SKU列表加载完成时调用
    override fun onSkusLoaded(skus: List<Sku>) {
        // An empty list leaves the previous SKU and views untouched and the SKU group keeps its
        // layout visibility.
        if (skus.isEmpty()) return
        // Only the first SKU is shown; any further entries are ignored.
        val sku = skus.first()
        currentSku = sku

        bindAgreementText(binding.checkbox, sku)

        binding.skuGroup.visibility = View.VISIBLE
        // 更新SKU信息
        binding.skuPrice.text = SpanUtils().append(getCurrencySymbol()).setFontSize(20, true).append(sku.getShowPrice()).create()
        // Falls back to the one-time-offer string when the SKU supplies no badge.
        binding.skuBadge.text = sku.getSkuBadge() ?: getString(R.string.only_once_offer)

        // 更新SKU信息
        binding.price.text = SpanUtils().append(getCurrencySymbol()).setFontSize(20, true).append(sku.getShowPrice()).create()

        if (sku.isStatusTwo) {
            // The description is cleared in the other branch so text from an earlier status-two
            // SKU does not remain after a reload.
            binding.subDesc.text = sku.describeSubscription()
        } else {
            binding.subDesc.text = ""
        }

        binding.payBtn.text = sku.getSubscribeButtonText() ?: getString(R.string.pay_vip_now)
    }

    /**
     * Overrides the base text by using the agree string in place of part1 and leaving out the
     * price-and-period clause the base adds for status-two SKUs.
     */
    override fun bindAgreementText(
        checkBox: CheckBox,
        sku: Sku?
    ) {
        // A null SKU counts as not status two, so the user agreement and privacy policy links are
        // shown.
        val isStatusTwo = sku?.isStatusTwo == true

        checkBox.let {
            // The link targets are decided when the span is built, while requireActivity is called
            // inside each click lambda only when the link is tapped.
            it.text = SpanUtils.with(it)
                .append(getString(R.string.agree))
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
                .create()
        }
    }

    // 轮播图相关
    private val bannerImages = listOf(
        R.drawable.vip_banner_0,
        R.drawable.vip_banner_1,
        R.drawable.vip_banner_2,
        R.drawable.vip_banner_3,
        R.drawable.vip_banner_4
    )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // 顶部裁角
        val shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCorners(RoundedCornerTreatment())
            .setTopLeftCornerSize(20f.dpToPx())
            .setTopRightCornerSize(20f.dpToPx())
            .build()
        val shapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        shapeDrawable.setTint(Color.WHITE)
        shapeDrawable.paintStyle = Paint.Style.FILL
        // The bottom corners keep the builder's default size, so only the top two are rounded,
        // filled white.
        binding.bottom.background = shapeDrawable

        // 设置Banner
        val banner = binding.banner
            .addBannerLifecycleObserver(viewLifecycleOwner)
            .setBannerGalleryMZ(getScreenWidth(requireContext()) / 3 - 10)
        // Each page binds its drawable id straight into the item image.
        banner.setAdapter(object : BannerAdapter<Int, BannerHolder>(bannerImages) {
            override fun onCreateHolder(
                parent: ViewGroup,
                viewType: Int
            ): BannerHolder {
                return BannerHolder(ItemVipBannerBinding.inflate(layoutInflater, parent, false))
            }

            override fun onBindView(holder: BannerHolder, data: Int, position: Int, size: Int) {
                holder.binding.image.setImageResource(data)
            }
        })
            .addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // The position is used directly as an index into bannerImages, so the
                    // background follows the centred page.
                    binding.bg.setImageResource(bannerImages[position])
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

        // Sets the background before any page-selected callback, matching the first image.
        binding.bg.setImageResource(bannerImages[0])

        // 按钮点击事件
        setClickListeners(binding.payBtn, binding.skuPay, binding.skuBg) { vipActivity?.onPayClick() }
    }

    // 设置协议选中状态
    override var isAgreeChecked: Boolean
        get() = binding.checkbox.isChecked()
        set(isChecked) { binding.checkbox.setChecked(isChecked) }

    /**
     * Holds the item binding so onBindView can reach the image view without a lookup.
     */
    class BannerHolder(val binding: ItemVipBannerBinding) : RecyclerView.ViewHolder(binding.root)
}
