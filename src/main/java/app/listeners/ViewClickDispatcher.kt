/*
 * Routes clicks by kind: kind 0 toggles a DocumentActivity's more-menu popup, while the other
 * kinds animate the bucket panel of a SelectDirActivity open or closed, kind 1 also switching the
 * shown media to the selected bucket first. target and extra are cast on every click, so a wrong
 * pairing throws ClassCastException.
 */
package app.listeners

import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.transition.TransitionManager
import com.blankj.utilcode.util.SizeUtils
import com.selnolix.tool.R
import com.selnolix.tool.file.DocumentActivity
import com.selnolix.tool.media.bean.MediaInfo
import com.selnolix.tool.media.ui.SelectDirActivity
import com.selnolix.tool.media.ui.SlideTransition

/**
 * kind picks how target and extra are cast: 0 for the popup menu of a DocumentActivity, 1 and
 * anything else for the picker SelectDirActivity (its page duplicate stays out of the build).
 */
class ViewClickDispatcher(
    val target: Any,
    val extra: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val moreWindow = target as PopupWindow
                val documentActivity = extra as DocumentActivity
                // A shown popup is dismissed; otherwise it drops below ivMore, 7 dp down and
                // aligned to the end, and the mask is shown, but not once the activity is
                // finishing.
                if (moreWindow.isShowing) {
                    moreWindow.dismiss()
                } else if (!documentActivity.isFinishing) {
                    moreWindow.showAsDropDown(documentActivity.binding.ivMore, 0, SizeUtils.dp2px(7.0f), Gravity.END)
                    documentActivity.binding.mask.visibility = View.VISIBLE
                }
            }
            1 ->
                Log.d("clickMask", "showVideoList: 点击了遮罩").run {
                    TransitionManager.beginDelayedTransition(
                        (target as SelectDirActivity).binding.rootLayout,
                        extra as SlideTransition,
                    )
                    // With no selection (-1) the all-video string serves as the bucket key.
                    val targetBucketName =
                        if (target.bucketAdapter.selectedPosition != -1) {
                            Log.d("position", "showVideoList: ${target.bucketAdapter.selectedPosition}")
                            target.bucketAdapter.currentList[target.bucketAdapter.selectedPosition].name
                        } else {
                            target.getString(R.string.all_video)
                        }

                    // An unknown bucket name leaves selection, title and panel unchanged, though
                    // the transition has already begun.
                    if (target.videosByBucket.containsKey(targetBucketName)) {
                        target.selectedMedia = target.videosByBucket.getValue(targetBucketName) as ArrayList<MediaInfo>
                        target.binding.toolbarBinding.titleText.text = targetBucketName
                        target.expanded = !target.expanded
                        // Container and mask both follow the flipped expanded flag, and
                        // rotateArrow runs after them.
                        target.binding.bucketContainer.visibility = if (target.expanded) View.VISIBLE else View.GONE
                        target.binding.maskLayer.visibility = if (target.expanded) View.VISIBLE else View.GONE
                        target.rotateArrow()
                    }
                }

            else -> {
                // Toggles the panel the same way as kind 1 without touching the selected media or
                // the title.
                with(target as SelectDirActivity) {
                    TransitionManager.beginDelayedTransition(binding.rootLayout, extra as SlideTransition)
                    expanded = !expanded
                    binding.bucketContainer.visibility = if (expanded) View.VISIBLE else View.GONE
                    binding.maskLayer.visibility = if (expanded) View.VISIBLE else View.GONE
                    rotateArrow()
                }
            }
        }
    }
}
