/*
 * Launches whichever activity the manifest names as launcher and waits three seconds of wall time
 * while pumping the main looper. It then draws the decor view into a bitmap, saves it as a PNG,
 * and prints every visible non-blank text in layout order.
 */
package com.tools.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tao.zi.mtxjc.TestServer
import com.tao.zi.mtxjc.waitUntil
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app from its manifest's launcher activity, with the stand-in server, then saves the
 * screen to target/screen.png and prints the texts it shows. Not part of the test run:
 * `mvn -q test -Dtest=AppRun` (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class AppRun {
    @Test
    fun run() {
        TestServer.start()
        val app = RuntimeEnvironment.getApplication()
        // The !! fails when the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<AppCompatActivity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        val start = System.currentTimeMillis()
        // The wait uses the wall clock, so start-up calls to the server have time to return and
        // post their results.
        waitUntil { System.currentTimeMillis() - start > 3000 }
        val root = activity.window.decorView
        // Native graphics mode draws real pixels; at xxhdpi, 3 px per dp, the 360 by 640 dp screen
        // is 1080 by 1920 px.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        // PNG ignores the quality value, and use closes the stream afterwards.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${launch.component!!.className}: ${file.absolutePath}")
        texts(root).forEach(::println)
    }

    private fun texts(view: View): List<String> = when {
        // An invisible or gone view drops its whole subtree, so none of its texts are printed.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
