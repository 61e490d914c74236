/*
 * Draws one tappable row inside a DeviceBox that opens AboutActivity. From left to right it holds
 * a spacer, an image, a label, a weighted spacer, a trailing icon and an end spacer. Almost every
 * size is read from dimension resources through dpToPx and then wrapped as dp or sp.
 */
package app.display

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
import com.dravenor.projectorcontrol.R
import com.dravenor.projectorcontrol.page.AboutActivity
import com.dravenor.projectorcontrol.page.MyPageActivity
import ui.tabbar.DeviceBox

@Composable
fun MyPageContent(activity: MyPageActivity) {
    // The box width is 91.7% of the screen width plus the ek dimension; on a 360dp-wide screen
    // that is 330.12dp plus ek. The same sum is used for the modifier width and boxWidth, so both
    // must change together.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp

    // The box height is the sum of the m6 and ek dimensions, and each item uses mk as its height.
    DeviceBox(
        modifier = Modifier.fillMaxHeight().width(screenWidthDp * 0.917f + dpToPx(activity, R.dimen.ek).dp),
        boxWidth = screenWidthDp * 0.917f + dpToPx(activity, R.dimen.ek).dp,
        boxHeight = dpToPx(activity, R.dimen.m6).dp + dpToPx(activity, R.dimen.ek).dp,
        itemHeight = dpToPx(activity, R.dimen.mk).dp,
        corners = dpToPx(activity, R.dimen.ev).dp,
        innerEdgeColor = Color(0x59D2D2D2),
        topColor = Color.White,
        onClick = {

            val intent = Intent(activity, AboutActivity::class.java)
            activity.startActivity(intent)

        }
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.size(dpToPx(activity, R.dimen.fg).dp))

            Image(
                painter = painterResource(id = R.drawable.i7),
                contentDescription = "",
                modifier = Modifier.size(dpToPx(activity, R.dimen.j3).dp)
            )

            Spacer(modifier = Modifier.size(dpToPx(activity, R.dimen.mw).dp))

            Text(
                text = activity.resources.getString(R.string.ig),
                color = refColor(R.color.n),
                fontSize = dpToPx(activity, R.dimen.a03).sp
            )
            // The weight takes all the width left over in the Row, which pins the trailing icon to
            // the right edge whatever the label's length.
            Spacer(modifier = Modifier.weight(1f))
            // Unlike the other elements, this icon has a fixed 18dp size that does not come from a
            // resource.
            Icon(
                painter = painterResource(id = R.drawable.gs),
                contentDescription = "",
                modifier = Modifier.size(18.dp)
            )

            Spacer(modifier = Modifier.size(dpToPx(activity, R.dimen.fr).dp))
        }

    }
}
