/*
 * Builds the "question" entry on the person page and follows the same pattern as the About entry.
 * When invoked, it measures a DeviceBox from the screen width and dimension resources, hands it
 * OpenQuestionAction as the click handler and QuestionRowContent as the view. Every class shares
 * one MyPageActivity, which is used to resolve resources and to launch QuestionActivity. Only the
 * target activity, image, title string and two sizes differ from the About entry.
 */
package person.page.compose

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorResources.refColor
import com.selnolix.yimultiscreen.person.page.MyPageActivity
import com.selnolix.yimultiscreen.person.question.QuestionActivity
import com.dravenor.projectorcontrol.R
import ui.tabbar.DeviceBox

class MyPageQuestionEntry(private val activity: MyPageActivity) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The width comes from LocalConfiguration, so a configuration change such as rotation
        // recomposes this with the new screen width.
        val screenW = LocalConfiguration.current.screenWidthDp.dp
        val parentH = Modifier.fillMaxHeight()
        // For example, a 400dp wide screen gives 400 * 0.917 = 366.8dp before paddingRaw is added.
        val boxWRaw = screenW * 0.917f
        val paddingRaw = MyPageActivity.pxResourceToDp(activity, R.dimen.ek).dp
        val r =  MyPageActivity.pxResourceToDp(activity, R.dimen.m6).dp
        // The width modifier and accountWeight both use boxWRaw + paddingRaw, and optionWeight is
        // paddingRaw + r, so paddingRaw feeds all three.
        DeviceBox(
            unCheckIntervalLineLayoutParams = parentH.width(boxWRaw + paddingRaw),
            accountWeight = boxWRaw + paddingRaw,
            optionWeight = paddingRaw + r,
            position1Weight = MyPageActivity.pxResourceToDp(activity, R.dimen.mk).dp,
            position2Weight = MyPageActivity.pxResourceToDp(activity, R.dimen.ev).dp,
            bgColor = Color(0x59D2D2D2),
            lineColor = Color.White,
            onClick = OpenQuestionAction(activity),                     // action
            viewContent = { QuestionRowContent(activity)() }        // view
        )
    }

    /**
     * Each click creates a new explicit Intent for QuestionActivity and starts it from the held
     * activity. Nothing is passed along with it.
     */
    class OpenQuestionAction(private val activity: MyPageActivity) : () -> Unit {
        override fun invoke() {
            val intent = Intent(activity, QuestionActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Inner content of the question entry, laid out as one horizontal row.
     */
    class QuestionRowContent(private val activity: MyPageActivity) : @Composable () -> Unit {
        @Composable
        override fun invoke() {
            // Children run left to right and are centered vertically: a leading gap, the image, a
            // gap, the title, a flexible spacer, the trailing icon and an end gap.
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Spacer(Modifier.size(MyPageActivity.pxResourceToDp(activity, R.dimen.fg).dp))
                Image(
                    painter = painterResource(id = R.drawable.i8),
                    contentDescription = "",
                    modifier = Modifier.size(MyPageActivity.pxResourceToDp(activity, R.dimen.j3).dp)
                )
                // This gap is a fixed 8dp, while the About entry takes the same gap from
                // R.dimen.mw.
                Spacer(Modifier.size(8.dp))
                Text(
                    text = activity.resources.getString(R.string.ih),
                    color = refColor(R.color.n),
                    fontSize = MyPageActivity.pxResourceToDp(activity, R.dimen.a03).sp
                )
                // A weighted spacer fills the remaining row width, pushing the icon and end gap
                // against the right edge.
                Spacer(Modifier.weight(1f))
                // The icon size and the end gap below both come from R.dimen.fr, so changing that
                // resource changes both at once.
                Icon(
                    painter = painterResource(R.drawable.gs),
                    contentDescription = "",
                    modifier = Modifier.size(MyPageActivity.pxResourceToDp(activity, R.dimen.fr).dp)
                )
                Spacer(Modifier.size(MyPageActivity.pxResourceToDp(activity, R.dimen.fr).dp))
            }
        }
    }
}
