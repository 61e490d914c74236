/*
 * Runnable, posted after an item collapses, that sets the bottom layout's background drawable.
 */
package app.ui.question

import com.selnolix.yimultiscreen.databinding.ItemQuestionBinding
import com.dravenor.projectorcontrol.R

class HideBackgroundTask(private val binding: ItemQuestionBinding) : Runnable {
    override fun run() {
        binding.bottomLayout.setBackgroundResource(R.drawable.km)
    }
}
