/*
 * Debounces taps on the media list: each tap removes any runnable still pending on the activity's
 * handler and posts a new ItemSelectRunnable 200 ms later. Only the last tap within that window
 * selects its position.
 */
package app.media.listeners

import android.view.View
import androidx.recyclerview.widget.ListAdapter
import com.selnolix.tool.media.bean.MediaInfo
import com.selnolix.tool.media.ui.ScreenActivity

/**
 * 媒体列表点击事件监听
 * 点击后延迟200ms执行选中，期间再次点击会取消上一次
 */
class ScreenItemClickHandler(
    private val activity: ScreenActivity
) : (ListAdapter<MediaInfo, *>, View, Int) -> Unit {
    override fun invoke(adapter: ListAdapter<MediaInfo, *>, view: View, position: Int) {
        // 防止快速连续点击触发多个Runnable
        activity.pendingRunnable?.let { activity.handler.removeCallbacks(it) }

        activity.pendingRunnable = ItemSelectRunnable(activity, position).also {
            activity.handler.postDelayed(it, 200L)
        }
    }
}
