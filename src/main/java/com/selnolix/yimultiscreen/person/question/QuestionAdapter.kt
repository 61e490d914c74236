/*
 * A RecyclerView adapter that shows each QuestionItem's title and answer in a row inflated from
 * item_question. submitList replaces the contents and refreshes every row. onBindViewHolder fills
 * a row's texts and attaches a QuestionTouchListener to its bottom layout. That listener gets the
 * row binding, this adapter, the holder and the position. scrollAction is a hook for the owner to
 * set, and it does nothing by default.
 */
package com.selnolix.yimultiscreen.person.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.selnolix.yimultiscreen.databinding.ItemQuestionBinding
import com.dravenor.projectorcontrol.R
import app.ui.question.QuestionItem
import app.ui.question.QuestionTouchListener

class QuestionAdapter(private val context: Context) : RecyclerView.Adapter<ViewHolder>() {

    private val items = mutableListOf<QuestionItem>()

    /**
     * Does nothing by default, so calling it before the owner assigns a callback has no effect.
     */
    var scrollAction: () -> Unit = {}


    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever creates QuestionHolder.
        with (holder as QuestionHolder) {
            binding.apply {
                answerText.text = items[position].answer; questionTitle.text = items[position].title
                // Only the first row gets top and bottom padding, both the same dimension value;
                // its left and right padding are set to 0.
                if (position == 0) {
                    answerLayout.setPadding(0, context.resources.getDimension(R.dimen.dz).toInt(), 0, context.resources.getDimension(R.dimen.dz).toInt())
                }
                // A new listener is made on each bind, so it carries the position of the row's
                // current item.
                bottomLayout.setOnTouchListener(
                    QuestionTouchListener(
                        binding, this@QuestionAdapter, holder, position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_question, parent, false)
        return QuestionHolder(view)
    }

    fun submitList(list: MutableList<QuestionItem>) {
        // Clearing first means a repeat call replaces the items instead of appending duplicates.
        // notifyDataSetChanged then rebinds all visible rows.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    inner class QuestionHolder(view: View) : ViewHolder(view) {

        /**
         * Relies on item_question being a data-binding layout; !! makes a null result throw when
         * the holder is created.
         */
        val binding: ItemQuestionBinding = DataBindingUtil.bind<ItemQuestionBinding>(view)!!
    }
}
