package com.selnolix.tool.app

import android.app.AppOpsManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.device.model.AlivePacketSender
import app.device.model.Device2
import app.device.model.DeviceState
import com.selnolix.tool.R
import com.selnolix.tool.databinding.DialogInstallLoadingBindingImpl
import com.selnolix.yimultiscreen.SmartControlViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.PackageRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import tv.StandInTv
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class AppInstallTest {
    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * The TV's mac, serial and ports feed the Sdk9Device that setUp connects to.
     */
    private val tv = StandInTv(0, 0, "Living Room TV", 9, 0)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val vm = SmartControlViewModel()

    @Before
    fun setUp() {
        // The download URLs asserted below expect this loopback address.
        System.setProperty("local.ip", "127.0.0.1")
        // All-files access, which the screen needs to list the phone's storage.
        ShadowEnvironment.addExternalDir("emulated")
        // The phone's shared storage, the only place the file server serves from, is the test's folder.
        ShadowEnvironment.setStorageDirectory(tmp.root.toPath())
        // A shared file is copied to its Downloads folder.
        ShadowEnvironment.setExternalStoragePublicDirectory(tmp.root.toPath())
        // Sets the manage_external_storage app op to allowed for this app's uid and package.
        shadowOf(context.getSystemService(AppOpsManager::class.java))
            .setMode("android:manage_external_storage", context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_ALLOWED)
        // Connecting is asynchronous; the next two lines block until it has taken effect.
        vm.connect(context, Device2.Sdk9Device("Living Room TV", "127.0.0.1", tv.mac, "standin", tv.serial, tv.tcpPort(), tv.udpPort()))
        // withTimeout throws after 5 s if the state never becomes Connected, failing setUp.
        runBlocking { withTimeout(5_000) { AlivePacketSender.connectionState.first { it is DeviceState.Connected } } }
        // Tests start only after the TV has received a 0x6255 packet, or setUp fails after 5 s.
        assertNotNull(tv.await(0x6255, 5_000))
    }

    @After
    fun tearDown() {
        // Disconnects before closing the TV, then drains the main looper so callbacks queued by
        // this test do not run during the next one.
        vm.disconnect(context, true)
        tv.close()
        System.clearProperty("local.ip")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Polls done() for up to 10 s. Each round advances the main looper's clock by 20 ms, which
     * runs delayed posts, and sleeps 20 ms of real time so background threads progress. On
     * timeout, check throws IllegalStateException naming what.
     */
    private fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** The screen as the home screen starts it once connected, its storage root being [root]. */
    private fun open(root: File, filePath: String? = null): AppInstallActivity {
        // Resolving the action checks the screen is reachable the way the home screen starts it,
        // not only by its class.
        val intent = Intent("intent.action.yimultiscreen.APP_INSTALL").setPackage(context.packageName)
        filePath?.let { intent.putExtra("filePath", it) }
        val resolved = context.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(AppInstallActivity::class.java.name, resolved)
        val controller = Robolectric.buildActivity(AppInstallActivity::class.java, intent)
        // These private fields are set after buildActivity creates the instance but before setup()
        // runs its lifecycle. Browsing therefore starts at root. Renaming a field makes
        // getDeclaredField throw NoSuchFieldException.
        for ((name, value) in listOf("rootPath" to root.path, "currentPath" to root.path, "currentFile" to root)) {
            AppInstallActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.set(controller.get(), value)
        }
        return controller.setup().get()
    }

    private fun tapRow(activity: AppInstallActivity, name: String) {
        // Lets the list lay out first. Only attached children are searched, and first() throws
        // NoSuchElementException when no visible row has that name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.app_install_doc_name)!!.text == name }
        row.performClick()
    }

    /** Taps the file (unless the screen was handed it), confirms, and returns the result dialog as it first shows. */
    private fun install(activity: AppInstallActivity, name: String?): InstallLoadingDialog {
        name?.let { tapRow(activity, it) }
        // The latest dialog must be the tips dialog holding the confirm button; the !! fails
        // otherwise.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.app_install_tips_confirm_btn)!!.performClick()
        // Runs main-looper tasks one at a time. The loading dialog is thus returned in the first
        // state it shows, before later tasks can move it on.
        while (ShadowDialog.getLatestDialog() !is InstallLoadingDialog) shadowOf(Looper.getMainLooper()).runOneTask()
        return ShadowDialog.getLatestDialog() as InstallLoadingDialog
    }

    /**
     * Writes a zip with two entries of patterned bytes, 20,000 and 40,000 long, under the given
     * name.
     */
    private fun apk(dir: File, name: String) = File(dir, name).apply {
        ZipOutputStream(outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("AndroidManifest.xml"))
            zip.write(ByteArray(20_000) { it.toByte() })
            zip.putNextEntry(ZipEntry("classes.dex"))
            zip.write(ByteArray(40_000) { (it * 7).toByte() })
        }
    }

    @Test
    fun anApkBrowsedToIsDownloadedByTheTvInstalledAndOpened() {
        val root = tmp.newFolder("storage")
        val apk = apk(File(root, "Download").apply { mkdir() }, "notes app.apk")
        val activity = open(root)
        // The first child of current_location holds the location text: the internal_storage label
        // at the root, and a root-relative path such as "/Download" below it.
        val location = activity.findViewById<android.view.ViewGroup>(R.id.current_location)!!.getChildAt(0) as TextView
        assertEquals(context.getString(R.string.internal_storage), location.text)
        tapRow(activity, "Download")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("/Download", location.text)

        val dialog = install(activity, "notes app.apk")
        val binding = dialog.binding as DialogInstallLoadingBindingImpl
        // Applies pending binding changes to the views now, so the reads below see the dialog's
        // current state.
        binding.executePendingBindings()
        assertEquals(InstallLoadingDialog.InstallState.LOADING, dialog.state)
        assertEquals(View.VISIBLE, binding.progressBar.visibility)
        assertEquals(context.getString(R.string.app_install_result_loading), binding.statusText.text)
        assertEquals("notes app.apk", binding.apkNameText.text)

        // The TV fetched the file from the phone's server, told its progress and installed it.
        val request = String(tv.await(0x5100, 5_000)!!.body())
        assertTrue(request, request.contains("\"downloadUrl\":\"http:\\/\\/127.0.0.1:8087" + apk.parent.replace("/", "\\/") + "\\/notes+app.apk\""))
        waitUntil("the result") { dialog.state == InstallLoadingDialog.InstallState.SUCCESS }
        binding.executePendingBindings()
        assertEquals(listOf("notes app.apk"), tv.installed())
        // The progress report from the TV is logged under tag "devtag" in exactly this form.
        assertTrue(ShadowLog.getLogsForTag("devtag").any { it.msg == "callback: progress:100,packageNamenotes app.apk" })
        assertEquals(context.getString(R.string.app_install_result_success), binding.statusText.text)
        assertEquals(View.GONE, binding.progressBar.visibility)
        assertEquals(View.VISIBLE, binding.contentLayout.visibility)
        // A successful install records the package in PackageRegistry under the file name.
        assertTrue(PackageRegistry.packages.any { it.packageName == "notes app.apk" })

        binding.openButton.performClick()
        waitUntil("the open request") { tv.opened().isNotEmpty() }
        assertEquals(listOf("notes app.apk"), tv.opened())
        // Opening the app also dismisses the result dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun anApkSharedOrOpenedOnAWifiWithInternetIsInstalledAtOnce() {
        // Marks the active network as Wi-Fi with internet capability, the condition this test's
        // shared files rely on.
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        val apk = apk(tmp.newFolder("shared"), "shared notes.apk")
        val uri = Uri.parse("content://files/shared notes.apk")
        // Reads of the content URI return the APK's bytes. The screen copies them into the public
        // downloads folder, which setUp pointed at the temporary folder.
        shadowOf(context.contentResolver).registerInputStreamSupplier(uri) { apk.inputStream() }
        val send = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri)
        val activity = Robolectric.buildActivity(AppInstallActivity::class.java, send).setup().get()
        // null skips tapping a row: the screen already holds the shared file, so only the confirm
        // is pressed.
        install(activity, null)
        waitUntil("the install") { tv.installed().isNotEmpty() }
        assertEquals(listOf("shared notes.apk"), tv.installed())
        // No other activity is started; the screen handles the share itself.
        assertNull(shadowOf(activity).nextStartedActivity)

        // Opened from a download whose name has no extension, it is kept as an .apk.
        val download = Uri.parse("content://downloads/all_downloads/42")
        shadowOf(context.contentResolver).registerInputStreamSupplier(download) { apk.inputStream() }
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(download, "application/vnd.android.package-archive")
        // The installed name is the URI's last segment "42" with ".apk" appended, as the next
        // assertion shows.
        install(Robolectric.buildActivity(AppInstallActivity::class.java, view).setup().get(), null)
        waitUntil("the second install") { tv.installed().size == 2 }
        assertEquals(listOf("shared notes.apk", "42.apk"), tv.installed())
    }

    @Test
    fun aFileThatIsNotAnApkFailsOnTheTvAndANameWithoutApkFailsAtOnce() {
        val root = tmp.newFolder("storage")
        val broken = File(root, "broken.apk").apply { writeText("not a zip") }
        File(root, "readme.txt").writeText("text")
        // The home screen hands over a file shared to the app before a device was connected.
        val activity = open(root, broken.path)

        // The TV receives the text file, fails to install it, and reports failure, which moves the
        // dialog to FAILED.
        val dialog = install(activity, null)
        waitUntil("the result") { dialog.state == InstallLoadingDialog.InstallState.FAILED }
        val binding = dialog.binding as DialogInstallLoadingBindingImpl
        binding.executePendingBindings()
        assertEquals(context.getString(R.string.app_install_result_failure), binding.statusText.text)
        // After a failure the execute button reads "Got it".
        assertEquals(context.getString(R.string.app_install_btn_got_it), binding.executeButton.text)
        assertTrue(tv.installed().isEmpty())
        // "Got it" after a failure drops the package, so it can be sent again.
        binding.executeButton.performClick()
        assertFalse(AppInstallManager.installEntries.containsKey("broken.apk"))

        // A file whose name lacks "apk" fails on the phone; nothing goes to the TV.
        val installs = tv.received().count { it.command == 0x5100 }
        val local = install(activity, "readme.txt")
        // The failure is already set when the dialog first shows, because the check happens on the
        // phone.
        assertEquals(InstallLoadingDialog.InstallState.FAILED, local.state)
        // Gives any stray send time to reach the TV before the count is compared.
        Thread.sleep(300)
        assertEquals(installs, tv.received().count { it.command == 0x5100 })

        // Without a device a tap only says so.
        vm.disconnect(context, true)
        // Waits for the state to leave Connected, since disconnect completes asynchronously.
        waitUntil("the disconnect") { AlivePacketSender.connectionState.value !is DeviceState.Connected }
        tapRow(activity, "broken.apk")
        assertEquals(context.getString(R.string.state_not_connected_toast), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun onlyAnUninstallResultDropsAPackageAndOtherPacketsChangeNothing() {
        // Each packet below is fed directly to the handler, with no socket involved.
        val handler = SocketPacketHandler()
        PackageRegistry.packages.add(PackageRegistry.Entry().also { it.packageName = "com.example.tv" })
        fun installed() = PackageRegistry.packages.any { it.packageName == "com.example.tv" }
        // A progress report, an uninstall report under another command, a report of type 4, and
        // unparsable bytes each leave the package registered.
        handler.onPacket(0x5100, """{"cmd":20749,"packageName":"com.example.tv","progress":50}""".toByteArray())
        handler.onPacket(0x4005, """{"cmd":20748,"type":2,"packageName":"com.example.tv"}""".toByteArray())
        handler.onPacket(0x5100, """{"cmd":20748,"type":4,"packageName":"com.example.tv"}""".toByteArray())
        handler.onPacket(0x5100, "not json".toByteArray())
        assertTrue(installed())
        // Only command 0x5100 with cmd 20748 and type 2 removes the package.
        handler.onPacket(0x5100, """{"cmd":20748,"type":2,"packageName":"com.example.tv"}""".toByteArray())
        // The removal is posted to the main looper, so the looper is drained before checking.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(installed())
        // An uninstall shows no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
