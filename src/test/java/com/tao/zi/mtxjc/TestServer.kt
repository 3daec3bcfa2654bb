/*
 * Support code shared by the tests: one backend process for the whole run, a loop that pumps the
 * main looper until a condition holds, a way to await a coroutine started on the main scope, a
 * reset of process-wide state to simulate a fresh install, and view-tree helpers. start must run
 * before any request. waitUntil is what lets network threads and main-thread callbacks meet while
 * Robolectric's looper stays paused.
 */
package com.tao.zi.mtxjc

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.tools.app.db.AppDatabase
import com.tools.app.mvi.Api
import com.tools.app.mvi.ParamsInterceptor
import com.tools.app.ui.MainActivity
import com.tools.pay.PaySdk
import java.io.File
import java.net.Socket
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import token.TokenUtils

/** Starts the stand-in backend (stubs/server) once for the test run, on the port of api_base_url. */
object TestServer {
    const val BASE = "http://127.0.0.1:8765"

    fun start() {
        if (isUp()) return
        // An SMS interval of 1 is what the countdown test waits out with its 1.1 s real sleep;
        // server output goes to target/test-server.log.
        val process = ProcessBuilder("python3", "stubs/server/server.py", "--port", "8765", "--sms-interval", "1")
            .directory(File(System.getProperty("user.dir")))
            .redirectErrorStream(true)
            .redirectOutput(File("target/test-server.log"))
            .start()
        // The process outlives start, so this hook stops it when the JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // Checks up to 100 times, 100 ms apart, which is about 10 s, before giving up.
        repeat(100) {
            if (isUp()) return
            Thread.sleep(100)
        }
        error("stand-in server did not start")
    }

    private fun isUp() = try {
        // A TCP connection that succeeds means something is listening on the port.
        Socket("127.0.0.1", 8765).close()
        true
    } catch (e: Exception) {
        false
    }
}

/** Runs the main looper until [done] holds, while background calls finish; fails after 10 s. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        // Throws IllegalStateException with the message timed out once 10 s of wall time have
        // passed.
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        // The short real sleep lets background threads make progress between looper passes.
        Thread.sleep(20)
    }
}

/** Runs [block] in the main scope, as the screens do, and waits for its result. */
fun <T> await(block: suspend () -> T): T {
    var result: Result<T>? = null
    // runCatching holds on to a failure so that getOrThrow rethrows it on the test thread.
    MainScope().launch { result = runCatching { block() } }
    waitUntil { result != null }
    return result!!.getOrThrow()
}

/**
 * Each test is a new install: the database object, the pay module's user and the token that Api's
 * client took live on in the test process, so the database is opened again, this install's user
 * fetched and its token handed to Api's client.
 */
fun newInstall() {
    // These lines find fields by name through reflection, so renaming instance, okHttpClientLazy
    // or token makes them throw NoSuchFieldException.
    AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    runBlocking { PaySdk.fetchUserInfo() }
    // Reading value builds the client if it has not been built yet.
    val client = Api::class.java.getDeclaredField("okHttpClientLazy").apply { isAccessible = true }.get(Api) as Lazy<*>
    (client.value as OkHttpClient).interceptors.filterIsInstance<ParamsInterceptor>().forEach {
        ParamsInterceptor::class.java.getDeclaredField("token").apply { isAccessible = true }
            .set(it, TokenUtils.getTK(RuntimeEnvironment.getApplication()))
    }
}

/** The view and its descendants of the given type, in layout order. */
fun <T : View> View.all(type: Class<T>): List<T> =
    (if (type.isInstance(this)) listOf(type.cast(this)!!) else emptyList()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(type) } } ?: emptyList())

/** Taps the launcher's tab with the tag. */
fun MainActivity.tab(tag: String) =
    findViewById<ViewGroup>(com.tao.zi.mtxjc.R.id.tab_container).all(View::class.java).first { it.tag == tag }.performClick()
