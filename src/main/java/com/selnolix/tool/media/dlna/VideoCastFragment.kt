/*
 * Controls casting of a media list to the DLNA renderer held in DlnaRepository.device. A
 * PeriodicTask polls the renderer's AVTransport service for transport and position info and emits
 * the results into the activity-scoped DlnaCastViewModel. Collectors started in onViewCreated read
 * those flows back to drive the play button and progress bar, and push media to the renderer
 * whenever the casting media changes. The poll also counts STOPPED replies to detect an
 * interrupted cast, sharing the interrupted and stopCount state with the collectors under a lock
 * on the fragment. Polling is started in onResume and cancelled in onPause and onDestroy.
 */
package com.selnolix.tool.media.dlna

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import dlna.cast.DlnaRepository
import dlna.cast.GetPositionInfoCallback
import dlna.cast.GetTransportInfoCallback
import dlna.cast.PeriodicTask
import dlna.cast.PositionInfoComparator
import dlna.cast.TransportStateComparator
import dlna.cast.emitPositionInfo
import dlna.cast.emitTransportInfo
import dlna.cast.getPath
import dlna.cast.nextIndexOf
import dlna.cast.previousIndexOf
import com.selnolix.tool.R
import com.selnolix.tool.databinding.FragmentVideoCastBinding
import com.selnolix.tool.media.bean.MediaInfo
import com.blankj.utilcode.util.SizeUtils
import image.ImageLoader
import java.io.Serializable
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import android.widget.Toast
import org.jupnp.model.types.UDAServiceType
import org.jupnp.support.model.PositionInfo
import org.jupnp.support.model.TransportState

class VideoCastFragment : Fragment() {

    internal lateinit var binding: FragmentVideoCastBinding

    /**
     * Filled from the "mediaList" argument in onCreate; several reads below use !!, so the
     * fragment must be built through newInstance.
     */
    private var mediaList: List<MediaInfo>? = null
    /**
     * Built on the first media-list click and reused afterwards, so it keeps the root height
     * measured at that first click.
     */
    private var mediaListDialog: MediaListDialog? = null

    /**
     * Last position accepted by the position collector; the seek listener reads its duration and
     * the polling task reads its elapsedPercent.
     */
    @JvmField
    var positionInfo: PositionInfo? = null
    /**
     * Last state from the transport collector; it picks the play-button action and gates progress
     * updates.
     */
    private var transportState: TransportState? = null

    // 远程播放完成被中断次数
    private var interrupted = false
    /**
     * Consecutive STOPPED polls; interrupted and stopCount are read and written only inside
     * synchronized(this) blocks, because the poll callbacks, the push callback and the collectors
     * all touch them.
     */
    private var stopCount = 0

