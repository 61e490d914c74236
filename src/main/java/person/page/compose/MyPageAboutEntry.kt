/*
 * Builds the "question" entry on the person page as a composable. When invoked, it sizes a
 * DeviceBox from the current screen width and several dimension resources. It then passes the box
 * an OpenQuestionAction to run on click and a QuestionRowContent to draw inside it. All three
 * classes hold the same MyPageActivity, which supplies dimension and string lookups and also
 * starts QuestionActivity. The nested classes are function objects, so they can go wherever a
 * plain or composable lambda is expected.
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
import com.selnolix.yimultiscreen.person.about.AboutActivity
import com.selnolix.yimultiscreen.person.page.MyPageActivity
import com.dravenor.projectorcontrol.R
import ui.tabbar.DeviceBox

class MyPageAboutEntry(private val activity: MyPageActivity) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // LocalConfiguration is a composition local, so reading it here makes invoke recompose
        // with a new width when the configuration changes, for example on rotation.
        val screenW = LocalConfiguration.current.screenWidthDp.dp
        val parentH = Modifier.fillMaxHeight()
        // On a 360dp wide screen, boxWRaw is 360 * 0.917 = 330.12dp, and the dimension padding is
        // added on top of that.
        val boxWRaw = screenW * 0.917f
        val paddingRaw = MyPageActivity.pxResourceToDp(activity, R.dimen.ek).dp
        // The value from MyPageActivity.pxResourceToDp is wrapped as dp without further scaling,
        // so r is whatever number that call returns. It is used only in optionWeight below.
        val r =  MyPageActivity.pxResourceToDp(activity, R.dimen.m6).dp
        // The sum boxWRaw + paddingRaw is passed twice, once as a fixed width on a fill-height
        // modifier and once as accountWeight. Changing one without the other lets the two values
        // disagree.
        DeviceBox(
            unCheckIntervalLineLayoutParams = parentH.width(boxWRaw + paddingRaw),
            accountWeight = boxWRaw + paddingRaw,
            optionWeight = paddingRaw + r,
            position1Weight = MyPageActivity.pxResourceToDp(activity, R.dimen.mk).dp,
            position2Weight = MyPageActivity.pxResourceToDp(activity, R.dimen.ev).dp,
            bgColor = Color(0x59D2D2D2),
            lineColor = Color.White,
            onClick = OpenAboutAction(activity),                     // action
            viewContent = { AboutRowContent(activity)() }          // view
        )
    }

    /**
     * Click handler. Each call builds an explicit Intent for AboutActivity, with no extras or
     * flags, and starts it from the held activity.
     */
    class OpenAboutAction(private val activity: MyPageActivity) : () -> Unit {
        override fun invoke() {
            val intent = Intent(activity, AboutActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Inner content of the entry. It reads every size except one from dimension resources through
     * the held activity.
     */
    class AboutRowContent(private val activity: MyPageActivity) : @Composable () -> Unit {
        @Composable
        override fun invoke() {
            // Children run left to right and are centered vertically: a leading gap, the entry
            // image, a gap, the title, a flexible spacer, a trailing icon and an end gap.
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Spacer(Modifier.size(MyPageActivity.pxResourceToDp(activity, R.dimen.fg).dp))
                Image(
                    painter = painterResource(id = R.drawable.i7),
                    contentDescription = "",
                    modifier = Modifier.size(MyPageActivity.pxResourceToDp(activity, R.dimen.j3).dp)
                )
                Spacer(Modifier.size(MyPageActivity.pxResourceToDp(activity, R.dimen.mw).dp))
                // The font size reuses the pxResourceToDp number as sp rather than dp, so the text
                // also scales with the user's font size setting.
                Text(
                    text = activity.resources.getString(R.string.ig),
                    color = refColor(R.color.n),
                    fontSize = MyPageActivity.pxResourceToDp(activity, R.dimen.a03).sp
                )
                // A weight of 1f gives this spacer all the width that the fixed-size children
                // leave over, which pins the trailing icon and end gap to the row's right edge.
                Spacer(Modifier.weight(1f))
                // This icon is fixed at 18dp, while the Question entry sizes the same icon from
                // R.dimen.fr.
                Icon(
                    painter = painterResource(R.drawable.gs),
                    contentDescription = "",
                    modifier = Modifier.size(18.dp)
                )
                Spacer(Modifier.size(MyPageActivity.pxResourceToDp(activity, R.dimen.fr).dp))
            }
        }
    }
}
