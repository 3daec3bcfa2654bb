/*
 * Holds the home screen state in a single MainUiState flow and fills it from several sources. The
 * public entry points (init, loadHomeData, changeRecommend, loadCategories) launch coroutines that
 * fetch from Data and Api, often in parallel with async, and merge the results before writing
 * them. API-backed content is requested only when Data.isVipMember() is true; otherwise those
 * branches yield empty lists. Local database flows keep the recent and followed lists in sync,
 * while paging counters live in private fields that persist between calls.
 */
package com.tools.app.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tools.app.db.AppDatabase
import com.tools.app.db.Drama
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

class MainViewModel : ViewModel() {

    private val okhttp by lazy {
        val spec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
            .allEnabledCipherSuites()
            .build()
        val clearText = ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT)
            .build()
        OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS) // 连接超时时间
            .readTimeout(60, TimeUnit.SECONDS)    // 读取超时时间
            .writeTimeout(60, TimeUnit.SECONDS)   // 写入超时时间
            .retryOnConnectionFailure(true)       // 连接失败重试
            .addInterceptor(HttpLoggingInterceptor())
            .connectionSpecs(listOf(spec, clearText))
            .build()
    }

    /**
     * Every writer goes through update with copy, so coroutines that touch different fields don't
     * overwrite each other's changes.
     */
    private val mutableState = MutableStateFlow(MainUiState())

    val state = mutableState.asStateFlow()

    /**
     * Each call starts two more collectors that stay active until viewModelScope is cancelled, and
     * it also triggers a first recommendation load.
     */
    fun init() {
        changeRecommend()
        viewModelScope.launch {
            AppDatabase.getInstance().dramaDao().history().collect { dramas ->
                mutableState.update {
                    it.copy(
                        recentlyData = dramas
                    )
                }
            }
        }
        viewModelScope.launch {
            AppDatabase.getInstance().dramaDao().favorites().collect { dramas ->
                mutableState.update {
                    it.copy(
                        followData = dramas
                    )
                }
            }
        }
    }

    /**
     * Both sources run in parallel in the given scope; API categories come first in the result,
     * followed by the local ones.
     */
    suspend fun loadCategories(scope: CoroutineScope): List<Category> {
        val csjDeffer = scope.async {
            val categories = mutableListOf<Category>()
            val list = Data.getCategoryList()
            if (list.isEmpty()) {
                return@async categories
            } else {
                for (cate in list) {
                    categories.add(Category.create(cate))
                }
                // Up to 300 dramas from page 1 are distributed to categories by their type, and
                // each category keeps at most three as a preview.
                val dramas = Data.loadAllDrama(1,300)
                for (drama in dramas) {
                    val index = categories.indexOf(Category.create(drama.type ?: ""))
                    val category = categories.getOrNull(index)
                    // A drama whose type matches no category goes into a throwaway list and is
                    // dropped; a null type is looked up as an empty name.
                    val data = category?.data ?: mutableListOf()
                    if (data.size < 3) {
                        data.add(drama)
                    }
                }
                return@async categories
            }
        }
        val apiDefer = scope.async {
            if (Data.isVipMember()) {
                Api.fetchCategories() ?: emptyList()
            } else emptyList()
        }
        val apiCategories = apiDefer.await()
        val csjCategories = csjDeffer.await()
        return apiCategories + csjCategories
    }

    private var homePage = 1

    /**
     * With reset, it reloads banners and hot searches and restarts at page 1; otherwise it fetches
     * the next page. Either way, dramaData is replaced by just that page.
     */
    fun loadHomeData(reset: Boolean) {
        if (reset) {
            loadBanners()
            Data.loadSearchHot(viewModelScope)
        }
        viewModelScope.launch {
            if (reset) {
                homePage = 1
            } else {
                ++homePage
            }
            val apiDeffer = async {
                if (Data.isVipMember()) {
                    return@async Data.loadApiList(homePage, 12)
                } else return@async emptyList()
            }
            val csjDeffer = async {
                return@async Data.loadAllDrama(homePage, 12)
            }
            val vipData = apiDeffer.await()
            val csjData = csjDeffer.await().toMutableList()
            // Interleaves the two sources, so 3 API and 5 local dramas become A,L,A,L,A,L,L,L,
            // with the unpaired rest appended at the end.
            val data = mutableListOf<Drama>()
            for (drama in vipData) {
                data.add(drama)
                val poll = csjData.removeFirstOrNull()
                if (poll != null) {
                    data.add(poll)
                }
            }
            data.addAll(csjData)
            mutableState.update {
                it.copy(
                    homePage = homePage,
                    dramaData = data
                )
            }
        }
    }

    private var recommendPage = 1

    /**
     * Aims at three items: if the API returns 1 hot drama, 2 local picks are requested. The page
     * advances only for members, so each call shows the next hot batch.
     */
    fun changeRecommend(delay: Long = 0) {
        viewModelScope.launch {
            // Here delay(delay) calls the coroutine delay function with the Long parameter.
            if (delay > 0) delay(delay)
            val data = mutableListOf<Drama>()
            if (Data.isVipMember()) {
                data.addAll(Data.loadApiListByTag("hot",recommendPage, 3))
                ++recommendPage
            }
            if (data.size < 3) {
                data.addAll(Data.getCsjRecommendList(3 - data.size))
            }
            mutableState.update {
                it.copy(recommendData = data)
            }
        }
    }

    private fun loadBanners() {
        viewModelScope.launch {
            val apiBannerDeferred = async {
                if (Data.isVipMember()) {
                    Api.fetchBanners() ?: emptyList()
                } else emptyList()
            }
            // The sign-in banner always comes first, followed by any API banners.
            val banners = mutableListOf<Any>()
            banners.add(BannerData.signInBanner)
            banners.addAll(apiBannerDeferred.await())
            mutableState.update {
                it.copy(bannerData = banners)
            }
        }
    }
}
