/*
 * Carries two untyped values and an integer selector. On run it casts the values to the types that
 * selector expects and does one task with them: passing a violation to FragmentStrictMode,
 * applying a batched playback update to a SeekablePlayer, forwarding media values to a listener
 * holder, growing a view's margins by the system bar insets, scrolling a dialog's list, or showing
 * a disconnect toast. Whoever posts it must pair each kind with matching value types, because a
 * mismatch throws ClassCastException when it runs. Any kind other than 0 to 7 takes the last
 * branch.
 */
package app.dispatch

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import b2.w_2

import media.events.p_2

import media.events.EventListener

import com.google.android.exoplayer2.drm.e_2
import com.selnolix.tool.R
import com.selnolix.tool.media.dlna.MediaListDialog

import app.player.PlaybackUpdates
import app.player.SeekablePlayer

import e0.m1_2
import e0.w1_2

import f1.c

import java.util.Objects

import app.milenor.ScreenShareManager

import app.compose.GlUtils

/** Posted action that runs one of several tasks, chosen by [kind], on its two captured values. */
class DispatchRunnable(
    val first: Any?,
    val second: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> FragmentStrictMode.b(first as String, second as Violation)
            1 -> {
                val seekablePlayer = first as SeekablePlayer
                val update = second as PlaybackUpdates.Update
                // H is reduced by the update's count c, and the player state is applied only once
                // H reaches 0. While H stays above 0, only I, J and K change, so several updates
                // are folded into one apply.
                seekablePlayer.H -= update.c
                val remaining: Int = seekablePlayer.H
                if (update.d) {
                    seekablePlayer.I = update.e
                    seekablePlayer.J = true
                }
                if (update.f) {
                    seekablePlayer.K = update.g
                }
                if (remaining == 0) {
                    val timeline: w1_2 = update.b.a
                    // When j0.a.r() is false but the incoming timeline's r() is true, k0 and l0 go
                    // back to -1 and 0 before the apply.
                    if (!seekablePlayer.j0.a.r() && timeline.r()) {
                        seekablePlayer.k0 = -1
                        seekablePlayer.l0 = 0L
                    }
                    if (!timeline.r()) {
                        // Entries of w are matched to entries of o by index, so the loop reads o
                        // at every position of the list; the size equality is passed to w_2.h
                        // first.
                        val timelines: List<*> = listOf(*(timeline as m1_2).w)
                        w_2.h(timelines.size == seekablePlayer.o.size)
                        for (index in timelines.indices) {
                            seekablePlayer.o[index].b = timelines[index] as w1_2
                        }
                    }
                    var startPosition: Long
                    var positionChanged = false
                    // positionChanged is set only when J is true and the update's b or d differs
                    // from j0's b or r. For example, the same b with d 5000 against r 3000 sets
                    // it. In every other case startPosition is the fixed value
                    // -9223372036854775807, which is Long.MIN_VALUE + 1.
                    if (seekablePlayer.J) {
                        if (update.b.b != seekablePlayer.j0.b || update.b.d != seekablePlayer.j0.r) {
                            positionChanged = true
                        }
                        startPosition = if (positionChanged) {
                            // When timeline.r() holds or update.b.b.a() is true, d is used as it
                            // is; otherwise j0(timeline, b, d) derives the start position.
                            if (timeline.r() || update.b.b.a()) {
                                update.b.d
                            } else {
                                seekablePlayer.j0(timeline, update.b.b, update.b.d)
                            }
                        } else {
                            -9223372036854775807L
                        }
                    } else {
                        startPosition = -9223372036854775807L
                    }
                    seekablePlayer.J = false
                    seekablePlayer.s0(update.b, 1, seekablePlayer.K, false, positionChanged, seekablePlayer.I, startPosition, -1)
                }
            }
            2 -> {
                val event = first as e_2.a_2
                (second as e_2).w(event.a, event.b)
            }
            3 -> {
                Objects.requireNonNull(first as c.a_2?)
                throw NullPointerException()
            }
            4 -> {
                // Kinds 4 and 5 hand the second value to the holder's b listener, through n for
                // p_2 values and through l for h0.e_2 values.
                val listenerHolder = first as EventListener.ListenerHolder
                val videoSize = second as p_2
                listenerHolder.b.n(videoSize)
            }
            5 -> {
                val listenerHolder = first as EventListener.ListenerHolder
                val decoderCounters = second as h0.e_2
                listenerHolder.b.l(decoderCounters)
            }
            6 -> {
                val view = first as View
                val marginLayoutParams = second as ViewGroup.MarginLayoutParams
                val insets = ViewCompat.getRootWindowInsets(view)
                var bottomInset = 0
                // Each bar adds its inset only when root insets exist and that bar is visible;
                // otherwise it adds 0, so with no insets the margins stay as they were.
                val topInset = if (insets == null || !insets.isVisible(WindowInsetsCompat.Type.statusBars())) {
                    0
                } else {
                    insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                }
                if (insets != null && insets.isVisible(WindowInsetsCompat.Type.navigationBars())) {
                    bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                }
                // Margins are increased, not set. With a 24 px status bar and a 48 px navigation
                // bar, a top margin of 10 becomes 34 and a bottom margin of 0 becomes 48. Running
                // this kind again adds the insets a second time.
                marginLayoutParams.topMargin += topInset
                marginLayoutParams.bottomMargin += bottomInset
                // requestLayout runs even when both insets were 0.
                view.requestLayout()
            }
            7 -> {
                val mediaListDialog: MediaListDialog = first as MediaListDialog
                // The list scrolls when the position is null or differs from currentPosition, and
                // a null position scrolls to index 0 with no offset. The layout manager must be a
                // GridLayoutManager or the cast throws.
                val position = second as Int?
                if (position == null || mediaListDialog.currentPosition != position) {
                    val layoutManager: RecyclerView.LayoutManager? = mediaListDialog.binding.recyclerView.getLayoutManager()
                    (layoutManager as GridLayoutManager).scrollToPositionWithOffset(position ?: 0, 0)
                }
            }
            else -> {
                val context = first as Context
                val screenShareManager = second as ScreenShareManager
                // The toast is shown before handleDisconnect is called on the manager.
                GlUtils.showToast(context, R.string.remote_device_disconnected)
                screenShareManager.handleDisconnect()
            }
        }
    }
}
