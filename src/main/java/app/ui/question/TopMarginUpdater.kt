package app.ui.question

import android.animation.ValueAnimator
import android.widget.RelativeLayout
import com.selnolix.yimultiscreen.databinding.ItemQuestionBinding

/**
 * Moves the question root by setting its top margin to each animated Int value.
 */
class TopMarginUpdater(private val binding: ItemQuestionBinding) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The parent must be a RelativeLayout or this cast throws, and the params must be set back
        // for the change to take effect.
        val layoutParams = binding.questionRoot.getLayoutParams()
                as RelativeLayout.LayoutParams

        // Apply the new top margin value
        layoutParams.topMargin = valueAnimator.animatedValue as Int

        // Apply the updated layout parameters to the view
        binding.questionRoot.setLayoutParams(layoutParams)
    }
}
