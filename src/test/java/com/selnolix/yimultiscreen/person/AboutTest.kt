/*
 * Robolectric tests of AboutActivity covering the version line, the update check that settles
 * after fake time passes, clearing app data through a ConfirmDialog, and the license link opening
 * WebActivity. openAbout sets the active network's capabilities before building the activity. It
 * returns the activity together with its data binding, whose generated fields the tests read
 * directly.
 */
package com.selnolix.yimultiscreen.person

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selnolix.yimultiscreen.databinding.ActivityAboutBindingImpl
import com.selnolix.yimultiscreen.person.about.AboutActivity
import com.selnolix.yimultiscreen.person.about.WebActivity
import confirm.ConfirmDialog
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(AndroidJUnit4::class)
class AboutTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun openAbout(online: Boolean): Pair<AboutActivity, ActivityAboutBindingImpl> {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // Capabilities are set on the active network either way, and online only adds the internet
        // capability.
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The first child of the content frame is the layout root that DataBindingUtil.getBinding
        // needs. The Impl type exposes the generated mboundView fields for views without ids.
        val root = about.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        return about to DataBindingUtil.getBinding<ActivityAboutBindingImpl>(root)!!
    }

    @Test
    fun versionUpdateCheckAndClearData() {
        val (about, binding) = openAbout(online = true)
        assertEquals("aa 1.0 (1)", binding.copyrightText.text.toString())
        assertEquals("Checking…", binding.mboundView2.text.toString())
        // The root layout is not clickable while the check is running.
        assertFalse(binding.rootLayout.isClickable)

        // Two seconds of fake time let the check finish. Online, it ends up to date, hides
        // mboundView2 and shows mboundView3.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertEquals("Up to date", binding.mboundView2.text.toString())
        assertTrue(binding.rootLayout.isClickable)
        assertEquals(View.VISIBLE, binding.mboundView3.visibility)
        assertEquals(View.GONE, binding.mboundView2.visibility)

        // The shadow records whether user data was cleared, which tells cancel apart from confirm.
        val manager = shadowOf(about.getSystemService(ActivityManager::class.java))
        binding.updateText.performClick()
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertTrue(dialog.isShowing)
        dialog.binding.cancelButton.performClick()
        assertFalse(dialog.isShowing)
        assertFalse(manager.isApplicationUserDataCleared)

        // A second click opens a new ConfirmDialog, and its confirm button clears the user data.
        binding.updateText.performClick()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).binding.confirmButton.performClick()
        assertTrue(manager.isApplicationUserDataCleared)
    }

    @Test
    fun offlineCheckFindsNoUpdate() {
        val (_, binding) = openAbout(online = false)
        // Offline, after the same two seconds, mboundView2 stays visible and mboundView3 stays
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, binding.mboundView2.visibility)
        assertEquals(View.GONE, binding.mboundView3.visibility)
    }

    @Test
    fun licenseOpensInTheWebScreen() {
        val (about, binding) = openAbout(online = true)
        binding.licenseText.performClick()
        val intent = shadowOf(about).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertEquals("about:blank", intent.dataString)

        // WebActivity is built from the captured intent, so its web view loads the data string
        // that the intent carries.
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("about:blank", shadowOf(web.binding.webView).lastLoadedUrl)
        // The toolbar title comes from the common module's layout, and the license screen sets it.
        val title = web.findViewById<TextView>(com.selnolix.common.R.id.base_toolbar_title)
        assertEquals("User agreement", title!!.text.toString())
    }
}
