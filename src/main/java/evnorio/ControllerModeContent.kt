/*
 * Lays out the controller screen inside a ConstraintLayout scope. A controller card's start margin
 * animates through a transition keyed on the side held in sideDelegate. The card's slide in and
 * out is nested in visibleScope's transition, so it shows only while that outer content is
 * Visible. Two navigation panels, anchored to the parent's start and end, each follow their own
 * visibility state. The card and both panels share modeDelegate as the selected mode.
 */
package evnorio

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.theme.DisplayUnits
import com.selnolix.yimultiscreen.SmartControlViewModel

@Composable
internal fun ControllerContent(
    scope: ConstraintLayoutScope,
    visibleState: MutableTransitionState<Boolean>,
    visibleScope: AnimatedVisibilityScope,
    sideDelegate: MutableState<SideEdge>,
    leftShowState: MutableTransitionState<Boolean>,
    rightShowState: MutableTransitionState<Boolean>,
    controllerAction: ControllerAction,
    model: SmartControlViewModel,
    modeDelegate: MutableState<Int>,
    navigationAction: NavigationAction
) {
    with(scope) {
        // a anchors the start panel and b the end panel; the card itself takes no constraint.
        val (a, b) = createRefs()
        // Each recomposition re-reads sideDelegate, so a new side moves the transition's target
        // and replays the margin animation with SideAnimationSpec.
        val transitionSide = updateTransition(
            targetState = readSide(sideDelegate),
            label = "change side transition",
        )

        // Animates between 6 (Left) and 66 (Right) with the delayed keyframes timing.
        val controllerMarginStart by
            transitionSide.animateFloat(
                transitionSpec = SideAnimationSpec,
                label = "controller margin start"
            ) { side ->
                when (side) {
                    SideEdge.Left -> 6f
                    SideEdge.Right -> 66f
                }
            }

        // Works out to screen width minus 6; a 360 dp screen gives 354 dp.
        val controllerWidthDp = DisplayUnits.screenWidthDp() - 66 - 6 + 66
        // Handed to ControllerCard as its base height; the 15 units are converted to dp through
        // DisplayUnits.
        val baseControllerHeightDp = DisplayUnits.toDp(15)
        // Logs the outer visible state on every recomposition of this content.
        Log.d("ControllerTrace", "visibleState=${visibleState}")
        // The controller is offset by margin minus 33, so -27 dp on the left and 33 dp on the
        // right. Both slide offsets read sideDelegate when they run, so they follow the side
        // current at that moment.
        with(visibleScope) {
            // The card uses the outer transition instead of its own visible state. Because only
            // EnterExitState.Visible counts as shown, the card starts sliding out as soon as the
            // outer content begins to exit.
            transition.AnimatedVisibility(
                visible = { it == EnterExitState.Visible },
                modifier =
                    Modifier.width(controllerWidthDp.dp)
                        .fillMaxHeight()
                        .offset(x = (controllerMarginStart - 33).dp),
                enter =
                    slideInHorizontally(
                            initialOffsetX = { side ->
                                side.computeSizeWithSign(readSide(sideDelegate))
                            },
                        ),
                exit =
                    slideOutHorizontally(
                            targetOffsetX = {
                                -it.computeSizeWithSign(-readSide(sideDelegate).computeSignBySide())
                            },
                        ),
            ) {
                // controllerAction is passed as onCloseTap, and modeDelegate is the same state the
                // two panels receive.
                ControllerCard(
                    keyTile = 31,
                    keyMargin = 33,
                    baseControllerHeightDp = baseControllerHeightDp,
                    onCloseTap = controllerAction,
                    model = model,
                    tabSelectionDelegate = modeDelegate,
                )
            }
        }

        // The left panel enters with the delayed keyframes and exits with the duration keyframes.
        val navVisibleEnter =
            slideInHorizontally(
                    animationSpec = keyframes(KeyframesDelayed),
                    initialOffsetX = Negate,
                )
        val navVisibleExit =
            slideOutHorizontally(
                    animationSpec = keyframes(KeyframesDuration),
                    targetOffsetX = Negate,
                )

        // The 70-unit top padding applies to both panels; this one is anchored to the parent
        // start.
        val leftNavModifier =
            Modifier.fillMaxHeight()
                .padding(top = DisplayUnits.toDp(70))
                .constrainAs(a, StartToParentConstraint)
        // Shown and hidden by leftShowState alone; the side transition does not move this panel.
        AnimatedVisibility(
            visibleState = leftShowState,
            modifier = leftNavModifier,
            enter = navVisibleEnter,
            exit = navVisibleExit,
        ) {
            StartNavigation(navigationAction, modeDelegate)
        }

        // The end panel reuses the start panel's keyframe specs, with IdentityInt in place of
        // Negate as its offset function.
        val rightNavEnter =
            slideInHorizontally(
                animationSpec = keyframes(KeyframesDelayed),
                initialOffsetX = IdentityInt,
            )
        val rightNavExit =
            slideOutHorizontally(
                animationSpec = keyframes(KeyframesDuration),
                targetOffsetX = IdentityInt,
            )
        // Mirrors the left panel but is anchored to the parent end, with its own enter and exit
        // specs.
        val rightNavModifier =
            Modifier.fillMaxHeight()
                .padding(top = DisplayUnits.toDp(70))
                .constrainAs(b, ConstrainEndToParentEnd)
        // Driven by rightShowState, separately from leftShowState, so either panel, both or
        // neither may show.
        AnimatedVisibility(
            visibleState = rightShowState,
            modifier = rightNavModifier,
            enter = rightNavEnter,
            exit = rightNavExit,
        ) {
            // Gets the same navigationAction and modeDelegate as StartNavigation.
            EndNavigation(navigationAction, modeDelegate)
        }
    }
}
