package com.selnolix.yimultiscreen

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dravenor.projectorcontrol.MainApplication
import com.selnolix.yimultiscreen.privacy.PrivacyBottomSheet
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import tv.StandInTv

/**
 * Not a test: README "How to start the program" runs it with -Dtest=StartScreens. Starts the
 * stand-in TV, starts the app twice from its launcher intent and writes a PNG of each screen
 * reached to target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreens {
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()

    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS) }

    private fun start(): MainActivity {
        var activity: MainActivity? = null
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            .onActivity { activity = it }
        settle()
        return activity!!
    }

    private fun shoot(name: String, vararg windows: View) {
        val root = windows.first()
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEach { it.draw(canvas) }
        val file = File("target/screens/$name.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("$name: ${file.path}")
    }

    @Test
    fun run() {
        StandInTv(0, 0, "Stand-in TV", 9, 5000).use { tv ->
            System.setProperty("search.host", "127.0.0.1")
            System.setProperty("search.port", tv.udpPort().toString())
            println("Stand-in TV on 127.0.0.1: discovery UDP ${tv.udpPort()}, link TCP ${tv.tcpPort()}")

            val first = start()
            val sheet = first.supportFragmentManager.fragments.filterIsInstance<PrivacyBottomSheet>().single()
            shoot("first-start-privacy-sheet", first.window.decorView, sheet.dialog!!.window!!.decorView)
            val body = sheet.binding.bodyText
            (body.text as Spanned).getSpans(0, 1, ClickableSpan::class.java).single().onClick(body)
            sheet.binding.icon.performClick()
            settle()
            println("agreed: privacy_guide_version=" + app.getSharedPreferences("main_activity", 0).getInt("privacy_guide_version", 0))
            first.finish()

            val second = start()
            val sheets = second.supportFragmentManager.fragments.filterIsInstance<PrivacyBottomSheet>()
            shoot(if (sheets.isEmpty()) "second-start-home" else "second-start-privacy-sheet", second.window.decorView)
        }
    }
}
