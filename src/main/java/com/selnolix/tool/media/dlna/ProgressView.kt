/*
 * Wraps a seek bar and two time labels in a layout inflated into this view, showing playback
 * position and duration. Callers pass millisecond values to setCurTime and setTotalTime, which
 * format them, or set the label text directly through the string properties. A listener passed to
 * seekTo observes seeking, and progress reads the bar's value back.
 */
package com.selnolix.tool.media.dlna

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.selnolix.tool.R
import com.selnolix.tool.databinding.LayoutProgressViewBinding
import java.util.Locale
import kotlin.math.roundToInt

class ProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    internal val logTag = "ProgressView"
    internal var binding: LayoutProgressViewBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_progress_view,
            this,
            true
        )

    /**
     * Writes the label text exactly as given, without the formatting that setTotalTime applies.
     */
    var totalTimeStr: String
        get() = binding.durationView.text.toString()
        set(timeStr) {
            binding.durationView.text = timeStr
        }

    fun seekTo(onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener) {
        binding.progressBar.setOnSeekBarChangeListener(onSeekBarChangeListener)

    }

    var curTimeStr: String
        get() = binding.positionView.text.toString()
        set(timeStr) {
            binding.positionView.text = timeStr
        }

    /**
     * Rounds to the nearest second, splits the result into hours, minutes and seconds, and clamps
     * negatives to zero. For example, 3725400 ms gives 1:02:05, and 65500 ms rounds to 66 s and
     * gives 01:06.
     */
    private fun formatTime(millSeconds: Long): String {
        val second = (millSeconds / 1000f).roundToInt()
        val s = (second % 60).takeIf { it > 0 } ?: 0
        val m = (second / 60 % 60).takeIf { it > 0 } ?: 0
        val h = (second / 3600).takeIf { it > 0 } ?: 0
        return if (h > 0) {
            "%d:%02d:%02d".format(Locale.getDefault(), h, m, s)
        } else {
            "%02d:%02d".format(Locale.getDefault(), m, s)
        }
    }

    val progress: Int
        get() = binding.progressBar.progress

    fun setTotalTime(time: Long) {
        binding.durationView.text = formatTime(time)
        Log.d(logTag, "setTotalTime: ${formatTime(time)} $time")
    }

    fun setCurTime(time: Long) {
        binding.positionView.text = formatTime(time)
        Log.d(logTag, "setCurTime: ${formatTime(time)} $time")
    }

}
