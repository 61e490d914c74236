/*
 * Launches MainActivity twice from the launcher intent under Robolectric's native graphics and
 * writes each screen reached to a PNG. The first start, where the privacy sheet must be present,
 * is agreed through the sheet's span and icon, and the second start is drawn after that. A
 * StandInTv listens on localhost for the whole run, with discovery pointed at its UDP port. The
 * active network is set to Wi-Fi with internet before either launch. settle drives the main looper
 * between steps, so fragments and dialogs exist before shoot draws and reports them.
 */
package com.selnolix.yimultiscreen

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.dialog.GuideDialog
import com.dravenor.projectorcontrol.MainApplication
import com.selnolix.yimultiscreen.privacy.PrivacyBottomSheet
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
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

    /**
     * Twenty 50 ms steps move the main looper one second forward in fake time, so posted and
     * delayed work up to that point runs.
     */
    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS) }

    private fun start(): MainActivity {
        var activity: MainActivity? = null
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            .onActivity { activity = it }
        settle()
        // The !! fails the run if onActivity never handed over the activity.
        return activity!!
    }

    /** Draws the activity's window and the dialogs over it into target/screens/<name>.png. */
    private fun shoot(name: String, activity: MainActivity) {
        // Only dialogs still showing are drawn, because the shown-dialog list can also hold
        // dialogs that were dismissed earlier.
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }
        val windows = listOf(activity.window.decorView) + dialogs.map { it.window!!.decorView }
        // The activity's decor view sets the bitmap size, and the windows are drawn over it in
        // list order, with dialogs last.
        val bitmap = Bitmap.createBitmap(windows[0].width, windows[0].height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEach {
            // A dialog smaller than the screen sits in its middle.
            canvas.save()
            // For example, a 900x600 dialog on a 1080x1920 bitmap is translated by (90, 660).
            canvas.translate((bitmap.width - it.width) / 2f, (bitmap.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screens/$name.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The printed line names the screen by whether a PrivacyBottomSheet fragment or a showing
        // GuideDialog was present when it was drawn.
        val sheet = activity.supportFragmentManager.fragments.any { it is PrivacyBottomSheet }
        val guide = dialogs.any { it is GuideDialog }
        println("$name: " + (if (sheet) "privacy sheet" else "home") + (if (guide) " with the guide dialog" else "") + ", ${file.path}")
    }

    @Test
    fun run() {
        // use closes the TV when run ends, even if a step throws.
        StandInTv(0, 0, "Stand-in TV", 9, 5000).use { tv ->
            System.setProperty("search.host", "127.0.0.1")
            System.setProperty("search.port", tv.udpPort().toString())
            println("Stand-in TV on 127.0.0.1: discovery UDP ${tv.udpPort()}, link TCP ${tv.tcpPort()}")
            // The phone is on a Wi-Fi that reaches the internet.
            val cm = app.getSystemService(ConnectivityManager::class.java)!!
            val wifi = ShadowNetworkCapabilities.newInstance()
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            // Both the Wi-Fi transport and the internet capability are set, because without
            // internet MainActivity shows a GuideDialog, as StartTest checks.
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)

            val first = start()
            shoot("first-start", first)
            val sheet = first.supportFragmentManager.fragments.filterIsInstance<PrivacyBottomSheet>().single()
            val body = sheet.binding.bodyText
            (body.text as Spanned).getSpans(0, 1, ClickableSpan::class.java).single().onClick(body)
            sheet.binding.icon.performClick()
            settle()
            println("agreed: privacy_guide_version=" + app.getSharedPreferences("main_activity", 0).getInt("privacy_guide_version", 0))
            first.finish()

            // The second start reads the stored version, and shoot reports which screen it opened
            // on.
            shoot("second-start", start())
        }
    }
}
