/*
 * Hosts a DLNA cast session. onCreate reads the media list and cast type from the intent and
 * places an image or video cast fragment in the container. While the activity is at least started,
 * it reflects the alive-packet connection state by showing the device name or a connection-failure
 * dialog. A LiveData cast switch from DlnaCastViewModel closes the screen with a toast when it
 * turns false, and onDestroy stops the repository's cast controller. The back key does nothing, so
 * the screen is left through the exit button or the switch.
 */
package com.dravenor.projectorcontrol.page

import android.os.Bundle
import android.util.Log
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.compose.GlUtils
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import app.files.ClickListener3
import app.ui.StatusBarStyle
import com.selnolix.common.BaseActivity
import com.selnolix.common.view.ConnectFailDialog
import com.selnolix.tool.databinding.ActivityDlnaCastBinding
import com.selnolix.tool.media.bean.MediaInfo
import com.selnolix.tool.media.dlna.DlnaCastViewModel
import com.selnolix.tool.media.dlna.ImageCastFragment
import com.selnolix.tool.media.dlna.VideoCastFragment
import com.dravenor.projectorcontrol.R
import dlna.cast.DlnaRepository
import kotlinx.coroutines.launch

class DlnaCastActivity : BaseActivity() {

    companion object {
        const val initialCastType = 0
    }
    private lateinit var binding: ActivityDlnaCastBinding
    private var mediaList: List<MediaInfo>? = null
    /**
     * 0 selects image casting; any other value selects video casting when the fragment is chosen
     * below.
     */
    private var castType = initialCastType    // 图片投屏、视频投屏标志
    private val tag: String = DlnaCastActivity::class.java.simpleName
    /**
     * Lazy, so the ViewModelProvider is created only on first access, which happens in onCreate
     * after super.onCreate.
     */
    private val viewModelLazy: Lazy<DlnaCastViewModel> = lazy { ViewModelProvider(this).get(DlnaCastViewModel::class.java) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dlna_cast)
        StatusBarStyle.setStatusBarAndNavColor(this, 0)
        StatusBarStyle.setStatusBarDarkMode(this, 3, false)
        StatusBarStyle.postLayoutMargins(binding.clRoot)
        // The caller must put a serialized List of MediaInfo under "screenPhoto". A missing extra
        // makes this non-null cast throw, and the element type is not checked here.
        mediaList = intent.getSerializableExtra("screenPhoto") as List<MediaInfo>
        castType = intent.getIntExtra("screenType", 0)
        Log.d(tag, "castType: $castType")
        this.lifecycleScope.launch {
            // With STARTED, collection stops while the activity is stopped and starts again
            // when it is started.
            this@DlnaCastActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    AlivePacketSender.connectionState.collect {
                        when(it) {
                            is DeviceState.Connected -> {
                                // The label is rewritten each time a Connected value arrives, so a
                                // different device's name replaces the old one.
                                binding.tvDeviceName.text = it.device.name
                            }
                            is DeviceState.Connecting -> {
                                Log.d(tag, "connectState: is connecting")
                            }
                            is DeviceState.NotConnected -> {
                                // Every NotConnected emission creates and shows a new
                                // ConnectFailDialog under the same tag, while Connecting only
                                // logs.
                                val connectFailDialog: ConnectFailDialog = ConnectFailDialog()
                                connectFailDialog.show(
                                    supportFragmentManager,
                                    "ConnectFailDialog"
                                )
                            }
                        }
                    }
                }
            }
        }
        val castSwitch = viewModelLazy.value.castState

        castSwitch.observe(this) {
            Log.d(tag, "CastSwitch: $it")
            // Only false ends the activity; true and null leave it open, and observation stops
            // with the activity's lifecycle.
            if (it == false) {
                GlUtils.showShortToastText(
                    this,
                    getText(R.string.screen_mirroring_switch_off)
                )
                finish()
            }
        }
        this.supportFragmentManager.apply {
            val transaction: FragmentTransaction = this.beginTransaction()
            // For example, castType 1 builds a VideoCastFragment from the same list. mediaList!!
            // relies on the extra having been read above.
            transaction.replace(R.id.fragment_container, if (castType == 0) ImageCastFragment.newInstance(mediaList!!) else VideoCastFragment.newInstance(mediaList!!))
            transaction.commit()
        }
        binding.ivExit.setOnClickListener(ClickListener3(this,7))

    }

    override fun onDestroy() {
        // The cast controller is stopped before super.onDestroy whenever this screen is destroyed;
        // when no controller exists, the ?. call skips it.
        DlnaRepository.castController?.stop()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // 投屏期间屏蔽返回键
    }

}
