/*
 * Builds a remote-control overlay in Compose. Controller holds two pieces of state: which edge is
 * active and whether the direction pad or the mouse pad is shown. It lays out a left panel, a
 * central navigation strip and a right panel. Taps on the strip flip that state through
 * NavigationAction, and an effect then targets at most one side panel to follow visibleState. Pad
 * and function-key taps go through ControllerAction into the view model's runIfConnected, and the
 * button composables share a neumorphic press indication built from DrawableState pairs.
 */
package evnorio

import android.graphics.Rect
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.selnolix.yimultiscreen.ui.component.neumorphism.NeumorphismIndication
import com.dravenor.projectorcontrol.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.sqrt
import app.ui2.DirectionTapAction
import app.ui2.FunctionalTapAction
import evnorio.CardShadowDrawer
import drawable.DrawableState
import drawable.Shape
import neumorphism.ShadowSpec
import app.theme.DisplayUnits
import com.selnolix.yimultiscreen.ui.component.smart_controller.MousePad

/**
 * Root overlay. visibleState drives both the whole layout and the target of whichever side panel
 * is active, so a caller hides everything by setting its target to false.
 */
@Composable
fun Controller(
    modifier: Modifier = Modifier,
    model: SmartControlViewModel = viewModel(),
    onCloseTap: () -> Unit = {}, visibleState: MutableTransitionState<Boolean>,
) {
    // side starts at End, which makes the left panel the visible one (see the effect below); mode
    // starts on the direction pad.
    var side by remember { mutableStateOf(SideEdge.End) };
    var mode by remember { mutableStateOf(ControlMode.DirectionPad) };

    // Each panel gets its own transition state so it can fade independently. Both start false, so
    // a panel animates in when its target first becomes true rather than appearing already shown.
    val leftShowState = remember { MutableTransitionState(false) };
    val rightShowState = remember { MutableTransitionState(false) };

    // Re-runs whenever side or the requested overall visibility changes. The panel opposite to
    // side takes the overlay's target and the other is forced hidden. For example, side = End with
    // a target of true gives left = true and right = false, and hiding the overlay sends both to
    // false.
    LaunchedEffect(side, visibleState.targetState) {
        when (side) {
            SideEdge.Start -> {
                leftShowState.targetState = false
                rightShowState.targetState = visibleState.targetState
            }

            SideEdge.End -> {
                leftShowState.targetState = visibleState.targetState
                rightShowState.targetState = false
            }
        }
    }

    // Remembered once with no keys. The lambdas still toggle correctly because mode and side are
    // read and written through their state delegates at tap time, so each tap flips to the other
    // enum value.
    val navigationAction = remember {
        NavigationAction(
            onCloseTap = onCloseTap,
            onChangeModeTap = {
                mode = when (mode) {
                    ControlMode.DirectionPad -> ControlMode.Mouse
                    ControlMode.Mouse -> ControlMode.DirectionPad
                }
            },
            onChangeSideTap = {
                side = when (side) {
                    SideEdge.Start -> SideEdge.End
                    SideEdge.End -> SideEdge.Start
                }
            },
        )
    }
    // Every pad or function tap is wrapped in an action object built from the model and the key,
    // then handed to runIfConnected rather than run directly.
    val controllerAction = remember {
        ControllerAction(
            onDirectionPadTap = { key ->
                model.runIfConnected(DirectionTapAction(model, key))
            },
            onFunctionTap = { key ->
                model.runIfConnected(FunctionalTapAction(model, key))
            },
        )
    }

    // Both fades run from alpha 1 to alpha 1, so this outer layer only adds and removes the layout
    // on visibleState without a visible fade. The visible fading comes from the two inner panel
    // transitions.
    AnimatedVisibility(
        visibleState = visibleState,
        modifier = modifier,
        enter = fadeIn(initialAlpha = 1f),
        exit = fadeOut(targetAlpha = 1f)
    ) {
        ConstraintLayout(Modifier.fillMaxSize()) {
            // left and right hug the parent's edges, and center is linked between the facing edges
            // of the two panels.
            val (left, center, right) = createRefs()

            // Left panel, visible only while side is End.
            Box(modifier = Modifier
                .constrainAs(left) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
            ) {
                AnimatedVisibility(
                    leftShowState,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // The mode picks the direction pad or the mouse pad, as in ControllerContent.
                        when (mode) {
                            ControlMode.DirectionPad -> DirectionPad(action = controllerAction)
                            ControlMode.Mouse -> MousePad(Modifier.fillMaxWidth(0.94f).aspectRatio(1f), model)
                        }
                        // The function keys sit below whichever pad is active, in both modes.
                        FunctionalButtons(action = controllerAction)
                    }
                }
            }

            Box(modifier = Modifier
                .constrainAs(center) {
                    start.linkTo(left.end)
                    end.linkTo(right.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
            ) {
                // The strip receives side and mode only to choose its icons; its taps go back
                // through navigationAction, which changes that same state.
                NavigationButton(
                    side = side,
                    mode = mode,
                    modifier = Modifier.fillMaxSize(),
                    action = navigationAction
                )
            }

            // Right panel, visible only while side is Start. Its content repeats the left panel's,
            // so a change to one column has to be made in both.
            Box(modifier = Modifier
                .constrainAs(right) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
            ) {
                AnimatedVisibility(
                    rightShowState,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // The mode picks the direction pad or the mouse pad, as in ControllerContent.
                        when (mode) {
                            ControlMode.DirectionPad -> DirectionPad(action = controllerAction)
                            ControlMode.Mouse -> MousePad(Modifier.fillMaxWidth(0.94f).aspectRatio(1f), model)
                        }
                        FunctionalButtons(action = controllerAction)
                    }
                }
            }
        }
    }
}


