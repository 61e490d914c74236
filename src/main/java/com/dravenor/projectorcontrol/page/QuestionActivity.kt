/*
 * Shows a fixed list of seven question items, each built from two string resources, in a vertical
 * RecyclerView through a QuestionAdapter. The adapter is also handed a ScrollAction, which it can
 * invoke as a no-argument function to smoothly scroll the list down by a fixed dimension.
 */
package com.dravenor.projectorcontrol.page

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.StatusBarStyle
import com.selnolix.common.BaseActivity
import com.selnolix.yimultiscreen.databinding.ActivityNormalQuestionBinding
import com.selnolix.yimultiscreen.person.question.QuestionAdapter
import com.dravenor.projectorcontrol.R
import app.ui.question.QuestionItem

class QuestionActivity : BaseActivity() {
    lateinit var binding: ActivityNormalQuestionBinding
    /**
     * Collects the items in display order; they are then copied into the adapter's own list rather
     * than shared with it.
     */
    val items = java.util.ArrayList<QuestionItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.a7)
        StatusBarStyle.applyDefaultStatusBar(this, binding.root)

        val adapter = QuestionAdapter(this)

        items.add(
            QuestionItem(
                getString(R.string.io),
                getString(R.string.ah),
            )
        )
        items.add(
            QuestionItem(
                getString(R.string.ip),
                getString(R.string.ai),
            )
        )
        items.add(
            QuestionItem(
                getString(R.string.iq),
                getString(R.string.aj),
            )
        )
        items.add(
            QuestionItem(
                getString(R.string.`is`),
                getString(R.string.al),
            )
        )
        items.add(
            QuestionItem(
                getString(R.string.it),
                getString(R.string.am),
            )
        )
        items.add(
            QuestionItem(
                getString(R.string.iu),
                getString(R.string.an),
            )
        )
        items.add(
            QuestionItem(
                getString(R.string.iv),
                getString(R.string.ao),
            )
        )
        // The adapter's list is cleared before the copy so it holds exactly these seven items, and
        // notifyDataSetChanged makes the RecyclerView rebind them.
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()

        binding.questionList.apply {
            this.adapter = adapter

            this.layoutManager =
                LinearLayoutManager(this@QuestionActivity, LinearLayoutManager.VERTICAL, false)

            // Inside apply, the local adapter shadows the RecyclerView's adapter property, so this
            // sets scrollAction on the QuestionAdapter created above.
            adapter.scrollAction = ScrollAction(binding.questionList, this@QuestionActivity)
        }
    }

    /**
     * Implements Function0<Unit> so it can be stored wherever a () -> Unit is expected; each
     * invoke scrolls the list it was built with.
     */
    private class ScrollAction(
        private val list: RecyclerView,
        private val activity: QuestionActivity,
    ) : Function0<Unit> {
        override fun invoke() {
            this.scroll()
        }

        private fun scroll() {
            // Scrolls vertically only, by the mx dimension in pixels truncated to Int,
            // decelerating over 800 ms; a positive distance moves the content up toward later
            // items.
            list.smoothScrollBy(
                0,
                activity.resources.getDimension(R.dimen.mx).toInt(),
                android.view.animation.DecelerateInterpolator(),
                800,
            )
        }
    }
}
