/*
 * Tests that the my-page screen starts the FAQ and about activities from its rows, and that an FAQ
 * row expands and collapses. The FAQ test takes the intent the page recorded, builds
 * QuestionActivity from it, and then drives the first row through the tap helper. After each tap
 * it checks the row's top margin, answer text and divider.
 */
package com.selnolix.yimultiscreen.person

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selnolix.yimultiscreen.person.about.AboutActivity
import com.selnolix.yimultiscreen.person.page.MyPageActivity
import com.selnolix.yimultiscreen.person.question.QuestionActivity
import com.selnolix.yimultiscreen.person.question.QuestionAdapter
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class MyPageFaqTest {

    @get:Rule
    val compose = createAndroidComposeRule<MyPageActivity>()

    /**
     * Sends a down and an up event at (1, 1) with the same timestamp so the view sees a click. It
     * then advances the main looper by one second, so that any work or animation the click
     * schedules within that second has already run.
     */
    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    }

    @Test
    fun faqEntryExpandsToItsAnswerAndCollapsesAgain() {
        compose.onNodeWithText("ih").performClick()
        // Robolectric records the started intent instead of launching it, so the test launches the
        // activity itself below.
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(QuestionActivity::class.java.name, intent.component!!.className)

        val faq = Robolectric.buildActivity(QuestionActivity::class.java, intent).setup().get()
        // Idling lets the RecyclerView lay out; before layout, findViewHolderForAdapterPosition
        // returns null and the cast fails.
        shadowOf(Looper.getMainLooper()).idle()
        val list = faq.binding.questionList
        assertEquals(7, list.adapter!!.itemCount)
        val row = (list.findViewHolderForAdapterPosition(0) as QuestionAdapter.QuestionHolder).binding
        assertEquals("io", row.questionTitle.text.toString())
        // The margin is read again on each call, because the taps replace or change the layout
        // params.
        val margin = { (row.questionRoot.layoutParams as RelativeLayout.LayoutParams).topMargin }
        // While collapsed, the question root is shifted upward by a negative top margin.
        assertTrue(margin() < 0)

        tap(row.bottomLayout)
        assertEquals(0, margin())
        assertEquals("ah", row.answerText.text.toString())
        assertTrue(row.answerText.isShown)
        assertEquals(View.VISIBLE, row.divider.visibility)

        tap(row.bottomLayout)
        // The collapsed offset is exactly the root's measured height; for example, a 120 px root
        // gives a margin of -120.
        assertEquals(-row.questionRoot.height, margin())
        assertEquals(View.GONE, row.divider.visibility)
    }

    @Test
    fun aboutRowOpensAbout() {
        compose.onNodeWithText("ig").performClick()
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, intent.component!!.className)
    }
}