/**
 * Shows the idle pad image, or one image per pressed DpadKey. The gesture handlers write the
 * pressed key into keyDelegate, and reading it here through key recomposes the image. The when is
 * exhaustive over DpadKey plus null.
 */
@Composable
fun DirectionPad(
    modifier: Modifier = Modifier,
    action: ControllerAction,
) {
    // The MutableState itself is kept, not just its value, so it can be passed to the gesture
    // handlers, which write the pressed key back into it.
    val keyDelegate = remember { mutableStateOf<DpadKey?>(null) }
    val key by keyDelegate
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        val resource = when (key) {
            null -> {
                R.drawable.dm
            }

            DpadKey.Up -> {
                R.drawable.dr
            }

            DpadKey.Down -> {
                R.drawable.dn
            }

            DpadKey.Left -> {
                R.drawable.dl
            }

            DpadKey.Right -> {
                R.drawable.dq
            }

            DpadKey.Center -> {
                R.drawable.dp
            }
        }
        // The scope and the job slot are shared by the long-press and press handlers, so a job
        // started by one can be seen by the other through longPressJobDelegate.
        val scope = rememberCoroutineScope();
        val longPressJobDelegate = remember { mutableStateOf<Job?>(null) }
        // fillMaxWidth(0.94f) followed by aspectRatio(1f) makes the image square, so the width and
        // height given to the press handler are equal. FillBounds stretches each drawable to that
        // square.
        Image(
            painterResource(id = resource),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth(0.94f)
                .aspectRatio(1f)
                .align(Alignment.Center)
                .pointerInput(Unit) {
                    // size is the measured pixel size of the image when the gesture block starts.
                    val width = size.width;
                    val height = size.height;
                    // Sizes of the whole pad and of its center button, scaled from a 283 px wide image
                    val padSize = 238f * width / 283f
                    // For a 566 px wide image, padSize is 238 × 566 / 283 = 476 px and centerSize
                    // is 566 × 90 / 283 = 180 px; both scale linearly with width.
                    val centerSize = width * 90f / 283f
                    // detectTapGestures calls onPress on each touch down, onLongPress once the
                    // hold passes the long-press timeout, and onTap on a release that was not a
                    // long press. The three handlers coordinate only through keyDelegate and
                    // longPressJobDelegate.
                    detectTapGestures(
                        onLongPress = LongPressHandler(scope, action, keyDelegate, longPressJobDelegate),
                        onPress = PressGestureCoroutine(width, height, padSize, centerSize, keyDelegate, longPressJobDelegate),
                        onTap = TapHandler(action, keyDelegate))
                },
            contentScale = ContentScale.FillBounds
        )
    }
}

