/*
 * Holds three prebuilt composable content lambdas as object properties, so they are created once
 * and can be passed as slot content. One is a centered row with an endlessly rotating icon beside
 * a label. One is a compact icon-and-label row. The third is AnimatedVisibility content that
 * renders RemoteConnectionBox. All sizes go through DisplayUnits, and all label colors go through
 * refColor.
 */
package ui.tabbar

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.theme.ColorResources.refColor
import app.theme.DisplayUnits
import com.dravenor.projectorcontrol.R

object TabBarComposables {
	/**
	 * The row fills all available space, so the two weighted spacers split the leftover width
	 * equally and center the icon and label.
	 */
	val rotatingIconRowLambda: @Composable () -> Unit = @Composable {
		Row(
			modifier = Modifier.fillMaxSize(),
			horizontalArrangement = Arrangement.spacedBy(DisplayUnits.toDp(4)),
			verticalAlignment = Alignment.CenterVertically,
		) {
			// The angle climbs from 0 to 180 over 500 ms, then jumps back to 0, because
			// infiniteRepeatable restarts by default. The delegated read feeds each new angle into
			// rotate.
			val transition = rememberInfiniteTransition(label = "")
			val angle by transition.animateFloat(
				initialValue = 0f,
				targetValue = 180f,
				animationSpec = infiniteRepeatable(keyframes { durationMillis = 500 }),
				label = ""
			)
			
			Spacer(Modifier.weight(1f))
			Image(
				painterResource(R.drawable.ik), contentDescription = "",
				modifier = Modifier.size(DisplayUnits.toDp(24)).rotate(angle)
			)
			Text(
				stringResource(R.string.jk),
				color = refColor(R.color.f),
				fontSize = DisplayUnits.toSp(16),
				fontWeight = FontWeight.Medium
			)
			Spacer(Modifier.weight(1f))
		}
	}

	/**
	 * A plain Modifier makes this row wrap its content, so Center arrangement only matters when a
	 * parent gives it extra width.
	 */
	val textRowLambda: @Composable () -> Unit = @Composable {
		Row(
			modifier = Modifier,
			horizontalArrangement = Arrangement.Center,
			verticalAlignment = Alignment.CenterVertically,
		) {
			Image(
				painterResource(R.drawable.io), contentDescription = "",
				modifier = Modifier.size(width = DisplayUnits.toDp(23), height = DisplayUnits.toDp(23))
			)
			Spacer(Modifier.size(DisplayUnits.toDp(6)))
			Text(stringResource(R.string.j5), color = refColor(R.color.n), fontSize = DisplayUnits.toSp(15))
		}
	}

	/**
	 * The AnimatedVisibilityScope receiver lets this serve as AnimatedVisibility content, though
	 * the scope itself is unused.
	 */
	val visibilityLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
		RemoteConnectionBox(
			Modifier,
			DisplayUnits.toDp(7),
			DisplayUnits.toDp(58)
		)
	}
}
