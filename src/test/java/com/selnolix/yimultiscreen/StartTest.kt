/*
 * Robolectric tests of how MainActivity starts: the privacy sheet on first launch, after
 * recreation and when refused, a HOME intent's pending action started once a TV connects, and the
 * GuideDialog shown when the network has no internet or is blocked. Activities are launched
 * through ActivityScenario and collected, so tearDown can close them. The main looper is driven by
 * hand with idle. Tests that skip the sheet commit privacy_guide_version 1 first. The one test
 * that connects keeps its StandInTv in tv, so tearDown closes it.
 */
package com.selnolix.yimultiscreen

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.device.model.AlivePacketSender
import app.device.model.Device2
import app.device.model.DeviceState
import app.device.model.PacketListener
import app.dialog.GuideDialog
import app.network.AppState
import com.dravenor.projectorcontrol.MainApplication
import com.selnolix.yimultiscreen.privacy.PrivacyBottomSheet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import tv.StandInTv

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    /**
     * MainActivity checks this file and key. It reads 0 until the sheet is agreed, and the tests
     * read it to tell whether agreeing was stored.
     */
    private val prefs = app.getSharedPreferences("main_activity", Context.MODE_PRIVATE)
    /**
     * Set only by the test that connects, so in the other tests tearDown's close is skipped.
     */
    private var tv: StandInTv? = null
    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    // The home's animations leave a frame scheduled on Compose's main dispatcher; closing the
    // activities and idling lets it run, or the next test's composition would never be recomposed.
    @After
    fun tearDown() {
        tv?.close()
        scenarios.forEach { it.close() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Ten 50 ms steps move the main looper half a second forward in fake time per call.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS) }

    private fun launch(intent: Intent): MainActivity {
        var activity: MainActivity? = null
        // Each scenario is recorded before onActivity runs, so tearDown closes it even if the test
        // fails later.
        ActivityScenario.launch<MainActivity>(intent).also { scenarios += it }.onActivity { activity = it }
        idle()
        return activity!!
    }

    private fun sheet(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<PrivacyBottomSheet>().singleOrNull()

    @Test
    fun firstStartShowsTheSheetAgreeingStoresItsVersionAndTheNextStartSkipsIt() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launcher.component!!.className)
        val first = launch(launcher)
        // The application was injected through the singleton component.
        assertEquals(first.viewModel().connProvider, app.connRepo)
        assertEquals(first.viewModel().searchRepo, app.searchRepo)

        val binding = sheet(first)!!.binding
        // Tapping the icon before ticking only shows the tip.
        binding.icon.performClick()
        idle()
        assertEquals(0, prefs.getInt("privacy_guide_version", 0))
        (binding.bodyText.text as Spanned).getSpans(0, 1, ClickableSpan::class.java).single().onClick(binding.bodyText)
        binding.icon.performClick()
        idle()
        assertEquals(1, prefs.getInt("privacy_guide_version", 0))
        assertNull(sheet(first))

        val second = launch(launcher)
        assertNull(sheet(second))
    }

    @Test
    fun theSheetIsMadeAgainWhenTheScreenIsRecreated() {
        val scenario = ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        scenarios += scenario
        idle()
        // As on a rotation: the shown sheet comes back from the saved state.
        scenario.recreate()
        idle()
        // recreate replaces the activity, so the check runs through the scenario's onActivity
        // rather than on a held reference.
        scenario.onActivity { assertTrue(it.supportFragmentManager.fragments.any { f -> f is PrivacyBottomSheet }) }
    }

    @Test
    fun refusingFinishesTheActivity() {
        val activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Refusing finishes the activity without writing the version, so the first test's case of
        // a stored 0 still holds on the next start.
        sheet(activity)!!.binding.cancelText.performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(0, prefs.getInt("privacy_guide_version", 0))
    }

    @Test
    fun homeIntentOpensThePanelAndStartsThePendingActionOnceTheTvConnects() {
        prefs.edit().putInt("privacy_guide_version", 1).commit()
        // The intent carries a pending startAction with a file path and a content uri, which must
        // only be started after the TV connects.
        val home = Intent("intent.action.yimultiscreen.HOME").setPackage(app.packageName)
            .addCategory(Intent.CATEGORY_DEFAULT)
            .putExtra("startAction", "intent.action.yimultiscreen.DOCUMENT")
            .putExtra("filePath", "/sdcard/Download/a.pdf")
            .setDataAndType(Uri.parse("content://files/a.pdf"), "application/pdf")
        val activity = launch(home)
        val vm = activity.viewModel()
        assertEquals(ControlState.HomeState, vm.uiState.value)

        val standIn = StandInTv(0, 0, "Living Room TV", 9, 0).also { tv = it }
        vm.connect(activity, Device2.Sdk9Device("Living Room TV", "127.0.0.1", standIn.mac, "standin", standIn.serial, standIn.tcpPort(), standIn.udpPort()))
        runBlocking { withTimeout(5_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }
        var started: Intent? = null
        // Up to 100 rounds, each idling half a second of fake time and sleeping 50 ms of real time
        // when nothing has started yet, because the link runs on real threads.
        for (i in 0 until 100) {
            idle()
            started = shadowOf(activity).nextStartedActivity ?: run { Thread.sleep(50); null }
            if (started != null) break
        }
        assertEquals("intent.action.yimultiscreen.DOCUMENT", started!!.action)
        assertEquals(app.packageName, started.`package`)
        assertEquals("/sdcard/Download/a.pdf", started.getStringExtra("filePath"))
        // An opened file's uri goes on with the read grant.
        assertEquals(Uri.parse("content://files/a.pdf"), started.data)
        assertTrue(started.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // After the action has been started, startAction reads null.
        assertNull(activity.startAction)
        // The TV's cast-state reply (0xE255, code 1) is what the cards read as castState.
        for (i in 0 until 100) if (AppState.Holder.INSTANCE.castState.value != true) { Thread.sleep(50); idle() }
        assertEquals(true, AppState.Holder.INSTANCE.castState.value)
        // A listener after the link's receiver still gets the stop while ServerStateListener
        // removes the receiver during the dispatch.
        val received = CopyOnWriteArrayList<Int>()
        AlivePacketSender.listeners.add(object : PacketListener {
            override fun onPacket(what: Int, packet: ByteArray) { received += what }
        })

        // The TV stopping its server (57941, state false) disconnects the phone.
        val saved = app.getSharedPreferences("connected_device", Context.MODE_PRIVATE)
        // The test first waits for the device to be saved, so the later empty value shows the
        // disconnect cleared it rather than it never being written.
        for (i in 0 until 100) if (saved.getString("last_device", "").isNullOrEmpty()) Thread.sleep(50)
        assertTrue(saved.getString("last_device", "")!!.isNotEmpty())
        standIn.stopServer()
        runBlocking { withTimeout(5_000) { AlivePacketSender.connectionState.first { it == DeviceState.NotConnected.DEFAULT } } }
        // A null default tells apart a key that still exists with an empty string from a key that
        // was removed.
        assertEquals("", saved.getString("last_device", null))
        for (i in 0 until 100) if (57941 !in received) Thread.sleep(50)
        assertTrue(57941 in received)
        idle()
        // The server stop also sets castState back to false.
        assertEquals(false, AppState.Holder.INSTANCE.castState.value)
    }

    @Test
    fun guideDialogShowsWithoutInternetAndRestrictedModeKeepsItAndIgnoresTheHomeIntent() {
        prefs.edit().putInt("privacy_guide_version", 1).commit()
        val home = Intent("intent.action.yimultiscreen.HOME").setPackage(app.packageName)
            .putExtra("startAction", "intent.action.yimultiscreen.DOCUMENT")
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // With the internet capability and no transport, the first launch shows no dialog and
        // keeps the HOME intent's startAction.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, internet)
        assertEquals("intent.action.yimultiscreen.DOCUMENT", launch(home).startAction)
        assertNull(ShadowDialog.getLatestDialog())

        // Null capabilities on the active network count as no internet, so a cancelable
        // GuideDialog appears.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, null)
        launch(home)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is GuideDialog && dialog.isShowing && shadowOf(dialog).isCancelable)

        // A BLOCKED Wi-Fi network info is what the test calls restricted mode. It brings a new
        // GuideDialog that cannot be cancelled, drops startAction and leaves the view model at
        // InitialState.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.BLOCKED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        val restricted = launch(home)
        assertNotSame(dialog, ShadowDialog.getLatestDialog())
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable)
        assertNull(restricted.startAction)
        assertEquals(ControlState.InitialState, restricted.viewModel().uiState.value)
    }
}
