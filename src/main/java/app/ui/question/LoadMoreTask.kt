package app.ui.question

import com.selnolix.yimultiscreen.person.question.QuestionAdapter

class LoadMoreTask(val adapter: QuestionAdapter, val position: Int) : Runnable {
    override fun run() {
        // Only when the item is one of the last two in the list
        val loadable = adapter.itemCount - 2 <= position

        // With 10 items, positions 8 and 9 trigger scrollAction, and a position past the end never
        // does.
        if (position < adapter.itemCount && loadable) {
            adapter.scrollAction.invoke()
        }
    }
}
