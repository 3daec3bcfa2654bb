/*
 * Data is a process-wide singleton that holds membership and unlock settings, in-memory favorites,
 * per-page SKU lists, and loaders for drama lists from the backend API and the DJX SDK. init
 * fetches the unlock config on the IO dispatcher, posts VIP state on FlowBus and refreshes coins.
 * queryPkgConfig, started from init, loads the SKU config into account and loginConfig and then
 * posts CONFIG. The DJX loaders turn SDK callbacks into suspend calls that resume with mapped
 * Drama lists. Getters fall back to fixed defaults until config or account has loaded.
 */
package com.tools.app.mvi

import android.util.Log
import model.SkuConfig
import app.billing.Sku
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.tools.app.App
import com.tools.app.FlowEvents
import com.tools.app.FlowKeys
import com.tools.app.base.AppSettings
import com.tools.app.common.EventTracker
import com.tools.app.common.Reporter
import com.tools.app.common.jsonToMap
import com.tools.app.common.resumeIfActive
import com.tools.app.db.Drama
import com.tools.app.db.DramaMapper
import com.tools.app.flowbus.FlowBus
import com.tools.app.utils.Logger
import com.tools.pay.PayCoin
import com.tools.pay.PaySdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

object Data {

    /**
     * Both init and queryPkgConfig launch their work in this scope, which runs on the Main
     * dispatcher unless a launch names another.
     */
    private val scope = MainScope()

    /**
     * Favorites live only in memory and are empty again after each process start.
     */
    private val favoriteIds = mutableSetOf<Long>()
    private val csjDramaList = mutableListOf<Drama>()
    /**
     * This buffer holds recommend items already fetched but not yet handed out by
     * getCsjRecommendList, and pageIndex is the next recommend page to request.
     */
    private val recommendQueue = mutableListOf<Drama>()
    private var pageIndex = 1

    /**
     * With replay 1, a late collector still gets the latest list. The extra slot with DROP_OLDEST
     * means tryEmit in loadSearchHot does not fail, and a newer list replaces an unread older one.
     */
    val dramaFlow = MutableSharedFlow<List<Drama>>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Every period starts disabled. isSkuEnabled falls back to this map whenever loginConfig lacks
     * a key.
     */
    private val defaultVipMap = mapOf(
        "week" to false,
        "month" to false,
        "quarter" to false,
        "year" to false,
        "life" to false
    )

    /**
     * This stays null until Api.fetchConfig returns, and the getters below use their defaults
     * until then.
     */
    private var config: UnlockInfo? = null
    /**
     * Starting from defaultVipMap makes isSkuEnabled return false for every period until
     * queryPkgConfig parses a login section.
     */
    private var loginConfig: Map<String, Any>? = defaultVipMap
    private var account: SkuConfig? = null
    /**
     * Keyed by page name. putPageSkus replaces the whole list for a page.
     */
    private val pageSkus = mutableMapOf<String, List<Sku>>()

    /**
     * The IO job and queryPkgConfig run concurrently, so the VIP post and the CONFIG post can
     * arrive in either order. Reporter.init runs at once without waiting for either.
     */
    fun init() {
        scope.launch(Dispatchers.IO) {

            config = Api.fetchConfig()

            // This posts true only when self equals 1, so a null config posts false.
            FlowBus.post(FlowKeys.VIP, config?.self == 1)
    
            PayCoin.refreshCoins()
        }
        queryPkgConfig()
        Reporter.init(App.getTab())
    }

    fun isSpecialChannel(): Boolean {
        // Before queryPkgConfig has loaded account, the id comes from AppSettings, which
        // queryPkgConfig itself writes.
        val userId = account?.userId ?: AppSettings.getUserId()
        return userId == "21007"
    }

    fun setFavorite(id: Long, favorite: Boolean) {
        if (favorite) favoriteIds.add(id)
        else favoriteIds.remove(id)
    }

    fun isFavorite(id: Long): Boolean = favoriteIds.contains(id)
    fun isMember() = account?.isMember == true
    fun getAccountId() = account?.extra?.id ?: ""
    /**
     * Until config loads these return 30, 3 and 2.
     */
    fun getCacheDuration(): Long = config?.unlockAmount ?: 30L
    fun getPageCount() = config?.freeCount ?: 3
    fun getPrefetchCount() = config?.unlockEpi ?: 2

    /**
     * Example: with size 5 and an empty queue, 30 items are loaded, pageIndex goes from 1 to 2,
     * and 5 items are returned with 25 left. Later calls drain the queue without a request. A call
     * refills at most once, so with 3 items queued and size 5 it returns 3.
     */
    suspend fun getCsjRecommendList(size: Int): List<Drama> {
        if (size < 1) return emptyList()
        // Refill the queue from the recommend feed once it runs dry
        if (recommendQueue.isEmpty()) {
            val dramaList = loadRecommendDrama(pageIndex, 30)
            recommendQueue.addAll(dramaList)
            // A failed page is asked for again next time
            if (dramaList.isNotEmpty()) pageIndex++
        }
        val result = mutableListOf<Drama>()
        for (i in 0 until size) {
            val item = recommendQueue.removeFirstOrNull() ?: break
            result += item
        }
        return result
    }