/**
 * Draws one square neumorphic key for key and forwards clicks to action.onFunctionTap. The raised
 * or pressed look comes from the indication bound to the same interaction source as clickable.
 */
@Composable
fun FunctionalButton(
    action: ControllerAction,
    key: RemoteKey,
) {
    val density = LocalDensity.current;
    // Built once per button with the density from the first composition, so the pixel padding and
    // corner radius stay fixed afterwards. The release state is a raised gradient face and the
    // press state a flat single-colour face, each with its own three shadows. Both use 10-unit
    // padding on every side and an 18-unit corner.
    val neumorphicShadow = remember {
        with(density) {
            NeumorphismIndication(
                releaseDrawableState = DrawableState(
                    padding = Rect(
                        DisplayUnits.toDp(10).roundToPx(),
                        DisplayUnits.toDp(10).roundToPx(),
                        DisplayUnits.toDp(10).roundToPx(),
                        DisplayUnits.toDp(10).roundToPx(),
                    ),
                    shape = Shape.Rounded(
                        CornerRadius(
                            x = DisplayUnits.toDp(18).toPx(), y = DisplayUnits.toDp(18).toPx()
                        )
                    ),
                    shadowSpecs = listOf(
                        ShadowSpec(
                            xOffset = DisplayUnits.toDp(1),
                            yOffset = DisplayUnits.toDp(1),
                            blurRadius = DisplayUnits.toDp(8),
                            color = Color(0xFFB1B5C6),
                            style = 1
                        ),
                        ShadowSpec(
                            xOffset = DisplayUnits.toDp(-2),
                            yOffset = DisplayUnits.toDp(-3),
                            blurRadius = DisplayUnits.toDp(8),
                            color = Color(0xFFFAFAFC),
                            style = 1
                        ),
                        ShadowSpec(
                            xOffset = DisplayUnits.toDp(1),
                            yOffset = DisplayUnits.toDp(1),
                            blurRadius = DisplayUnits.toDp(3),
                            color = Color(0xFFEBECF0),
                            style = 2
                        ),
                    ),
                    fill = Brush.linearGradient(
                        listOf(
                            Color(0xFFE6E7ED), Color(0xFFF7F8FA)
                        )
                    )
                ),
                pressDrawableState = DrawableState(
                    padding = Rect(
                        DisplayUnits.toDp(10).roundToPx(),
                        DisplayUnits.toDp(10).roundToPx(),
                        DisplayUnits.toDp(10).roundToPx(),
                        DisplayUnits.toDp(10).roundToPx(),
                    ),
                    shape = Shape.Rounded(
                        CornerRadius(
                            x = DisplayUnits.toDp(18).toPx(), y = DisplayUnits.toDp(18).toPx()
                        )
                    ),
                    shadowSpecs = listOf(
                        ShadowSpec(
                            xOffset = DisplayUnits.toDp(1),
                            yOffset = DisplayUnits.toDp(1),
                            blurRadius = DisplayUnits.toDp(7),
                            style = 1,
                            color = Color(0xFFEBECF0),
                        ),
                        ShadowSpec(
                            xOffset = DisplayUnits.toDp(3),
                            yOffset = DisplayUnits.toDp(3),
                            blurRadius = DisplayUnits.toDp(8),
                            color = Color(0xFFBDC1D1),
                            style = 2
                        ),
                        ShadowSpec(
                            xOffset = DisplayUnits.toDp(-5),
                            yOffset = DisplayUnits.toDp(-4),
                            blurRadius = DisplayUnits.toDp(10),
                            color = Color(0xFFFAFBFC),
                            style = 2
                        )
                    ),
                    fill = Brush.linearGradient(
                        listOf(
                            Color(0xFFEBECF0), Color(0xFFEBECF0)
                        )
                    )
                ),

                )
        }
    }
    // Passing this source to clickable feeds press events into the indication, which switches
    // between the release and press drawable states.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .size(DisplayUnits.toDp(80))
            .clickable(interactionSource, neumorphicShadow) {
                action.onFunctionTap(key)
            },
    ) {

        // Used as an expression, so the when must cover every RemoteKey and a new key needs an
        // icon here. Source has an icon, though FunctionalButtons places no Source button.
        val rId = when (key) {
            RemoteKey.Menu -> R.drawable.gk
            RemoteKey.Home -> R.drawable.gj
            RemoteKey.Back -> R.drawable.ge
            RemoteKey.More -> R.drawable.gf
            RemoteKey.MinusVolume -> R.drawable.gm
            RemoteKey.PlusVolume -> R.drawable.gn
            RemoteKey.Source -> R.drawable.gl
        }
        // The 42-unit icon is centred in the 80-unit key and stretched to fill it.
        Image(
            painter = painterResource(id = rId),
            contentDescription = "Functional Button",
            modifier = Modifier
                .size(DisplayUnits.toDp(42))
                .align(Alignment.Center),
            contentScale = ContentScale.FillBounds
        )
    }

}

