package com.tools.app.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.tao.zi.mtxjc.R
import com.tools.app.base.BaseActivity
import com.tools.app.common.openUserAgreement
import com.tools.app.databinding.ActivityAboutBinding
import com.tools.app.mvi.Data
import com.tools.app.utils.SpanUtils

class AboutActivity : BaseActivity() {
    private val binding: ActivityAboutBinding by lazy {
        ActivityAboutBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.version.text = "V2.1.6"
        binding.agreement.setOnClickListener(::openAgreement)
        binding.privacy.setOnClickListener(::openPrivacyPolicy)
        val license = getString(R.string.license_number)
        // An empty license_number resource leaves the license text blank, so the template is never
        // filled with an empty number.
        if (license.isNotEmpty()) {
            binding.license.text = getString(R.string.license, getString(R.string.license_number))
        } else {
            binding.license.text = ""
        }
        val company = getString(R.string.copyright)
        if (company.isNotEmpty()) {
            binding.copyright.visibility = View.VISIBLE
            if (Data.getAccountId().isNotEmpty()) {
                binding.hotline.visibility = View.VISIBLE
                // The prefix and the id become one spannable string, and the click span over it
                // calls dialHotline with the same id.
                binding.hotline.text = SpanUtils.with(binding.hotline)
                    .append(getString(R.string.hotline_prefix))
                    .append(Data.getAccountId())
                    .setClickSpan(ContextCompat.getColor(this@AboutActivity, com.mobile.auth.R.color.colorPrimaryDark), false, ::dialHotline)
                    .create()
            } else {
                binding.hotline.visibility = View.GONE
            }
        } else {
            binding.hotline.visibility = View.GONE
            binding.copyright.visibility = View.GONE
        }
    }

    private fun dialHotline(view: View) {
        // runCatching swallows any exception from startActivity, such as no app handling
        // ACTION_DIAL, so a tap then does nothing instead of crashing.
        runCatching {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call
            // itself.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:${Data.getAccountId()}")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    override fun useDefaultTitleBar(): Boolean {
        return true
    }

    private fun openAgreement(view: View) {
        openUserAgreement(this)
    }

    private fun openPrivacyPolicy(view: View) {
        com.tools.app.common.openPrivacyPolicy(this)
    }
}
