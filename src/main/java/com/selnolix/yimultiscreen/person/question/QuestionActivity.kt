/*
 * Shows a scrollable list of question and answer pairs. onCreate sets the content view through
 * data binding and applies the default status bar style to its root. It then builds seven
 * QuestionItem entries from string resources and hands them to a QuestionAdapter, which is shown
 * in a vertical RecyclerView. Last, it gives the adapter a scroll callback that moves the list
 * down by a fixed dimension.
 */
package com.selnolix.yimultiscreen.person.question

import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.selnolix.common.BaseActivity
import com.selnolix.yimultiscreen.databinding.ActivityNormalQuestionBinding
import com.dravenor.projectorcontrol.R
import app.ui.StatusBarStyle
import app.ui.question.QuestionItem

class QuestionActivity : BaseActivity() {

    /**
     * Filled once in onCreate. The adapter copies these entries into its own list, so later
     * changes here stay hidden unless they are submitted again.
     */
    private val items = mutableListOf<QuestionItem>()

    lateinit var binding: ActivityNormalQuestionBinding

    //界面创建
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set first, because the status bar call and the list setup both read
        // views from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_normal_question)
        StatusBarStyle.applyDefaultStatusBar(this,binding.root)


        val questionAdapter = QuestionAdapter(this)
        // Each entry is built from two string resources, and entries are added in the order they
        // are shown.
        QuestionItem(getString(R.string.io), getString(R.string.ah)).let {
            items.add(it)
        }

        QuestionItem(getString(R.string.ip), getString(R.string.ai)).let {
            items.add(it)
        }

        QuestionItem(getString(R.string.iq), getString(R.string.aj)).let {
            items.add(it)
        }

        QuestionItem(getString(R.string.`is`), getString(R.string.al)).let {
            items.add(it)
        }

        QuestionItem(getString(R.string.it), getString(R.string.am)).let {
            items.add(it)
        }

        QuestionItem(getString(R.string.iu), getString(R.string.an)).let {
            items.add(it)
        }

        QuestionItem(getString(R.string.iv), getString(R.string.ao)).let {
            items.add(it)
        }

        questionAdapter.submitList(items)
        binding.questionList.adapter = questionAdapter
        binding.questionList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter starts with a do-nothing callback until this one is set. Each call scrolls
        // down by the dimension resource, cut to whole pixels by toInt, over 800 ms with a
        // decelerating curve.
        questionAdapter.scrollAction = {
            val dy = resources.getDimension(R.dimen.mx).toInt()
            binding.questionList.smoothScrollBy(0, dy, DecelerateInterpolator(), 800)
        }

    }
}