    /**
     * Scoped to the activity, so other fragments of that activity share the same flows; the first
     * access needs the fragment attached.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity())[DlnaCastViewModel::class.java]
    }
    private val imageLoader = ImageLoader()

    /**
     * Each run requests transport info, and only inside that reply requests position info, so a
     * position request follows each non-null transport reply. Both results go to the view model on
     * its own scope with Dispatchers.IO.
     */
    internal val pollingTask = PeriodicTask(1000L) {
        // With no device selected, a run sends nothing.
        DlnaRepository.device?.let { renderer ->
            val service = renderer.device.findService(UDAServiceType("AVTransport"))
            renderer.controlPoint.execute(
                GetTransportInfoCallback(service, renderer) { transportInfo ->
                    transportInfo?.let {
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            emitTransportInfo(viewModel, it)
                        }
                        Log.d(TAG, "poll transportState: ${transportInfo.currentTransportState}")
                        DlnaRepository.device?.let { positionRenderer ->
                            val positionService =
                                positionRenderer.device.findService(UDAServiceType("AVTransport"))
                            positionRenderer.controlPoint.execute(
                                GetPositionInfoCallback(positionService, positionRenderer) { positionInfo ->
                                    positionInfo?.let {
                                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                                            emitPositionInfo(viewModel, positionInfo)
                                        }
                                        Log.d(
                                            TAG,
                                            "poll progress: " +
                                                    "${positionInfo.elapsedPercent} " +
                                                    "${positionInfo.relTime} " +
                                                    "${positionInfo.trackDuration}"
                                        )
                                    }
                                }
                            )
                        }

                        // Example: polls 1 to 4 that report STOPPED raise stopCount to 4 and
                        // return. The fifth brings it to 5, resets it to 0, may toast, and sets
                        // interrupted, so later STOPPED polls are ignored until PLAYING or a
                        // finished push clears it.
                        when (transportInfo.currentTransportState) {
                            // 连续多次轮询到 STOPPED 视为投屏被中断
                            TransportState.STOPPED -> synchronized(this@VideoCastFragment) {
                                if (interrupted) {
                                    // return@let leaves the transportInfo let block, and
                                    // synchronized releases the lock on the way out.
                                    return@let
                                }
                                stopCount++
                                Log.d(TAG, "stopCount: $stopCount")
                                if (stopCount < 5) {
                                    return@let
                                }
                                Log.d(TAG, context?.getString(R.string.share_interrupt).toString())
                                stopCount = 0
                                // This is the fragment field, which the collector stops updating
                                // once the state is STOPPED, so it holds the last position before
                                // the stop. At 100 percent the stop counts as normal completion; a
                                // null field still shows the toast.
                                if (positionInfo?.elapsedPercent != 100) {
                                    // Toast needs the main thread, so the poll callback hands it
                                    // to lifecycleScope on Dispatchers.Main.
                                    lifecycleScope.launch(Dispatchers.Main) {
                                        Toast.makeText(
                                            requireContext(),
                                            resources.getText(R.string.share_interrupt),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                                interrupted = true
                            }

                            else -> {
                            }
                        }
                    }
                }
            )
        }
    }

    companion object {
        private const val TAG = "VideoCastFragment"
        private const val DEFAULT_INDEX = 0
        /**
         * The list travels as one Serializable argument; the cast throws ClassCastException if the
         * passed List implementation is not Serializable.
         */
        fun newInstance(mediaList: List<MediaInfo>): VideoCastFragment {
            val fragment = VideoCastFragment()
            val args = Bundle()
            args.putSerializable("mediaList", mediaList as Serializable)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Only when castOnlyState is exactly false does the first item become the casting media; true
     * or null keeps the view model's current media. The list must be non-empty here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mediaList = it.getSerializable("mediaList") as List<MediaInfo>
        }
        if (viewModel.castOnlyState.value == false) {
            viewModel.setCastingMedia(mediaList!![DEFAULT_INDEX])
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater with no parent and sets the view model and
        // lifecycle owner so the layout's binding expressions can observe it.
        binding = FragmentVideoCastBinding.inflate(this.layoutInflater)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onDestroy() {
        // Also cancelled here in case the fragment is destroyed without passing through onPause.
        pollingTask.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        pollingTask.cancel()
        // Clears every queued callback and message on the task's handler, so no poll run stays
        // queued while paused.
        pollingTask.handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        pollingTask.cancel()
        // Zero delay queues the first poll for the handler's next turn instead of waiting a full
        // period.
        pollingTask.handler.postDelayed(pollingTask.runnable, 0L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            // Tied to the view lifecycle, so these collectors stop when the view is destroyed and
            // restart with a new view.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    // sample(200) passes on only the latest media in each 200 ms window, so quick
                    // next/previous taps end in a single push.
                    viewModel.castingMediaState.sample(200).collect { castingMedia ->
                        val isEnabled = castingMedia != null
                        binding.btnMediaList.isEnabled = isEnabled
                        binding.btnStop.isEnabled = isEnabled
                        binding.btnExit.isEnabled = isEnabled
                        if (castingMedia != null) {
                            Log.d(TAG, "castMedia: ${castingMedia.name}")
                            val placeholder =
                                resources.getDrawable(R.drawable.ic_video_placeholder)
                            val context = requireContext()
                            binding.ivCover.width
                            imageLoader.load(
                                context,
                                placeholder,
                                binding.ivCover,
                                castingMedia.path,
                                SizeUtils.dp2px(8F)
                            )
                            // A null index at either end of the list disables that button.
                            val nextIndex = mediaList!!.nextIndexOf(castingMedia)
                            val previousIndex = mediaList!!.previousIndexOf(castingMedia)
                            binding.btnNext.isEnabled = nextIndex != null
                            binding.btnPrevious.isEnabled = previousIndex != null

                            if (DlnaRepository.device != null) {
                                val path = castingMedia.uri.getPath(requireContext())
                                if (path != null) {
                                    // The callback clears the interruption state so a new item
                                    // starts with a fresh STOPPED count.
                                    DlnaRepository.device!!.pushMedia(path, 1) {
                                        synchronized(this@VideoCastFragment) {
                                            interrupted = false
                                            stopCount = 0
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                launch {
                    // Only logs device list changes.
                    DlnaRepository.devices.collect {
                        Log.d(TAG, "dlnaDevice: $it")
                    }
                }

                // 采集状态，并进行处理

                launch {
                    // The comparator drops emissions it judges equal. While STOPPED the field and
                    // bar are left unchanged.
                    viewModel.positionInfo
                        .distinctUntilChanged(PositionInfoComparator(viewModel)).collect {
                            if (it != null) {
                                Log.d(TAG, "syncPosition before: $transportState")
                                if (transportState != TransportState.STOPPED) {
                                    positionInfo = it
                                    // 根据 positionInfo 更新 UI
                                    if (!binding.progressView.binding.progressBar.isPressed && transportState != TransportState.TRANSITIONING) {
                                        val progressView = binding.progressView
                                        val elapsedPercent = it.elapsedPercent
                                        Log.d(progressView.logTag, "updateProgressState: $elapsedPercent")
                                        progressView.binding.progressBar.progress = elapsedPercent
                                        binding.progressView.curTimeStr = it.relTime
                                        binding.progressView.totalTimeStr = it.trackDuration
                                    }

                                    Log.d(
                                        TAG, "collect progress: " +
                                                "${it.trackDuration} " +
                                                "${it.relTime} " +
                                                "${it.elapsedPercent} " +
                                                it.trackURI
                                    )
                                }
                            }
                        }
                }
                launch {
                    viewModel.transportInfo
                        .distinctUntilChanged(TransportStateComparator).collect {
                            if (it != null) {
                                transportState = it.currentTransportState
                                Log.d(
                                    TAG, "collect CurTransportState: " +
                                            "${it.currentTransportState}"
                                )

                                when (it.currentTransportState) {
                                    TransportState.STOPPED, TransportState.PAUSED_PLAYBACK -> {
                                        binding.btnPlay.setImageResource(R.drawable.ic_play)
                                    }

                                    TransportState.PLAYING -> {
                                        binding.btnPlay.setImageResource(R.drawable.ic_pause)
                                        // Reaching PLAYING ends any interruption and restarts the
                                        // STOPPED count.
                                        synchronized(this@VideoCastFragment) {
                                            interrupted = false
                                            stopCount = 0
                                        }
                                    }

                                    else -> {

                                    }
                                }
                            }
                        }
                }
            }
        }

        // The counter lets refreshProgressView run only on the first layout pass; later passes
        // still call the listener but find the count already at 1.
        globalListener = ViewTreeObserver.OnGlobalLayoutListener {
            if (globalLayoutListenerCallCount == 0) {
                globalLayoutListenerCallCount++
                refreshProgressView(true)
            }
        }
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(globalListener)

        binding.btnMediaList.setOnClickListener {
            // Reuses the cached dialog if one exists.
            val dialog = mediaListDialog ?: MediaListDialog(mediaList!!, binding.root.height).also { mediaListDialog = it }
            dialog.show(childFragmentManager, "MediaListDialog")
        }
        binding.btnPlay.setOnClickListener {
            val renderer = DlnaRepository.device ?: return@setOnClickListener
            // TRANSITIONING, other states or null ignore the tap.
            when (transportState) {
                TransportState.PLAYING -> renderer.pause()
                TransportState.STOPPED, TransportState.PAUSED_PLAYBACK -> renderer.play()
                else -> {
                }
            }
        }
        binding.progressView.seekTo(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Example: trackDurationSeconds 3725 gives 3,725,000 ms; progress 40 is read
                    // as 40 percent, giving 1,490,000 ms, shown as 00:24:50. Hours are not
                    // wrapped.
                    val durationMillis = positionInfo?.let { it.trackDurationSeconds * 1000 } ?: 0L
                    val millis = (progress / 100F * durationMillis).toLong()
                    val hours = TimeUnit.MILLISECONDS.toHours(millis)
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
                    // Only the text updates while dragging; the seek command waits for release.
                    val time = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
                    binding.progressView.curTimeStr = time
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Reads the progress view's value rather than the SeekBar argument. A zero
                // duration, which is the case when no position info has arrived, sends no seek.
                val durationMillis = positionInfo?.let { it.trackDurationSeconds * 1000 } ?: 0L
                val progress = binding.progressView.progress
                if (DlnaRepository.device != null && durationMillis > 0L) {
                    val millis = (progress / 100F * durationMillis).toLong()
                    val hours = TimeUnit.MILLISECONDS.toHours(millis)
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
                    // The renderer receives the target as HH:MM:SS text built the same way as
                    // during the drag.
                    val time = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
                    Log.d(TAG, "onProgressChanged: $time")
                    DlnaRepository.device!!.seek(time)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }
        })
        binding.btnNext.setOnClickListener {
            val list = mediaList ?: return@setOnClickListener
            val castingMedia = viewModel.castingMediaState.value ?: return@setOnClickListener
            // No-op at the last item, when no media is casting, or when the list is null.
            list.nextIndexOf(castingMedia)?.let { viewModel.setCastingMedia(list[it]) }
        }
        binding.btnPrevious.setOnClickListener {
            val list = mediaList ?: return@setOnClickListener
            val castingMedia = viewModel.castingMediaState.value ?: return@setOnClickListener
            // No-op at the first item, when no media is casting, or when the list is null.
            list.previousIndexOf(castingMedia)?.let { viewModel.setCastingMedia(list[it]) }
        }
        binding.btnStop.setOnClickListener {
            DlnaRepository.device?.stop()
        }
        binding.btnExit.setOnClickListener {
            // Goes through the back dispatcher so registered back callbacks run before the
            // activity handles back.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    private lateinit var globalListener: ViewTreeObserver.OnGlobalLayoutListener

    private var globalLayoutListenerCallCount = 0

    /**
     * Posts requestLayout to the progress view's handler instead of calling it directly, so the
     * request runs after the current layout pass.
     */
    private val refreshProgressView: (Boolean) -> Unit = {
        val progressView = binding.progressView
        progressView.handler.post { progressView.requestLayout() }
    }
}
