/*
 * Runnable, posted shortly after an item expands, that sets the bottom layout's background
 * drawable.
 */
package app.ui.question

import com.selnolix.yimultiscreen.databinding.ItemQuestionBinding
import com.dravenor.projectorcontrol.R

class ShowBackgroundTask(private val binding: ItemQuestionBinding) : Runnable {
    override fun run() {
        binding.bottomLayout.setBackgroundResource(R.drawable.ko)
    }
}
