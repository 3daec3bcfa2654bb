package com.tao.zi.mtxjc

import android.os.Looper
import java.io.File
import java.net.Socket
import org.robolectric.Shadows.shadowOf

/** Starts the stand-in backend (stubs/server) once for the test run, on the port of api_base_url. */
object TestServer {
    const val BASE = "http://127.0.0.1:8765"

    fun start() {
        if (isUp()) return
        val process = ProcessBuilder("python3", "stubs/server/server.py", "--port", "8765", "--sms-interval", "1")
            .directory(File(System.getProperty("user.dir")))
            .redirectErrorStream(true)
            .redirectOutput(File("target/test-server.log"))
            .start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        repeat(100) {
            if (isUp()) return
            Thread.sleep(100)
        }
        error("stand-in server did not start")
    }

    private fun isUp() = try {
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
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
