/*
 * Shows the media list passed in the intent as screen-cast pages: a ViewPager2 shows one page per
 * item, and a horizontal thumbnail list follows the current page and highlights it. While the
 * activity is started, it collects the device connection state to update the title, or to switch
 * the screen state off and show a failure dialog. The injected ScreenViewModel holds the list, the
 * on/off screen state and callbackResult. callbackResult is a media type and position that
 * onDestroy saves and the next onCreate reads to reopen the same page.
 */
package com.selnolix.tool.media.ui

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.selnolix.common.view.ConnectFailDialog
import com.selnolix.tool.R
import com.selnolix.tool.databinding.ActivityScreenBinding
import com.selnolix.tool.media.adapter.PhotoPagerAdapter
import com.selnolix.tool.media.adapter.ScreenAdapter
import com.selnolix.tool.media.bean.MediaInfo
import com.selnolix.tool.media.player.ExoPlayerManager
import dagger.hilt.android.AndroidEntryPoint
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.media.listeners.LoadDataLifecycleJob
import app.media.listeners.ScreenItemClickHandler
import media.MediaType
import app.ui.StatusBarStyle

@AndroidEntryPoint
class ScreenActivity : Hilt_ScreenActivity() {

    val TAG = "ScreenActivity"
    /**
     * Starts empty and is replaced in onCreate by the list from the "screenPhoto" extra.
     */
    private var mediaList: List<MediaInfo> = mutableListOf()
    @Inject
    lateinit var viewModel: ScreenViewModel
    /**
     * 0 means images and 1 means videos; it is compared with the type saved in callbackResult.
     */
    private var screenType = DEFAULT_SCREEN_TYPE
    val adapter = ScreenAdapter()
    lateinit var binding: ActivityScreenBinding
    private var shareTitle = ""
    /**
     * When true, the saved position is ignored and the pager opens on page 0.
     */
    private var refreshScreen = true

    val handler = Handler()
    var pendingRunnable: Runnable? = null  // 保存待执行的任务

    companion object {
        const val DEFAULT_SCREEN_TYPE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_screen, null, false)
        setContentView(binding.root)
        StatusBarStyle.applyDefaultStatusBar(this, binding.root)
        val player = ExoPlayerManager.instance
        lifecycle.addObserver(player)
        // repeatOnLifecycle suspends until STARTED, which comes after onCreate returns, so
        // shareTitle is already set when the first state arrives. The dialog is created once per
        // launch and reused each time collection restarts.
        lifecycleScope.launch {
            val connectFailDialog = ConnectFailDialog()
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                AlivePacketSender.connectionState.collect {
                    when (it) {
                        is DeviceState.Connected -> {
                            binding.tvTitle.text = shareTitle
                        }

                        is DeviceState.Connecting -> {
                            binding.tvTitle.text =
                                resources.getString(R.string.screen_week_net, shareTitle)
                        }

                        is DeviceState.NotConnected -> {
                            viewModel.setScreenState(false)
                            connectFailDialog.show(supportFragmentManager, "ConnectFailDialog")
                        }
                    }
                }
            }
        }
        Log.d(TAG, "selectPosition: ${viewModel.callbackResult.value}")
        // The caller must put a serializable List<MediaInfo> under "screenPhoto"; the cast is
        // unchecked.
        mediaList = intent.getSerializableExtra("screenPhoto") as List<MediaInfo>
        screenType = intent.getIntExtra("screenType", DEFAULT_SCREEN_TYPE)
        refreshScreen = intent.getBooleanExtra("refreshScreen", true)
        viewModel.mediaList.postValue(mediaList)
        // Any screenType other than 0 or 1 leaves shareTitle empty.
        when (screenType) {
            0 -> {
                shareTitle = resources.getString(R.string.screen_image_share)
            }

            1 -> {
                shareTitle = resources.getString(R.string.screen_video_share)
            }
        }
        binding.tvTitle.text = shareTitle
        binding.ivBack.setOnClickListener { finish() }
        val photoPagerAdapter = PhotoPagerAdapter(this@ScreenActivity, mediaList)
        binding.viewPager.adapter = photoPagerAdapter
        // -1 is ViewPager2's default limit, so pages outside the screen are left to RecyclerView's
        // normal caching.
        binding.viewPager.offscreenPageLimit = -1
        binding.rlScreenList.adapter = adapter
        (binding.rlScreenList.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        binding.rlScreenList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        adapter.submitList(mediaList)
        // Posted so the first highlight is applied after the list has been laid out with its
        // items.
        binding.rlScreenList.post {
            adapter.selectedPosition = 0
            adapter.notifyItemChanged(0)
        }
        binding.rlScreenList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // An offset of 0 means the list is scrolled fully to the start, so the mask is
                // shown only after scrolling away from the start.
                binding.maskLayer.visibility =
                    if (binding.rlScreenList.computeHorizontalScrollOffset() != 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

            }
        })
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.rlScreenList.smoothScrollToPosition(position)
                adapter.let {
                    // The old position is notified before it is reassigned so its row redraws as
                    // unselected; then the new row redraws as selected.
                    it.notifyItemChanged(adapter.selectedPosition)
                    it.selectedPosition = position
                    it.notifyItemChanged(position)
                }
            }
        })
        adapter.itemClickListener = ScreenItemClickHandler(this)
        binding.ivScreen.setOnClickListener {
            viewModel.setScreenState(!viewModel.screenOnState.value)
        }
        // Example: callbackResult (VIDEO, 3), a list of 5, screenType 1 and refreshScreen false. 3
        // ≤ 4 and playType 1 matches, so page 3 opens. With a list of 3, a type mismatch or
        // refreshScreen true, page 0 opens. When callbackResult is null, setCurrentItem is not
        // called.
        val selectPosition = viewModel.callbackResult.value?.second ?: 0
        val selectType = viewModel.callbackResult.value?.first
        selectType?.let {
            if (selectPosition <= mediaList.size - 1) {
                val playType = when (it) {
                    MediaType.IMAGE -> {
                        0
                    }

                    MediaType.VIDEO -> {
                        1
                    }

                    else -> {
                        -1
                    }
                }
                if (playType == screenType && !refreshScreen) {
                    binding.viewPager.
                    setCurrentItem(selectPosition, false)
                } else {
                    binding.viewPager.setCurrentItem(0, false)
                }
            } else {
                binding.viewPager.setCurrentItem(0, false)
            }

        }
        // Opening this screen always turns the screen state on if it is off.
        if (!viewModel.screenOnState.value) {
            viewModel.setScreenState(true)
        }
        lifecycleScope.launch {
            LoadDataLifecycleJob(this@ScreenActivity).run()
        }
    }

    override fun onDestroy() {
        // The selected type and position are saved only while the screen state is on; this needs
        // adapter.selectedItem to be non-null.
        if (viewModel.screenOnState.value) {
            viewModel.callbackResult.postValue(
                Pair(
                    adapter.selectedItem!!.type, adapter.selectedPosition
                )
            )
        }
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