    /**
     * Example: a page count of 3 gives "1,2,3". A count of zero or less gives "1".
     */
    fun getPageParam(): String {
        val count = getPageCount()
        if (count > 0) {
            return (1..count).toList().joinToString(separator = ",")
        }
        return "1"
    }

    /**
     * A period outside the five mapped values gives the key "", which neither map holds, so the
     * result is false.
     */
    fun isSkuEnabled(sku: Sku): Boolean {
        return try {
            val key = when (sku.period) {
                0 -> "year"
                1 -> "quarter"
                2 -> "month"
                4 -> "life"
                5 -> "week"
                else -> ""
            }
            if (loginConfig != null && loginConfig!!.containsKey(key)) {
                 val value = loginConfig!![key]
                 // Only a real Boolean true enables the SKU. A string such as "true" counts as
                 // false.
                 value is Boolean && value
            } else {
                defaultVipMap[key] ?: false
            }
        } catch (ignore: Throwable) {
            false
        }
    }

    suspend fun loadApiList(page: Int, size: Int): List<Drama> {
        val dramaList = Api.fetchPlayList(page, size)
        // A null response from Api gives an empty list, the same result as an empty page.
        return dramaList?.map { dramaInfo -> DramaMapper.fromApi(dramaInfo) } ?: emptyList()
    }

    suspend fun loadApiListByTag(tag: String, page: Int, size: Int): List<Drama> {
        val dramaList = Api.fetchListByTag(tag, page, size)
        return dramaList?.map { dramaInfo -> DramaMapper.fromApi(dramaInfo) } ?: emptyList()
    }

    /**
     * Each DJX loader resumes through resumeIfActive with an empty list when the service is
     * missing, on onError, or when the list is null. Callers therefore cannot tell a failure from
     * an empty result.
     */
    suspend fun loadAllDrama(page: Int, size: Int): List<Drama> = suspendCancellableCoroutine { continuation ->
        val djxService = DJXSdk.service()
        if (djxService == null) {
            continuation.resumeIfActive(emptyList())
            return@suspendCancellableCoroutine
        }
        djxService.requestAllDrama(page, size, false, object : IDJXService.IDJXDramaCallback {
            override fun onError(code: Int, msg: String?) {
                EventTracker.track("djx_load_fail", mapOf("code" to code, "msg" to msg, "api" to "requestAllDrama"))
                continuation.resumeIfActive(emptyList())
            }

            override fun onSuccess(list: MutableList<out DJXDrama>?, extra: MutableMap<String, Any>?) {
                EventTracker.track("djx_load_suc", mapOf("api" to "requestAllDrama"))
                if (list == null) {
                    continuation.resumeIfActive(emptyList())
                } else {
                    continuation.resumeIfActive(list.map { DramaMapper.fromDjx(it) })
                }
            }
        })
    }

    /**
     * The page size is fixed at 12. Items whose id is in ignoreIds are dropped before mapping, so
     * a page can hold fewer than 12.
     */
    suspend fun loadDramaByCategory(tag: String, page: Int, ignoreIds: List<Long> = emptyList()): List<Drama> = suspendCancellableCoroutine { continuation ->
        val djxService = DJXSdk.service()
        if (djxService == null) {
            continuation.resumeIfActive(emptyList())
            return@suspendCancellableCoroutine
        }
        djxService.requestDramaByCategory(tag, page, 12, object : IDJXService.IDJXDramaCallback {
            override fun onError(code: Int, msg: String?) {
                EventTracker.track("djx_load_fail", mapOf("code" to code, "msg" to msg, "api" to "requestDramaByCategory"))
                continuation.resumeIfActive(emptyList())
            }

            override fun onSuccess(list: MutableList<out DJXDrama>?, extra: MutableMap<String, Any>?) {
                EventTracker.track("djx_load_suc", mapOf("api" to "requestDramaByCategory"))
                if (list == null) {
                    continuation.resumeIfActive(emptyList())
                } else {
                    val filter = list.filter { !ignoreIds.contains(it.id) }
                    continuation.resumeIfActive(filter.map { dramaInfo -> DramaMapper.fromDjx(dramaInfo) })
                }
            }
        })
    }

