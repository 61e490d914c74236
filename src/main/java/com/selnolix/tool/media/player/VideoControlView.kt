/*
 * Media control bar that inflates layout_media_control into itself and exposes setters for the
 * pause tip, the play/pause icon, the seek bar progress and the position and duration labels.
 * Callers supply the click and seek listeners and push in times in milliseconds, which formatTime
 * renders as mm:ss or h:mm:ss.
 */
package com.selnolix.tool.media.player

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.selnolix.tool.R
import com.selnolix.tool.databinding.LayoutMediaControlBinding
import java.util.Locale
import kotlin.math.roundToInt

class VideoControlView : ConstraintLayout {
    private lateinit var binding: LayoutMediaControlBinding

    constructor(context: Context) : this(context, null)
    /**
     * Attaching to this view makes the layout's widgets its children; binding is set here, so
     * every later method can use it.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        binding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.layout_media_control,
                this,
                true
            )
    }

    /**
     * Rounds to the nearest second first, e.g. 3725400 ms gives 3725.4 s, rounds to 3725, then 1
     * h, 2 min, 5 s and "1:02:05"; 59600 ms rounds to 60 s and shows "01:00".
     */
    private fun formatTime(millis: Long): String {
        val milliSeconds = millis / 1000.0f
        val totalSecond = milliSeconds.roundToInt()
        // Negative parts are shown as zero
        val seconds = (totalSecond % 60).takeIf { it > 0 } ?: 0
        val minutes = ((totalSecond / 60) % 60).takeIf { it > 0 } ?: 0
        val hours = (totalSecond / 3600).takeIf { it > 0 } ?: 0
        // The hour field appears only from one hour upward; below that, minutes and seconds are
        // both zero-padded to two digits.
        return if (hours > 0) {
            String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
        }
    }

    fun setPauseTipVisible(vis: Boolean) {
        // GONE also frees the tip's layout space, unlike INVISIBLE.
        binding.tvPauseTip.visibility = if (vis) View.VISIBLE else View.GONE
    }

    fun clickPlayPause(onClick: OnClickListener) {
        binding.playPauseButton.setOnClickListener { onClick.onClick(it) }
    }

    fun updatePlayPauseIcon(isPlaying: Boolean) {
        if (isPlaying) binding.playPauseButton.setImageResource(R.drawable.ic_player_controller_pause)
        else binding.playPauseButton.setImageResource(R.drawable.ic_player_controller_play)
    }

    fun updateProgress(pos: Int) {
        Log.d("progress", "updateProgressState: $pos")
        // pos is in the seek bar's own units, relative to whatever max the layout gives it.
        binding.progressBar.progress = pos
    }

    fun seekTo(listener: SeekBar.OnSeekBarChangeListener) {
        binding.progressBar.setOnSeekBarChangeListener(listener)
    }

    fun setCurTime(time: Long) {
        binding.positionText.text = formatTime(time)
        Log.d("curTime", "setCurTime: ${formatTime(time)} $time")
    }

    fun setTotalTime(time: Long) {
        binding.durationText.text = formatTime(time)
        Log.d("totalTime", "setTotalTime: ${formatTime(time)} $time")
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
