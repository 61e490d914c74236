/*
 * Hosts the app's Compose screen behind a privacy-consent gate and turns one custom intent action
 * into a switch of the shared view model to its home state. On first composition a saved
 * preference decides whether the privacy sheet is shown or consent is taken as already given; only
 * after consent does the main content appear and the launching intent get handled. Intents that
 * arrive later go through the same handler, and pausing clears the extras it stored.
 */
package com.dravenor.projectorcontrol

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.lifecycle.lifecycleScope
import app.control.DeviceListLoader
import app.control.MainContent
import app.control.VersionSaveAction
import app.theme.AppTheme
import app.theme.DisplayUnits
import app.ui.StatusBarStyle
import com.selnolix.yimultiscreen.ControlState
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.selnolix.yimultiscreen.privacy.PrivacyBottomSheet
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : AppCompatActivity() {

    val TAG = "MainActivity"
    /**
     * Hold the extras from the last handled home intent; both are reset to null in onPause.
     */
    var startAction: String? = null
    var filePath: String? = null

    fun handleIntent(intent: Intent?) {
        // Any other action, or a null intent, is ignored and leaves state and extras untouched.
        if (intent?.action == "intent.action.yimultiscreen.HOME") {
            viewModel.setUiState(ControlState.HomeState)
            startAction = intent.getStringExtra("startAction")
            filePath = intent.getStringExtra("filePath")
            Log.d(TAG, "onDisconnectAccidentally: startAction=$startAction filePath=$filePath")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "api = ${Build.VERSION.SDK_INT}")

        lifecycleScope.launch {
            DeviceListLoader(this@MainActivity)
        }

        setContent {
            val fontScale = LocalDensity.current.fontScale
            val widthPixels = LocalContext.current.resources.displayMetrics.widthPixels
            val widthDp = DisplayUnits.widthDp()
            val height = DisplayUnits.heightDp()
            // 创建 Density（动态使用当前的 density 和 fontScale）
            val density = LocalDensity.current.density
            Log.d(
                "DensityTrace",
                "fontScale=$fontScale widthPixels=$widthPixels widthDp=$widthDp height=$height density=$density"
            )
            AppTheme.applyTheme {
                // Provides a Density rebuilt from the current density and font scale to everything
                // composed inside.
                CompositionLocalProvider(
                    LocalDensity provides Density(density, fontScale)
                ) {
                    var isAgree by remember { mutableStateOf(false) }
                    // Keyed on Unit, so the preference check runs once when this composition
                    // starts, not on every recomposition.
                    LaunchedEffect(Unit) {
                        val context = baseContext
                        val fragmentManager = supportFragmentManager
                        val onAgree = { isAgree = true }
                        Log.d("PrivacyDialog", "PrivacyGuide: \u521b\u5efa\u9690\u79c1\u534f\u8bae\u5f39\u7a97")
                        val sharedPreferences = context.getSharedPreferences("main_activity", Context.MODE_PRIVATE)
                        // Show the privacy sheet until the current guide version has been accepted
                        if (sharedPreferences.getInt("privacy_guide_version", 0) < 1) {
                            // In this branch isAgree becomes true only through the onAgree passed
                            // to VersionSaveAction along with the same preference key.
                            PrivacyBottomSheet(VersionSaveAction(
                                sharedPreferences,
                                onAgree,
                                "privacy_guide_version")).show(fragmentManager, "")
                        } else {
                            onAgree()
                        }
                    }
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = Color.Transparent,
                    ) {
                        // Until consent, the surface stays empty and transparent, and no intent is
                        // handled.
                        if (isAgree) {
                            Log.d(TAG, "onCreate: go MainContent $viewModel")
                            MainContent()
                            // Runs once after MainContent first enters composition, so the
                            // launching intent is applied only after consent.
                            LaunchedEffect(Unit) {
                                handleIntent(intent)
                            }
                        }
                    }
                }
            }
        }

        // apply status bar style
        StatusBarStyle.applyDefaultStatusBar(this, window.decorView)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Routes intents delivered to the existing activity through the same action check as the
        // launch path.
        handleIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        startAction = null
        filePath = null
    }

    /**
     * Activity-scoped and created lazily on first access, so handleIntent and the log in the
     * content share one instance.
     */
    private val viewModel: SmartControlViewModel by viewModels()
}