    /**
     * getCsjRecommendList (30 per page) and loadSearchHot (page 1, 15 items) both feed from this
     * loader.
     */
    suspend fun loadRecommendDrama(page: Int, size: Int): List<Drama> = suspendCancellableCoroutine { continuation ->
        val djxService = DJXSdk.service()
        if (djxService == null) {
            continuation.resumeIfActive(emptyList())
            return@suspendCancellableCoroutine
        }
        djxService.requestAllDramaByRecommend(page, size, object : IDJXService.IDJXDramaCallback {
            override fun onError(code: Int, msg: String?) {
                EventTracker.track("djx_load_fail", mapOf("code" to code, "msg" to msg, "api" to "requestAllDramaByRecommend"))
                continuation.resumeIfActive(emptyList())
            }

            override fun onSuccess(list: MutableList<out DJXDrama>?, extra: MutableMap<String, Any>?) {
                Logger.debug("Data", "csj requestAllDramaByRecommend ${list?.size}")
                EventTracker.track("djx_load_suc", mapOf("api" to "requestAllDramaByRecommend"))
                if (list == null) {
                    continuation.resumeIfActive(emptyList())
                } else {
                    continuation.resumeIfActive(list.map { dramaInfo -> DramaMapper.fromDjx(dramaInfo) })
                }
            }
        })
    }

    suspend fun searchDrama(keyword: String, page: Int): List<Drama> = suspendCancellableCoroutine { continuation ->
        val djxService = DJXSdk.service()
        if (djxService == null) {
            continuation.resumeIfActive(emptyList())
            return@suspendCancellableCoroutine
        }
        // The page size is fixed at 20.
        djxService.searchDrama(keyword, true, page, 20, object : IDJXService.IDJXDramaCallback {
            override fun onError(code: Int, msg: String?) {
                EventTracker.track("djx_load_fail", mapOf("code" to code, "msg" to msg, "api" to "searchDrama"))
                continuation.resumeIfActive(emptyList())
            }

            override fun onSuccess(list: MutableList<out DJXDrama>?, extra: MutableMap<String, Any>?) {
                EventTracker.track("djx_load_suc", mapOf("api" to "searchDrama"))
                if (list == null) {
                    continuation.resumeIfActive(emptyList())
                } else {
                    continuation.resumeIfActive(list.map { dramaInfo -> DramaMapper.fromDjx(dramaInfo) })
                }
            }
        })
    }

    /**
     * Failures and a null category list both resume with an empty list.
     */
    suspend fun getCategoryList(): List<String> = suspendCancellableCoroutine { continuation ->
        val djxService = DJXSdk.service()
        if (djxService == null) {
            continuation.resumeIfActive(emptyList())
            return@suspendCancellableCoroutine
        }
        djxService.requestDramaCategoryList(object : IDJXService.IDJXDramaCategoryCallback {
            override fun onError(code: Int, msg: String?) {
                Log.e("Data", "csj requestDramaCategoryList $code $msg")
                EventTracker.track("djx_load_fail", mapOf("code" to code, "msg" to msg, "api" to "requestDramaCategoryList"))
                continuation.resumeIfActive(emptyList())
            }

            override fun onSuccess(categories: MutableList<String>?) {
                Logger.debug("Data", "csj requestDramaCategoryList $categories")
                EventTracker.track("djx_load_suc", mapOf("api" to "requestDramaCategoryList"))
                
                // The "军事" category is left out
                val list = categories?.filterIndexed { index, item -> item != "军事" } ?: emptyList()
                continuation.resumeIfActive(list)
            }
        })
    }

    /**
     * The two requests run in parallel on the caller's scope. Items from the VIP request come
     * first in the emitted list. A non-VIP user gets only the 15 recommend items.
     */
    fun loadSearchHot(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO){
            val vipDeferred = async {
                if (!isVipMember()) emptyList()
                else loadApiListByTag("search", 1, 15)
            }
            val csjDeferred = async {
                loadRecommendDrama(1, 15)
            }
            dramaFlow.tryEmit(vipDeferred.await() + csjDeferred.await())
        }
    }

    fun queryPkgConfig() {
        scope.launch {
            // This suspends until the SKU config arrives. A null account stores an empty user id.
            account = PaySdk.fetchSkuConfig()
            AppSettings.setUserId(account?.userId ?: "")
            try {
                val info = account?.pkgJson ?: ""
                // An empty or missing pkgJson makes JSONObject throw, and the catch below keeps
                // the previous loginConfig.
                val json = JSONObject(info)
                if (json.has("login")) {
                    val config = json.getJSONObject("login")
                    // The parsed map replaces loginConfig entirely. Keys it lacks fall back to
                    // defaultVipMap in isSkuEnabled.
                    loginConfig = config.jsonToMap()
                }
                Logger.log("loginConfig = $loginConfig")
            } catch (throwable: Throwable) {
                Logger.log("onFailure $throwable loginConfig = $loginConfig")
            }
            // CONFIG is posted whether parsing succeeded or failed, so listeners must not assume
            // loginConfig changed.
            FlowBus.post(FlowEvents.CONFIG)
        }
    }

    fun putPageSkus(page: String, skus: List<Sku>) {
        pageSkus[page] = skus
    }

    fun getPageSkus(page: String): List<Sku> {
        return pageSkus[page] ?: emptyList()
    }

    /**
     * This applies the same self == 1 test that init uses for its VIP post, so it is false while
     * config is null.
     */
    fun isVipMember() = config?.self == 1
}
