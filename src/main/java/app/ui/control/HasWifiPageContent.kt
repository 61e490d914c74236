/*
 * Composes the upper part of a control page inside a caller's ConstraintLayout: a one-line label
 * built from wifiName(), then either an empty-result block or a device column built by
 * WifiColumnContent. Which branch is shown depends on the search state from searchStateDelegate
 * and on the model's connected flag. As it places pieces, invoke() adds their fixed heights and
 * margins into a FloatRef. It passes that total to WifiColumnContent in the list branch. It
 * reports the total through onHeightRequest once the drag amount is zero and the search or
 * connection has settled.
 */
package app.ui.control

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.times
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R
import com.dravenor.projectorcontrol.component.WifiColumnContent
import app.device.model.SearchState
import app.theme.DisplayUnits
import app.theme.ThemeColors
import ui.tabbar.BlurredBackgroundWrapper
import ui.tabbar.DragAction
import ui.tabbar.SearchingAnim
import ui.tabbar.ScrollDragEffect
import app.device.model.DeviceState
import androidx.compose.ui.unit.Dp
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * Carries what one render needs. The scope must be the ConstraintLayoutScope that the content
 * lives in, because every ref and constrainAs call below goes through it. wifiName and dragAmount
 * are lambdas, so each composition or effect run reads their current values.
 */
