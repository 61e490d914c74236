/*
 * Lays out the remote screen as a top-down column. It holds a source button in the top end corner,
 * a flexible gap, a direction pad or a mouse pad chosen by the current mode, and a fixed-height
 * row of function buttons. Because the mode is read from shared MutableState, changing it
 * elsewhere recomposes the column with the other control.
 */
package evnorio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.DisplayUnits
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.selnolix.yimultiscreen.ui.component.smart_controller.MousePad

@Composable
fun ControllerContent(
    horizontalPadding: Int,
    topPadding: Int,
    sourceMargin: Float,
    controllerAction: ControllerAction,
    model: SmartControlViewModel,
    mode: MutableState<ControlMode>,
) {
    // Only start, top and end are padded, so the final spacer alone sets the gap under the
    // function buttons.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = DisplayUnits.toDp(horizontalPadding),
                top = DisplayUnits.toDp(topPadding),
                end = DisplayUnits.toDp(horizontalPadding),
                bottom = 0.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The button is aligned to the column's end and pulled inward. For example, a sourceMargin
        // of 8f shifts it 8dp toward the start and 8dp down.
        Box(
            modifier = Modifier
                .align(Alignment.End)
                .offset(x = (-sourceMargin).dp, y = (sourceMargin).dp),
        ) {
            FunctionalButton(action = controllerAction, key = RemoteKey.Source)
        }
        // Weight 39 shares the leftover height with the mouse pad's weight of 435. In mouse mode
        // this gap gets 39/474 of the free space. In direction-pad mode it takes all of it, which
        // pushes the square pad down onto the buttons.
        Spacer(modifier = Modifier.weight(39f))
        // Any other mode shows no pad, so this spacer fills the whole area above the function
        // buttons.
        when (mode.value) {
            ControlMode.DirectionPad -> {
                DirectionPad(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .background(Color(0xFFEBECF0)),
                    action = controllerAction,
                )
                Spacer(modifier = Modifier.size(DisplayUnits.toDp(46)))
            }
            ControlMode.Mouse ->
                MousePad(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(435f),
                    model = model,
                )
            else -> Unit
        }
        // Placed after the pad in every mode, with a fixed height of 170 units.
        FunctionalButtons(
            modifier = Modifier
                .fillMaxWidth()
                .height(DisplayUnits.toDp(170)),
            action = controllerAction,
        )
        Spacer(modifier = Modifier.size(DisplayUnits.toDp(54)))
    }
}
