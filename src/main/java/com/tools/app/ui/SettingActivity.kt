/*
 * Builds the settings screen: onCreate wires each row to a navigation call or to clearCache, then
 * starts the cache size count. The size count and the deletion run on Dispatchers.IO inside
 * lifecycleScope, and their results are written back to the views on the main thread, so both stop
 * if the activity is destroyed. clearCache ends by calling showCacheSize again, so the shown size
 * is measured after the deletion.
 */
package com.tools.app.ui

import android.os.Bundle
import android.text.format.Formatter
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.DiskCache
import com.tao.zi.mtxjc.R
import com.tools.app.base.BaseActivity
import com.tools.app.common.openPrivacyPolicy
import com.tools.app.common.startActivity
import com.tools.app.common.openUserAgreement
import com.tools.app.common.showToast
import com.tools.app.databinding.ActivitySettingBinding
import com.tools.pay.PaySdk
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Settings, opened from the Me page: about, the user agreement and privacy pages, the subscription
 * page and clearing the cache (the cache folder and Glide's caches) with the cache's size shown.
 */
class SettingActivity : BaseActivity() {
    /**
     * Inflated on first use in onCreate; setContentView receives this same instance, so the click
     * listeners attach to the views on screen.
     */
    private val binding by lazy { ActivitySettingBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.back.setOnClickListener { finish() }
        binding.about.setOnClickListener { startActivity<AboutActivity>() }
        binding.agreement.setOnClickListener { openUserAgreement(this) }
        binding.privacy.setOnClickListener { openPrivacyPolicy(this) }
        binding.subscription.setOnClickListener { PaySdk.openSubscriptionPage(this) }
        binding.clearCache.setOnClickListener { clearCache() }
        showCacheSize()
    }

    private fun showCacheSize() {
        lifecycleScope.launch {
            // Walking the folder tree touches the file system, hence the IO dispatcher; only files
            // under cacheDir are counted.
            val size = withContext(Dispatchers.IO) { sizeOf(cacheDir) }
            // formatFileSize picks the unit (bytes, kB, MB and so on) for the byte count.
            binding.cacheSize.text = Formatter.formatFileSize(this@SettingActivity, size)
        }
    }

    private fun clearCache() {
        // Stays disabled until the coroutine finishes, so repeated taps can't start overlapping
        // deletions.
        binding.clearCache.isEnabled = false
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Glide empties its own folder, then the rest of the cache folder goes.
                runCatching { Glide.get(this@SettingActivity).clearDiskCache() }
                // Glide's own folder is skipped because clearDiskCache has just emptied it;
                // listFiles returns null when cacheDir can't be read, and then nothing is deleted.
                cacheDir.listFiles()
                    ?.filter { it.name != DiskCache.Factory.DEFAULT_DISK_CACHE_DIR }
                    ?.forEach { it.deleteRecursively() }
            }
            // Glide's clearMemory has to run on the main thread and clearDiskCache on a background
            // thread, which is why one sits inside the IO block and the other after it.
            Glide.get(this@SettingActivity).clearMemory()
            binding.clearCache.isEnabled = true
            showToast(R.string.setting_cache_cleared)
            showCacheSize()
        }
    }

    /**
     * Only file lengths are summed and directories add nothing: a folder holding files of 100 and
     * 300 bytes gives 400.
     */
    private fun sizeOf(dir: File): Long = dir.walkBottomUp().filter { it.isFile }.sumOf { it.length() }
}
