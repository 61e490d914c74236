/*
 * Handles a click on the mask layer of SelectDirActivity's folder picker by showing the chosen
 * bucket's media and toggling the folder list. The type picks image buckets (0) or video buckets
 * (any other value). Both branches cast the activity to SelectDirActivity, look the bucket name up
 * in the matching map, store its list in selectedMedia and set the toolbar title. They then flip
 * expanded and drive the container, mask and arrow from it, after the shared transition has been
 * started so those changes animate.
 */
package app.media.listeners

import android.util.Log
import android.view.View
import androidx.transition.TransitionManager
import com.selnolix.common.BaseActivity
import com.selnolix.tool.media.bean.MediaInfo
import com.selnolix.tool.media.ui.SelectDirActivity
import com.selnolix.tool.media.ui.SlideTransition
import com.dravenor.projectorcontrol.R

/**
 * 文件夹点击事件处理器
 *
 * 职责：
 * - 处理图片分类和视频分类两种场景下文件夹（bucket）的点击逻辑
 * - 根据 [type] 区分调用图片分类或视频分类的点击响应逻辑
 *
 * 使用场景：
 * - 作为 View.OnClickListener 设置到文件夹选择区域的遮罩层上
 * - 根据场景传入 0（图片分类）或其他值（视频分类）
 *
 * @param activity 当前 Activity，用于访问 ViewBinding、适配器和媒体数据
 * @param transition 布局过渡动画（SlideTransition），用于文件夹列表的展开/收起动画
 * @param type 使用场景标识，0（图片分类）或其他值（视频分类）
 */
class BucketClickListener(
    private val activity: BaseActivity,
    private val transition: SlideTransition,
    private val type: Int,
) : View.OnClickListener {

    /**
     * 点击事件回调
     *
     * 根据 [type] 分发到对应场景的处理分支：
     * - 0：选图页面的文件夹点击处理
     * - 其他值：选视频页面的文件夹点击处理
     */
    override fun onClick(it: View?) {
        // The type decides which albums the click reads: 0 the images, any other value the
        // videos.
        when (type) {
            0 -> {
                val mActivity = activity as SelectDirActivity
                val mTransition = transition
                // Started before any view changes, so the visibility updates below play as the
                // slide animation on rootLayout instead of jumping.
                TransitionManager.beginDelayedTransition(mActivity.binding.rootLayout, mTransition)

                val selectedPosition = mActivity.bucketAdapter.selectedPosition

                val selectedBucketName = mActivity.bucketAdapter.currentList[selectedPosition].name
                if (mActivity.imagesByBucket.containsKey(selectedBucketName)) {
                    // 展开状态切换，显示或隐藏文件夹列表
                    val list =
                        mActivity.imagesByBucket.getValue(selectedBucketName) as ArrayList<MediaInfo>
                    // ImageBucketLoader builds the transition passed here with a callback that
                    // submits selectedMedia to photoAdapter, so this list is stored before the
                    // layout changes.
                    mActivity.selectedMedia = list
                    mActivity.binding.toolbarBinding.titleText.text = selectedBucketName
                    // The flag toggles: from false both views become VISIBLE, from true both
                    // become GONE, so the mask is shown only while the list is open.
                    mActivity.expanded = !mActivity.expanded

                    mActivity.binding.bucketContainer.visibility =
                        if (mActivity.expanded) View.VISIBLE else View.GONE
                    mActivity.binding.maskLayer.visibility =
                        if (mActivity.expanded) View.VISIBLE else View.GONE
                    mActivity.rotateArrow()
                }
            }

            else -> {
                val mActivity = activity as SelectDirActivity
                val mTransition = transition
                Log.d("clickMask", "showVideoList: 点击了遮罩")
                TransitionManager.beginDelayedTransition(mActivity.binding.rootLayout, mTransition)
                // Position -1 means no bucket is selected, and the name then falls back to the
                // R.string.af resource. If that key is absent from videosByBucket, the click
                // changes nothing beyond starting the transition.
                val selectedBucketName = if (mActivity.bucketAdapter.selectedPosition != -1) {
                    Log.d("position", "showVideoList: ${mActivity.bucketAdapter.selectedPosition}")
                    mActivity.bucketAdapter.currentList[mActivity.bucketAdapter.selectedPosition].name
                } else {
                    mActivity.getString(R.string.af)
                }
                if (mActivity.videosByBucket.containsKey(selectedBucketName)) {
                    // 展开状态切换，显示或隐藏文件夹列表
                    val list =
                        mActivity.videosByBucket.getValue(selectedBucketName) as ArrayList<MediaInfo>
                    mActivity.selectedMedia = list
                    mActivity.binding.toolbarBinding.titleText.text = selectedBucketName
                    mActivity.expanded = !mActivity.expanded

                    mActivity.binding.bucketContainer.visibility =
                        if (mActivity.expanded) View.VISIBLE else View.GONE
                    mActivity.binding.maskLayer.visibility =
                        if (mActivity.expanded) View.VISIBLE else View.GONE
                    mActivity.rotateArrow()
                }
            }
        }
    }

}
