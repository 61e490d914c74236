/*
 * Hosts the DLNA cast screen and puts either a photo or a video cast fragment into its container,
 * based on the cast type passed in the intent. onCreate reads the media list and type from the
 * intent, then starts two observers. One watches the shared device connection flow and shows the
 * device name or a failure dialog. The other watches the view model's cast switch and closes the
 * screen when it turns off. On destroy the current DLNA device is stopped.
 */
package com.selnolix.tool.media.dlna

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.compose.GlUtils
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import app.media.ui.ClickActionListener
import app.ui.StatusBarStyle
import com.selnolix.common.BaseActivity
import com.selnolix.common.view.ConnectFailDialog
import com.selnolix.tool.R
import com.selnolix.tool.databinding.ActivityDlnaCastBinding
import com.selnolix.tool.media.bean.MediaInfo
import dlna.cast.DlnaRepository
import kotlinx.coroutines.launch

class DlnaCastActivity : BaseActivity() {

    private val tag = "DlnaCastActivity"

    /**
     * The ViewModel is scoped to this activity, so it is created on first access and kept across
     * configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[DlnaCastViewModel::class.java]
    }

    private lateinit var binding: ActivityDlnaCastBinding
    private var mediaList : List<MediaInfo>? = null
    /**
     * Stays 0, the photo case, unless the intent carries "screenType".
     */
    private var castType = DEFAULT_CAST_TYPE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_dlna_cast)

        with(binding.clRoot) {
            StatusBarStyle.setStatusBarAndNavColor(this@DlnaCastActivity, Color.TRANSPARENT)
            StatusBarStyle.setStatusBarDarkMode(this@DlnaCastActivity, 3, false)
            StatusBarStyle.postLayoutMargins(this)
        }

        // The list comes from the intent extra "screenPhoto" and is handed to whichever fragment
        // is created below.
        mediaList = intent.getSerializableExtra("screenPhoto") as List<MediaInfo>
        castType = intent.getIntExtra("screenType", DEFAULT_CAST_TYPE)
        Log.d(tag, "castType: $castType")

        lifecycleScope.launch {
            // Collection stays active while the activity is at least STARTED, so it pauses
            // while stopped and restarts with the latest state when the activity is started again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Only three states are handled; other states are ignored. Each NotConnected
                    // emission shows another dialog.
                    AlivePacketSender.connectionState.collect { state->
                        if(state is DeviceState.Connected) {
                            binding.tvDeviceName.text = state.device.name
                        }else if(state is DeviceState.Connecting){
                            Log.d(tag, "connectState: is connecting")
                        }else if(state is DeviceState.NotConnected){
                            ConnectFailDialog().show(supportFragmentManager, "ConnectFailDialog")
                        }
                    }
                }
            }
        }

        // Only an explicit false closes the screen; true or null just logs.
        viewModel.castState.observe(this) {
            Log.d(tag, "CastSwitch: $it")
            if(it == false) {
                GlUtils.showShortToastText(this, resources.getText(R.string.tv_screen_mirroring_switch_off))
                finish()
            }
        }

        // For example, screenType 1 gives VideoCastFragment and a missing extra gives
        // ImageCastFragment.
        supportFragmentManager.beginTransaction().apply {
            // cast type 0 shows photos, any other type shows videos
            replace(R.id.fl_cast_container, if(castType == 0) ImageCastFragment.newInstance(mediaList!!) else VideoCastFragment.newInstance(mediaList!!))
            commit()
        }

        binding.ivExit.setOnClickListener(ClickActionListener(this@DlnaCastActivity, 4))
    }

    /**
     * Without the super call the back key leaves the activity open. One path that finishes it is
     * castState turning false.
     */
    override fun onBackPressed() {
        // do nothing
    }

    override fun onDestroy() {
        // Stops the device before the activity is torn down; the safe call skips this when no
        // device is set.
        DlnaRepository.device?.stop()
        super.onDestroy()
    }

    companion object{
        const val DEFAULT_CAST_TYPE = 0
    }
}
