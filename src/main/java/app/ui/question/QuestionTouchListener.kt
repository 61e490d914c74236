/*
 * Handles touches on a question list item, toggling it between expanded and collapsed with
 * animation. Down and cancel only set or clear the pressed state on the root and bottom layouts;
 * up clears it, then picks a direction from the current top margin of the holder's question root.
 * Each direction runs a 300 ms set of margin, title fade and arrow rotation animations, with
 * TopMarginUpdater applying each margin step, and posts delayed main-thread tasks that change the
 * bottom background and, on expand, may load more.
 */
package app.ui.question

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import com.selnolix.yimultiscreen.databinding.ItemQuestionBinding
import com.selnolix.yimultiscreen.person.question.QuestionAdapter

class QuestionTouchListener(private val binding: ItemQuestionBinding, private val adapter: QuestionAdapter, private val holder: QuestionAdapter.QuestionHolder, private val position: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // 按下时的变化
            binding.bottomLayout.setPressed(true)
            binding.questionRoot.setPressed(true)
        }
        if (event.action == MotionEvent.ACTION_UP) {
            // 抬起时的变化
            binding.questionRoot.setPressed(false)
            binding.bottomLayout.setPressed(false)
            // 在这里处理点击事件
            val biding = holder.binding
            // A negative top margin marks the collapsed state and selects the expand branch; the
            // cast assumes the parent is a RelativeLayout.
            val layoutParams: RelativeLayout.LayoutParams =
                biding.questionRoot.getLayoutParams() as RelativeLayout.LayoutParams
            // 移动
            if (layoutParams.topMargin < 0) {
                // 运行动画
                val set = AnimatorSet()

                // The margin runs from minus the view's height to zero, e.g. a height of 120 goes
                // from -120 to 0, revealing the content.
                val animator =
                    ValueAnimator.ofInt(-biding.questionRoot.getHeight(), 0)
                animator.addUpdateListener(TopMarginUpdater(biding))

                // 文本动画
                val textAnimator = ObjectAnimator.ofFloat(biding.questionTitle, "alpha", 0f, 1f)

                // 旋转动画
                val rotateAnimator =
                    ObjectAnimator.ofFloat(biding.arrowIcon, "rotation", 0f, 180f)

                set.duration = 300.toLong()
                set.playTogether(animator, textAnimator, rotateAnimator)
                set.interpolator = DecelerateInterpolator()
                set.start()

                set.addListener(NoOpAnimatorListener())

                biding.divider.setVisibility(View.VISIBLE)
                // The background changes 50 ms in; LoadMoreTask at 250 ms calls the adapter's
                // scrollAction only when this position is among the last two items, e.g. position
                // 8 or 9 of 10.
                Handler(Looper.getMainLooper()).postDelayed(
                    ShowBackgroundTask(biding),
                    50
                )
                // 靠近列表末尾时回调
                Handler(Looper.getMainLooper()).postDelayed(
                    LoadMoreTask(adapter, position),
                    250
                )
            } else {
                val set = AnimatorSet()

                val animator =
                    ValueAnimator.ofInt(0, -biding.questionRoot.getHeight())
                animator.addUpdateListener(TopMarginUpdater(biding))

                // 文本动画
                val textAnimator = ObjectAnimator.ofFloat(biding.questionTitle, "alpha", 1f, 0f)

                // 旋转动画
                val rotateAnimator =
                    ObjectAnimator.ofFloat(biding.arrowIcon, "rotation", 180f, 0f)

                set.duration = 300.toLong()
                set.playTogether(animator, textAnimator, rotateAnimator)
                set.interpolator = DecelerateInterpolator()
                set.start()

                biding.divider.setVisibility(View.GONE)
                // The background is reset at 215 ms, before the 300 ms collapse ends.
                Handler(Looper.getMainLooper()).postDelayed(
                    HideBackgroundTask(biding),
                    215
                )
            }
        }

        if (event.action == MotionEvent.ACTION_CANCEL) {
            // 取消时的变化
            binding.questionRoot.setPressed(false)
            binding.bottomLayout.setPressed(false)
        }
        return true
    }
}
