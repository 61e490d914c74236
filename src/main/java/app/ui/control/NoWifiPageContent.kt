/*
 * Lays out the no-WiFi screen inside a ConstraintLayout scope: an icon near the top, a text
 * centered beneath it, and a rounded tappable box placed relative to that text by
 * TipsConstraintSet, whose tap opens the system WiFi settings. Positions come from the constraint
 * blocks in this package, so changing CenteredIconConstraints or TextBelowIconConstraints moves
 * these items. The scope's helper hash is compared before and after the content is built, and the
 * caller's callback fires only if it changed.
 */
package app.ui.control

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.theme.ColorResources
import app.theme.DisplayUnits
import com.dravenor.projectorcontrol.R

@Composable
fun ConstraintLayoutScope.NoWifiPageContent(onHelpersChanged: () -> Unit) {
    // Snapshot taken before reset and child creation, so the check at the end can tell whether
    // building this content changed the helper set.
    val helper = helpersHashCode
    reset()
    val context = LocalContext.current
    val (noWifiIcon, tips, wlanName, tip) = createRefs()
    Image(
        painter = painterResource(R.drawable.kl),
        contentDescription = "",
        modifier = Modifier
            .size(DisplayUnits.toDp(157))
            .constrainAs(noWifiIcon, CenteredIconConstraints)
    )
    Text(
        stringResource(R.string.hz),
        modifier = Modifier
            .constrainAs(tips, TextBelowIconConstraints(noWifiIcon))
            .height(DisplayUnits.toDp(21)),
        color = ColorResources.refColor(R.color.f),
        fontSize = DisplayUnits.toSp(16),
        fontWeight = FontWeight.Medium
    )
    Box(
        modifier = Modifier
            .size(width = DisplayUnits.toDp(112), height = DisplayUnits.toDp(22))
            .clip(RoundedCornerShape(50))
            .background(color = Color(4292599264))
            .constrainAs(wlanName, TipsConstraintSet(tips))
            .pointerInput(Unit) {
                // Opens the system WiFi settings screen through the context captured from
                // LocalContext during composition.
                detectTapGestures(onTap = {
                    context.startActivity(
                        Intent(
                            Settings.ACTION_WIFI_SETTINGS
                        )
                    )
                })
            }
    ) {
        Text(
            stringResource(R.string.ba),
            modifier = Modifier.align(Alignment.Center),
            color = ColorResources.refColor(R.color.n),
            fontSize = DisplayUnits.toSp(14),
            fontWeight = FontWeight.Normal,
            lineHeight = DisplayUnits.toSp(20)
        )
    }
    // Notify only when the helpers differ, so an unchanged layout triggers no callback.
    if (helper != helpersHashCode) {
        onHelpersChanged()
    }
}
