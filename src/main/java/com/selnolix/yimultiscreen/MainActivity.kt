/*
 * Hosts a Compose screen and holds back its main content until two stored steps in the
 * "main_activity" preferences are satisfied. onCreate starts a device load in the lifecycle scope.
 * It then composes a tree that checks the privacy version and either shows the privacy sheet or
 * marks agreement. Only after agreement does it show either home guide images or MainContent. Once
 * MainContent is composed, a one-time effect may show a guide dialog and, unless the network check
 * reports a restricted state, passes the launch intent to handleIntent. Later intents go through
 * onNewIntent under the same check, and the fields handleIntent fills are cleared on every pause.
 */
package com.selnolix.yimultiscreen

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.lifecycleScope
import app.control.VersionSaveAction
import app.dialog.GuideDialog
import app.theme.AppTheme
import app.theme.DisplayUnits
import app.ui.StatusBarStyle
import app.ui2.ConnectedDeviceLoader
import app.ui2.GuideTapCoroutine
import com.selnolix.yimultiscreen.privacy.PrivacyBottomSheet
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import update.NetworkCheckUtils

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    val TAG = "MainActivity"
    /**
     * Activity-scoped view model; handleIntent switches its UI state, and viewModel() hands out
     * this same instance.
     */
    private val smartControlViewModel: SmartControlViewModel by viewModels()
    /**
     * Details from the last HOME intent: set by handleIntent and reset to null in onPause, so they
     * are non-null only between such an intent and the next pause.
     */
    var startAction: String? = null
    var filePath: String? = null
    var dataUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "api = ${Build.VERSION.SDK_INT}")
        // Runs in lifecycleScope, so it is cancelled if the activity is destroyed first; it is not
        // awaited and proceeds alongside composition.
        lifecycleScope.launch { ConnectedDeviceLoader(this@MainActivity).load() }

        setContent {
            // These values are only logged, and density and fontScale are reused below to build
            // the Density given to the themed tree.
            val fontScale = LocalDensity.current.fontScale
            val widthPixels = LocalContext.current.resources.displayMetrics.widthPixels
            val heightPixels = LocalContext.current.resources.displayMetrics.heightPixels
            val widthPx = DisplayUnits.screenWidthDp()
            val heightPx = DisplayUnits.screenHeightDp()
            val density = LocalDensity.current.density
            Log.d(
                "DensityTrace",
                "fontScale=$fontScale widthPixels=$widthPixels heightPixels=$heightPixels width=$widthPx height=$heightPx density=$density"
            )
            AppTheme.applyTheme {
                // Provides a Density rebuilt from the density and font scale read above, so
                // everything under the theme sees exactly those values.
                CompositionLocalProvider(
                    LocalDensity provides Density(
                        density = density,
                        fontScale = fontScale,
                    )
                ) {
                    // 隐私协议弹窗
                    val isPrivacyAgree = remember { mutableStateOf(false) }
                    // Keyed on Unit, so the check runs once when this composition starts, not on
                    // every recomposition; the Surface below stays empty until isPrivacyAgree
                    // turns true.
                    LaunchedEffect(Unit) {
                        val context = this@MainActivity.baseContext
                        val fragmentManager = supportFragmentManager
                        val onAgree: () -> Unit = { isPrivacyAgree.value = true }
                        Log.d("PrivacyDialog", "PrivacyGuide: \u521b\u5efa\u9690\u79c1\u534f\u8bae\u5f39\u7a97")
                        val privacyPreferences = context.getSharedPreferences("main_activity", Context.MODE_PRIVATE)
                        // A missing key reads as 0, so a first launch always shows the sheet;
                        // VersionSaveAction gets the preferences and key name along with the
                        // callback.
                        if (privacyPreferences.getInt("privacy_guide_version", 0) < 1) {
                            PrivacyBottomSheet(VersionSaveAction(privacyPreferences, onAgree, "privacy_guide_version"))
                                .show(fragmentManager, "")
                        } else {
                            // A stored version of 1 or more counts as already agreed, so the
                            // content appears without the sheet.
                            onAgree()
                        }
                    }
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = Color.Transparent,
                    ) {
                        // Nothing below composes until agreement, so the guide, MainContent and
                        // the intent handling all wait on the privacy step.
                        if (isPrivacyAgree.value) {
                            // 使用状态变量
                            val guideImageIndex = remember { mutableStateOf(0) }
                            val guideImages = remember { emptyList<Int>() }
                            val context = LocalContext.current
                            val sharedPreferences = context.getSharedPreferences("main_activity", Context.MODE_PRIVATE)
                            // The guide shows only while the index is inside the image list and
                            // the stored home guide version is below 1; taps go to
                            // GuideTapCoroutine, which gets the index state, the list, the
                            // preferences and the key name.
                            if (guideImageIndex.value < guideImages.size && sharedPreferences.getInt("home_guide_version", 0) < 1) {
                                // 显示引导图
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .pointerInput(
                                            Unit,
                                            GuideTapCoroutine(
                                                guideImageIndex,
                                                guideImages,
                                                sharedPreferences,
                                                "home_guide_version"
                                            )
                                        )
                                ) {
                                    // The index is kept in range by the size check above;
                                    // FillBounds stretches the image over the whole screen without
                                    // keeping its aspect ratio.
                                    Image(
                                        painter = painterResource(id = guideImages[guideImageIndex.value]),
                                        contentDescription = "",
                                        modifier = Modifier.fillMaxSize(),
                                        contentScale = ContentScale.FillBounds
                                    )
                                }
                            } else {
                                // 主ui
                                Log.d(TAG, "onCreate: go MainContent $smartControlViewModel")
                                MainContent()
                                // Runs once when this branch first composes. In a restricted state
                                // the guide dialog is made non-cancelable and the launch intent is
                                // not handled.
                                LaunchedEffect(Unit) {
                                    if (NetworkCheckUtils.shouldShowGuide(applicationContext)) {
                                        val guideDialog = GuideDialog(this@MainActivity)
                                        if (NetworkCheckUtils.isRestricted(applicationContext)) {
                                            guideDialog.setCancelable(false)
                                        } else {
                                            guideDialog.setCancelable(true)
                                        }
                                        guideDialog.show()
                                    }

                                    if (!NetworkCheckUtils.isRestricted(applicationContext)) {
                                        // Reads the activity's intent; onNewIntent does not call
                                        // setIntent, so this stays the intent the activity was
                                        // started with.
                                        handleIntent(intent)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Called on every onCreate, including recreation, right after the content is set.
        StatusBarStyle.applyDefaultStatusBar(this, window.decorView)
    }

    /**
     * Exposes the same instance that handleIntent updates.
     */
    fun viewModel(): SmartControlViewModel = smartControlViewModel

    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Same gate as the launch path: in a restricted state a new intent is ignored and the
        // stored fields keep their previous values.
        if (!NetworkCheckUtils.isRestricted(applicationContext)) {
            handleIntent(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        // A resume does not restore these, so any reader must use them before the activity leaves
        // the foreground.
        startAction = null
        filePath = null
        dataUri = null
    }

    /**
     * Only the HOME action is acted on; a null intent or any other action leaves the UI state and
     * fields untouched. The UI switches to HomeState before the extras are stored, and a missing
     * extra stores null.
     */
    fun handleIntent(intent: Intent?) {
        val action = intent?.action
        if (intent != null && action == "intent.action.yimultiscreen.HOME") {
            smartControlViewModel.setUiState(ControlState.HomeState)
            startAction = intent.getStringExtra("startAction")
            filePath = intent.getStringExtra("filePath")
            dataUri = intent.data
            Log.d(TAG, "onDisconnectAccidentally: startAction=$startAction filePath=$filePath uri=$dataUri")
        }
    }
}