class HasWifiPageContent(
    private val scope: ConstraintLayoutScope,
    private val model: SmartControlViewModel,
    private val wifiName: () -> String,
    private val dragAction: DragAction,
    private val dragAmount: () -> Dp,
    private val searchStateDelegate: State<SearchState>,
    private val context: Context,
    private val onHeightRequest: (Float) -> Unit
) {
    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke() {
        // Every ref comes from the caller's scope, so the label, the empty block and the list can
        // be linked to one another and to the shared parent.
        with(scope) {
            val wifiRef = createRef()
            val listRef = createRef()
            val wifiTextHeight = DisplayUnits.toDp(20)
            val wifiMarginTop = DisplayUnits.toDp(2)
            // A plain mutable holder rather than Compose state: it is rebuilt on every composition
            // and changing it never triggers recomposition. It starts at the label height plus its
            // top margin, matching the fixed height given to the label below.
            val totalHeight = Ref.FloatRef().apply { element = (wifiTextHeight + wifiMarginTop).value }
            val connectState = model.connectionState.collectAsState()
            // Read through a delegate so the final effect can check whether the current connection
            // value is DeviceState.Connected.
            val hasWifi by connectState
            val wifiNameText = stringResource(R.string.kj, wifiName())

            Text(
                text = wifiNameText,
                color = ThemeColors.textColor2(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                fontSize = DisplayUnits.toSp(14),
                lineHeight = DisplayUnits.toSp(20),
                modifier = Modifier
                    .constrainAs(wifiRef) {
                        top.linkTo(parent.top, margin = wifiMarginTop)
                        start.linkTo(parent.start, margin = DisplayUnits.toDp(20))
                        // Fixing the label height keeps the measured layout in step with the
                        // wifiTextHeight already counted in totalHeight.
                        height = Dimension.value(wifiTextHeight)
                    }
                    .widthIn(max = DisplayUnits.toDp(248))
            )
            // True only when a finished search found no devices or the search failed; any other
            // state, such as an ongoing search, yields false.
            val showLessAdvanced = when (val searchState = searchStateDelegate.value) {
                is SearchState.CompleteState -> searchState.devices.isEmpty()
                is SearchState.ErrorState -> true
                else -> false
            }
            // Starts as false until the LiveData delivers a value, so the empty block can appear
            // before a connection is known.
            val connected by model.connectedState.observeAsState(false)
            // The empty block needs both an empty or failed search and no connection; otherwise
            // the list branch is composed.
            if (showLessAdvanced && !connected) {
                val (emptyImageRef, emptyTipsTitle, choiceTipText, spareRef) = createRefs()
                val imageSize = DisplayUnits.toDp(157)
                val imageMarginTop = DisplayUnits.toDp(53)

                // Each piece added in this branch puts its own height plus its top margin into the
                // running total.
                totalHeight.element += (imageSize + imageMarginTop).value

                Image(
                    painter = painterResource(id = R.drawable.kk), contentDescription = "",
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier
                        .size(imageSize)
                        .constrainAs(emptyImageRef) {
                            top.linkTo(wifiRef.bottom, margin = imageMarginTop)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                )

                val titleMarginTop = DisplayUnits.toDp(20)
                totalHeight.element += (DisplayUnits.toDp(16) + titleMarginTop).value
                Text(
                    text = stringResource(R.string.bx),
                    color = ThemeColors.brandColor1(),
                    fontSize = DisplayUnits.toSp(16),
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier
                        .constrainAs(emptyTipsTitle) {
                            top.linkTo(emptyImageRef.bottom, margin = titleMarginTop)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                )
                val contentMarginTop = DisplayUnits.toDp(6)
                totalHeight.element += (DisplayUnits.toDp(14) + contentMarginTop).value
                Text(
                    text = stringResource(R.string.by),
                    color = ThemeColors.textColor3(),
                    fontSize = DisplayUnits.toSp(14),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .constrainAs(choiceTipText) {
                            top.linkTo(emptyTipsTitle.bottom, margin = contentMarginTop)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .padding(start = DisplayUnits.toDp(20), end = DisplayUnits.toDp(20)),
                )
                // The toDp arguments here give 58 + 21 + 25 − 7 = 97 units: the box height, its
                // top margin and 25 more, less 7 for the blur.
                totalHeight.element += (DisplayUnits.toDp(58) + DisplayUnits.toDp(21) + DisplayUnits.toDp(25) -
                    DisplayUnits.toDp(7)).value
                // The casting-code box, 58 units tall with a 7-unit blur, below the tips.
                BlurredBackgroundWrapper(
                    Modifier.constrainAs(spareRef) {
                        top.linkTo(choiceTipText.bottom, margin = DisplayUnits.toDp(21))
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                    DisplayUnits.toDp(7).value, DisplayUnits.toDp(58).value
                )()
            } else {
                val shadowHeight = DisplayUnits.toDp(7)
                val bar = createRef()
                // Remembered once: the animation strip is 83 units tall, less one shadow height.
                val searchingHeight = remember { DisplayUnits.toDp(83) - shadowHeight }
                // The animation is composed only while searching, but the bar ref is created in
                // every case and is passed on regardless.
                if (searchStateDelegate.value is SearchState.SearchingState) {
                    SearchingAnim(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(searchingHeight)
                            .constrainAs(bar) {
                                top.linkTo(wifiRef.bottom)
                            },
                    )
                }
                val coroutineScope = rememberCoroutineScope()
                val titleHeight = DisplayUnits.toDp(58)
                val devices = model.searchDevices().collectAsState(initial = emptyList())
                val minListHeight = DisplayUnits.toDp(201)
                val maxListHeight = DisplayUnits.toDp(411)
                val divideMargin = DisplayUnits.toDp(10)
                // Gaps between cards, never below zero. With 3 devices this is 2 × 10 = 20 units.
                // With 0 devices, (0 − 1) × 10 is clamped to 0.
                val itemSpacings = remember(devices.value.size) {
                    max((devices.value.size - 1) * divideMargin, DisplayUnits.toDp(0))
                }
                // Stacked card height. With 3 devices it is 3 × 58 + 20 = 194 units, and it is
                // recomputed only when the device count changes.
                val devicesHeight = remember(devices.value.size) {
                    devices.value.size * titleHeight + itemSpacings
                }
                val initTopMargin = remember { 20 - shadowHeight.value }
                val minSpacing = DisplayUnits.toDp(13)
                // The gap between cards reduced by a shadow on each side.
                val spacing = remember { divideMargin - 2 * shadowHeight }
                // max clamps the count, so an empty list gives 0 rather than a negative multiple.
                val validSpacingCount = remember(devices.value.size) {
                    max(devices.value.size - 1, 0) * spacing
                }
                val showMask = remember { mutableStateOf(false) }
                val listState = rememberLazyListState()
                // Relaunches each time a scroll starts or stops. The flow reads only the
                // list-state object, so it hands the list state, drag action and mask flag to
                // ScrollDragEffect on each launch.
                LaunchedEffect(listState.isScrollInProgress) {
                    snapshotFlow { listState }.collect {
                        ScrollDragEffect(listState, dragAction, showMask)
                    }
                }
                // Providing null turns off the overscroll effect for the column below.
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    WifiColumnContent(
                        this@with,
                        listRef, searchStateDelegate, bar, wifiRef, minSpacing.value, listState,
                        dragAction, coroutineScope, showMask, model, context, devicesHeight.value,
                        searchingHeight.value, initTopMargin, 20, 10, titleHeight.value,
                        totalHeight, minListHeight.value, maxListHeight.value, dragAmount, devices, spacing.value,
                        titleHeight.value, shadowHeight.value, connectState, 14, validSpacingCount.value
                    )()
                }
            }
            // Keys are read at composition time. A later change to totalHeight.element alone does
            // not restart the effect until a recomposition brings a new value.
            LaunchedEffect(
                totalHeight.element, dragAmount, searchStateDelegate.value, hasWifi, connected
            ) {
                // No height is reported while the content is dragged away from rest.
                if (dragAmount().value == 0f) {
                    if (searchStateDelegate.value is SearchState.CompleteState ||
                        searchStateDelegate.value is SearchState.ErrorState ||
                        hasWifi is DeviceState.Connected ||
                        connected
                    ) {
                        // Reported when the search has finished or failed, or when either
                        // connection signal says connected; during a search with no connection
                        // nothing is sent.
                        onHeightRequest(totalHeight.element)
                    }
                }
            }
        }
    }
}
