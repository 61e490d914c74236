/*
 * Handles play-button taps for a CastingFragment: PPT files toggle play mode and send enter or
 * exit play through CommandSender, while other file types go to the fragment's play callback with
 * true.
 */
package app.listeners

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.selnolix.tool.R
import com.selnolix.tool.file.CastingFragment
import com.selnolix.tool.file.FileType
import app.command.CommandSender
import kotlin.jvm.internal.Ref

class CastingPlayToggleListener(
    val fragment: CastingFragment,
    val playState: Ref.BooleanRef,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (fragment.fileType == FileType.PptType) {
            // playState is a shared BooleanRef, so the flip is seen by every holder of the same
            // ref; it comes first so the icon and the command below follow the new value.
            playState.element = !playState.element
            (view as ImageView).setImageResource(if (!playState.element) R.drawable.ic_play else R.drawable.ic_exit_play)
            if (playState.element) {
                Log.d(fragment.logTag, "enterPlay: play status")
                CommandSender.SingletonHolder.instance.enterPlay()
            } else {
                Log.d(fragment.logTag, "exitPlay: exit play status")
                CommandSender.SingletonHolder.instance.exitPlay()
            }
        } else {
            fragment.playButtonCallback.onClicked(true)
        }
    }
}