/**
 * Lays out six keys as two rows of three, with 10-unit gaps both between rows and between keys.
 * Every button gets the same action.
 */
@Composable
fun FunctionalButtons(
    modifier: Modifier = Modifier,
    action: ControllerAction,
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(DisplayUnits.toDp(10)),
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        // 第一行
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(DisplayUnits.toDp(10))

        ) {
            // Row order is fixed here; each key chooses its own icon inside FunctionalButton.
            FunctionalButton(action = action, key = RemoteKey.Menu)
            FunctionalButton(action = action, key = RemoteKey.Home)
            FunctionalButton(action = action, key = RemoteKey.Back)
        }
        // 第二行
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(DisplayUnits.toDp(10))
        ) {
            // The second row holds the volume keys next to More.
            FunctionalButton(action = action, key = RemoteKey.More)
            FunctionalButton(action = action, key = RemoteKey.MinusVolume)
            FunctionalButton(action = action, key = RemoteKey.PlusVolume)
        }
    }

}


/**
 * Vertical strip with the close and mode-toggle faces at the top and the side toggle near the
 * bottom. It uses the same two-state indication as the function keys, with square corners and
 * slightly different shadow colours.
 */
@Composable
fun NavigationButton(
    modifier: Modifier = Modifier,
    action: NavigationAction = NavigationAction(),
    mode: ControlMode,
    side: SideEdge,
) {
    val density = LocalDensity.current;
    // Remembered once with the first composition's density. CornerRadius.Zero gives square faces,
    // unlike the rounded function keys.
    val neumorphicShadow = remember {
        with(density) {
            NeumorphismIndication(
                releaseDrawableState = DrawableState(
                    padding = Rect(
                        DisplayUnits.toDp(10).roundToPx(),
                        DisplayUnits.toDp(10).roundToPx(),
                        DisplayUnits.toDp(10).roundToPx(),
                        DisplayUnits.toDp(10).roundToPx(),
                    ),
                    shape = Shape.Rounded(CornerRadius.Zero),
                    shadowSpecs = listOf(
                        ShadowSpec(
                            xOffset = DisplayUnits.toDp(1),
                            yOffset = DisplayUnits.toDp(1),
                            blurRadius = DisplayUnits.toDp(5),
                            color = Color(0xFF9CA1B6),
                            style = 1
                        ),
                        ShadowSpec(
                            xOffset = DisplayUnits.toDp(-2),
                            yOffset = DisplayUnits.toDp(-3),
                            blurRadius = DisplayUnits.toDp(8),
                            color = Color(0x94FAFAFC),
                            style = 1
                        ),
                        ShadowSpec(
                            xOffset = DisplayUnits.toDp(1),
                            yOffset = DisplayUnits.toDp(1),
                            blurRadius = DisplayUnits.toDp(3),
                            color = Color(0xFFEBECF0),
                            style = 2
                        ),
                    ),
                    fill = Brush.linearGradient(
                        listOf(
                            Color(0xFFE6E7ED), Color(0xFFF7F8FA)
                        )
                    )
                ),
                pressDrawableState = DrawableState(
                    padding = Rect(
                        DisplayUnits.toDp(10).roundToPx(),
                        DisplayUnits.toDp(10).roundToPx(),
                        DisplayUnits.toDp(10).roundToPx(),
                        DisplayUnits.toDp(10).roundToPx(),
                    ),
                    shape = Shape.Rounded(CornerRadius.Zero),
                    shadowSpecs = listOf(
                        ShadowSpec(
                            xOffset = DisplayUnits.toDp(1),
                            yOffset = DisplayUnits.toDp(1),
                            blurRadius = DisplayUnits.toDp(7),
                            style = 1,
                            color = Color(0xFFEBECF0),
                        ),
                        ShadowSpec(
                            xOffset = DisplayUnits.toDp(3),
                            yOffset = DisplayUnits.toDp(3),
                            blurRadius = DisplayUnits.toDp(8),
                            color = Color(0xFFBDC1D1),
                            style = 2
                        ),
                        ShadowSpec(
                            xOffset = DisplayUnits.toDp(-4),
                            yOffset = DisplayUnits.toDp(-5),
                            blurRadius = DisplayUnits.toDp(10),
                            color = Color(0xFFFAFBFC),
                            style = 2
                        )
                    ),
                    fill = Brush.linearGradient(
                        listOf(
                            Color(0xFFEBECF0), Color(0xFFEBECF0)
                        )
                    )
                ),

                )
        }
    }


    // The weighted Spacer below takes all spare height, so Arrangement.Bottom has nothing left to
    // distribute and the first two faces end up at the top.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Bottom,
    ) {
        NavigationButtonFace(
            indication = neumorphicShadow,
            resId = painterResource(id = R.drawable.gd),
            onClick = action.onCloseTap
        )
        // The mode toggle shows the mode a tap switches to.
        NavigationButtonFace(
            indication = neumorphicShadow,
            resId = painterResource(
                id = if (mode == ControlMode.Mouse) R.drawable.ic_dpad_controller else R.drawable.ic_mouse_controller
            ),
            onClick = action.onChangeModeTap
        )
        // weight(1f) pushes the side toggle down. The fixed 23-unit and 59-unit spacers then set
        // the gaps above and below it.
        Spacer(modifier = Modifier.weight(1f))
        Spacer(modifier = Modifier.size(DisplayUnits.toDp(23)))

        // The side toggle's icon follows the current side; the when is exhaustive over SideEdge.
        val resId = when (side) {
            SideEdge.Start -> R.drawable.h6
            SideEdge.End -> R.drawable.iv
        }
        NavigationButtonFace(
            indication = neumorphicShadow,
            resId = painterResource(id = resId),
            onClick = action.onChangeSideTap
        )
        // Keeps a 59-unit gap between the side toggle and the bottom of the strip.
        Spacer(modifier = Modifier.size(DisplayUnits.toDp(59)))
    }
}

/**
 * One 66-unit clickable face with a centred 30-unit icon. resId is already a Painter loaded by the
 * caller. Each face keeps its own interaction source, so pressing one leaves the others unpressed,
 * while all faces share one indication object.
 */
@Composable
fun NavigationButtonFace(
    indication: NeumorphismIndication,
    resId: Painter,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .size(DisplayUnits.toDp(66))
            .clickable(interactionSource,
                indication = indication,
                onClick = onClick
            ),
    ) {
        Image(
            painter = resId,
            contentDescription = "navigation button",
            modifier = Modifier
                .size(DisplayUnits.toDp(30))
                .align(Alignment.Center),
            contentScale = ContentScale.FillBounds,
        )
    }
}
