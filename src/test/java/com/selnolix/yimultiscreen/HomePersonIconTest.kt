/*
 * Robolectric tests of the home that MainActivity composes, with privacy_guide_version already set
 * to 1. The rule chain commits that preference before the compose rule launches the activity. Each
 * test then clicks a node and checks either the next activity started or the
 * SmartControlViewModel's state.
 */
package com.selnolix.yimultiscreen

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.selnolix.yimultiscreen.person.page.MyPageActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home as MainActivity composes it, privacy already agreed: the person icon opens my page; the cards are on it. */
@RunWith(RobolectricTestRunner::class)
class HomePersonIconTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("main_activity", Context.MODE_PRIVATE)
                .edit().putInt("privacy_guide_version", 1).commit()
        }
    }).around(compose)

    @Test
    fun personIconOpensMyPage() {
        // The tab bar's icons have empty descriptions; the person icon is the rightmost.
        val icons = compose.onAllNodesWithContentDescription("")
        val nodes = icons.fetchSemanticsNodes()
        // The matched collection is clicked by index, not by node, so indexOf maps the node with
        // the largest left edge back to its position.
        icons[nodes.indexOf(nodes.maxBy { it.boundsInRoot.left })].performClick()
        compose.waitForIdle()
        assertEquals(MyPageActivity::class.java.name, shadowOf(compose.activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aHomeCardOpensTheDevicePanelWhileNoTvIsConnected() {
        compose.onNodeWithContentDescription("bd").performClick()
        compose.waitForIdle()
        // ViewModelProvider on the activity returns the instance held in the activity's store, so
        // this is the same view model the click acted on.
        assertEquals(ControlState.HomeState, ViewModelProvider(compose.activity)[SmartControlViewModel::class.java].uiState.value)
    }
}
