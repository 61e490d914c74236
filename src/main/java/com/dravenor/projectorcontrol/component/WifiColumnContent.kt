/*
 * Shows the device list as a LazyColumn placed inside a ConstraintLayout. invoke remembers a
 * nested-scroll connection and the column's constraints, then passes a DeviceListContent lambda
 * that emits one box per device, an optional blurred box, filler spacers and a tappable tips line.
 * While isDragging is true, scroll deltas go to the DragAction before the list can use them.
 * DeviceListContent also adds its clamped content height into the shared totalHeight ref for the
 * caller. Tapping a device connects to it through the view model, and the disconnect action calls
 * disconnect.
 */
package com.dravenor.projectorcontrol.component

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.stopScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.dravenor.projectorcontrol.R
import com.selnolix.yimultiscreen.person.question.QuestionActivity
import app.theme.ColorResources
import app.theme.DisplayUnits
import app.device.model.Device2
import app.device.model.DeviceState
import app.device.model.SearchState
import app.ui2.DeviceWrapper
import com.selnolix.yimultiscreen.SmartControlViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import ui.tabbar.DeviceActionWrapper
import ui.tabbar.DeviceBoxWrapper
import ui.tabbar.DragAction
import ui.tabbar.BlurredBackgroundWrapper

/**
 * Holds every layout measure and state the column needs, so one invoke call can build the
 * constraints, the scroll handling and the list content together; heights are plain Floats read as
 * dp.
 */
class WifiColumnContent(
    private val constraintLayoutScope: ConstraintLayoutScope,
    private val columnRef: ConstrainedLayoutReference,
    private val searchState: State<SearchState>,
    private val searchingRef: ConstrainedLayoutReference,
    private val wifiRef: ConstrainedLayoutReference,
    private val columnPaddingTop: Float,
    private val lazyColumnState: LazyListState,
    private val dragAction: DragAction,
    private val coroutineScope: CoroutineScope,
    private val isDragging: MutableState<Boolean>,
    private val model: SmartControlViewModel,
    private val context: Context,
    private val devicesHeight: Float,
    private val searchingBoxHeight: Float,
    private val tipsPaddingTop: Float,
    private val tipsLineHeight: Int,
    private val tipsPaddingBottom: Int,
    private val remoteHeight: Float,
    private val totalHeight: Ref.FloatRef,
    private val min: Float,
    private val max: Float,
    private val dragAmount: () -> Dp,
    private val devices: State<List<DeviceWrapper>>,
    private val offsetY: Float,
    private val visibleHeight: Float,
    private val blurDp: Float,
    private val connectState: State<DeviceState>,
    private val tipsSize: Int,
    private val tipsOffsetY: Float,
) {
    @Composable
    operator fun invoke() {
        // The scroll connection is remembered with no keys, so it keeps the dragAction, scope,
        // isDragging and lazyColumnState captured on first composition.
        val scrollHandler = remember {
            DragScrollConnection(
                dragAction = dragAction,
                scope = coroutineScope,
                isDragging = isDragging,
                lazyColumnState = lazyColumnState
            )
        }
        // Built again on each recomposition: a tapped Device2 goes to DeviceSelectHandler, and the
        // disconnect tap goes to RefreshDevicesHandler.
        val actions = DeviceActionWrapper(
            onTap = DeviceSelectHandler(model = model, context = context),
            onDisconnectTap = RefreshDevicesHandler(model, context)
        )
        // searchState is a key by its State instance, not its value, so a search state change does
        // not rebuild this object. The constraint lambda reads searchState.value itself each time
        // it runs.
        val constraints = remember(searchState, searchingRef, wifiRef, columnPaddingTop.dp) {
            SearchBoxConstraints(searchingRef = searchingRef , wifiRef = wifiRef , columnPaddingTop = columnPaddingTop, searchState = searchState)
        }
        // constrainAs needs the ConstraintLayoutScope receiver. nestedScroll comes after it so the
        // connection sees the LazyColumn's scroll deltas before the list uses them.
        val scrollModifier = with(constraintLayoutScope) {
            Modifier.constrainAs(columnRef, constraints)
        }.nestedScroll(scrollHandler)
        LazyColumn(
            modifier = scrollModifier,
            state = lazyColumnState,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = DeviceListContent(
                devicesHeight               = devicesHeight,
                searchingBoxHeight          = searchingBoxHeight,
                columnPaddingTop            = columnPaddingTop,
                tipsPaddingTop              = tipsPaddingTop,
                tipsLineHeight              = tipsLineHeight,
                tipsPaddingBottom           = tipsPaddingBottom,
                remoteHeight                = remoteHeight,
                totalHeight                 = totalHeight,
                min                         = min,
                max                         = max,
                dragAmount                  = dragAmount,
                devices                     = devices,
                offsetY                     = offsetY,
                visibleHeight               = visibleHeight,
                blurDp                      = blurDp,
                action                      = actions,
                searchState                 = searchState,
                connectState                = connectState,
                tipsSize                    = tipsSize,
                tipsOffsetY                 = tipsOffsetY,
                context                     = context,
            )
        )
    }

    /**
     * Places the column's top under the searching box while a search runs, and otherwise under the
     * wifi row with columnPaddingTop as the gap.
     */
    private class SearchBoxConstraints(
        private val searchingRef:ConstrainedLayoutReference,
        private val wifiRef:ConstrainedLayoutReference,
        private val columnPaddingTop: Float,
        private val searchState: State<SearchState>
    ) : Function1<ConstrainScope, Unit> {
        override fun invoke(scope: ConstrainScope) {
            if (searchState.value is SearchState.SearchingState){
                scope.top.linkTo(searchingRef.bottom)
            }else {
                scope.top.linkTo(wifiRef.bottom,margin = columnPaddingTop.dp)
            }
            // Together with linking the bottom to the parent and fillToConstraints, this makes the
            // column fill the width and stretch from its chosen top down to the parent's bottom.
            scope.width = Dimension.matchParent
            scope.bottom.linkTo(scope.parent.bottom)
            scope.height = Dimension.fillToConstraints
        }

    }

    /**
     * Builds the LazyColumn items in a fixed order: devices, the blurred box when not connected, a
     * min-height spacer, a drag spacer, then the tips text.
     */
    private class DeviceListContent(
        private val devicesHeight: Float,
        private val searchingBoxHeight: Float,
        private val columnPaddingTop: Float,
        private val tipsPaddingTop: Float,
        private val tipsLineHeight: Int,
        private val tipsPaddingBottom: Int,
        private val remoteHeight: Float,
        private val totalHeight: Ref.FloatRef,
        private val min: Float,
        private val max: Float,
        private val dragAmount: () -> Dp,
        private val devices: State<List<DeviceWrapper>>,
        private val offsetY: Float,
        private val visibleHeight: Float,
        private val blurDp: Float,
        private val action: DeviceActionWrapper,
        private val searchState: State<SearchState>,
        private val connectState: State<DeviceState>,
        private val tipsSize: Int,
        private val tipsOffsetY: Float,
        private val context: Context,
    ) : Function1<LazyListScope, Unit> {
        override fun invoke(lazyColumn: LazyListScope) {
            // The list is read once, so keys, content types and item bodies all index the same
            // snapshot.
            val unwraped = devices.value
            // 设备列表
            lazyColumn.items(
                count = unwraped.size,
                key = ItemKeyProvider(ItemKeyHashLambda, unwraped),
                contentType = ItemContentTypeProvider(unwraped),
                itemContent = { index -> DeviceItemContent(unwraped , offsetY , visibleHeight ,  blurDp, action)(index) }
            )
            // The casting-code box follows the last device while no TV is connected.
            if (connectState.value !is DeviceState.Connected) {
                // The 19-unit top padding here is also counted in contentHeight below; change both
                // together or the height maths goes off.
                lazyColumn.item { BlurredBackgroundWrapper(Modifier.padding(top = DisplayUnits.toDp(19)), blurDp, remoteHeight)() }
            }
            // Sums the devices, the searching box or top padding, the tips block, and the remote
            // box plus its 19-unit gap when no device is connected. These parts must match the
            // items emitted here.
            val contentHeight = devicesHeight +  (if (searchState.value is SearchState.SearchingState) searchingBoxHeight else columnPaddingTop) + (tipsPaddingTop + tipsLineHeight + tipsPaddingBottom) + (if (connectState.value !is DeviceState.Connected) remoteHeight + DisplayUnits.toDp(19).value else DisplayUnits.toDp(0).value)
            // Adds to the shared ref instead of setting it, so each run of this lambda raises the
            // caller's total again. Example: contentHeight 300 with min 400 and max 600 adds 400.
            totalHeight.element += (contentHeight.coerceAtLeast(min)).coerceAtMost(max)

            // Pads short content up to min. With 300 against 400, MinHeightSpacer adds 100 dp.
            if (contentHeight < min) {
                lazyColumn.item { MinHeightSpacer(min, contentHeight)() }
            }

            // Only positive drag can add room. maxDrag is the space left between contentHeight and
            // max plus the drag. Example: max 600, drag 50, contentHeight 580 gives 70, and
            // DragHeightSpacer then adds min(70, 50) = 50 dp.
            val drag = dragAmount().value
            if (drag > DisplayUnits.toDp(0).value) {
                val maxDrag = max + drag - contentHeight

                if (maxDrag > DisplayUnits.toDp(0).value) {
                    lazyColumn.item { DragHeightSpacer(maxDrag, drag)() }
                }
            }

            // The tips text is always the last item, below any spacers.
            lazyColumn.item { TipsTextItem(tipsSize , tipsOffsetY , tipsPaddingBottom , tipsPaddingTop , context)() }
        }
        /**
         * Uses the wrapper's hashCode as the key. Compose lazy lists need distinct keys, so two
         * wrappers in the list must not hash the same.
         */
        private object ItemKeyHashLambda : Function2<Int, DeviceWrapper,Any>{
            override fun invoke(index: Int, item: DeviceWrapper): Any {
                return item.hashCode()
            }
        }
        private class ItemContentTypeProvider(
            private val items: List<DeviceWrapper>,
        ) : Function1<Int, Any?> {
            /**
             * Reading items[index] throws for an index out of range. Returning null puts every
             * device row in the same content type.
             */
            override fun invoke(index: Int): Any? {
                items[index]
                return null
            }
        }
        private class ItemKeyProvider(
            private val key: (Int, DeviceWrapper) -> Any,
            private val items: List<DeviceWrapper>,
        ) : Function1<Int, Any> {
            /**
             * Looks up the item at the given index in the captured list and passes it to the key
             * function, so keys follow the same snapshot the rows use.
             */
            override fun invoke(index: Int): Any {
                return key(index, items[index])
            }
        }

        private class MinHeightSpacer(
            private val min: Float,
            private val requireHeight: Float,
        ) {
            @Composable
            operator fun invoke() {
                // Only added when requireHeight is below min, so the height is always positive.
                Spacer(modifier = Modifier.height((min - requireHeight).dp))
            }
        }

        private class DragHeightSpacer(
            private val t: Float,
            private val drag: Float,
        ) {
            @Composable
            operator fun invoke() {
                // Caps the spacer at the drag amount even when there is more room, with t as the
                // space left before max.
                Spacer(modifier = Modifier.height(minOf(t, drag).dp))
            }
        }

        /**
         * Shows the centred help line. A tap anywhere on it opens QuestionActivity through the
         * given context.
         */
        private class TipsTextItem(
            private val tipsSize: Int,
            private val tipsOffsetY: Float,
            private val tipsPaddingBottom: Int,
            private val tipsPaddingTop: Float,
            private val context: Context,
        ) {
            @Composable
            operator fun invoke() {
                Text(
                    text = stringResource(R.string.relevant_question),
                    color = ColorResources.refColor(R.color.brand_color_1),
                    fontSize = DisplayUnits.toSp(tipsSize),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .pointerInput(Unit) {
                            // detectTapGestures runs inside pointerInput keyed on Unit, so the
                            // handler is set once and keeps the first context it captured.
                            detectTapGestures(
                                onTap = {
                                    context.startActivity(
                                        Intent(
                                            context,
                                            QuestionActivity::class.java
                                        )
                                    )
                                }
                            )
                        }
                        .offset(y = tipsOffsetY.dp)
                        .padding(
                            top = tipsPaddingTop.coerceAtLeast(0f).dp,
                            bottom = DisplayUnits.toDp(tipsPaddingBottom.coerceAtLeast(0))
                        )
                )
            }
        }

        /**
         * Draws one device box. Each row is pushed down by offsetY times its position, so lower
         * rows move further. Example: offsetY 4 at index 2 gives 12 dp.
         */
        private class DeviceItemContent(
            private val items: List<DeviceWrapper>,
            private val offsetY: Float,
            private val visibleHeight : Float,
            private val blurDp :Float,
            private val action: DeviceActionWrapper,
        ) {
            @Composable
            operator fun invoke(index: Int) {
                val item = items[index]
                DeviceBoxWrapper(
                    Modifier.offset(y = (offsetY * (index+1)).dp),
                    item,
                    visibleHeight,
                    blurDp,
                    action
                )
            }
        }

    }

    /**
     * Runs for the device box's disconnect action and takes no arguments.
     */
    private class RefreshDevicesHandler(
        private val model: SmartControlViewModel,
        private val context: Context
    ) : Function0<Unit> {
        override fun invoke() {
            // The refresh action disconnects with isRemember = false.
            model.disconnect(context = context, isRemember = false)
        }
    }

    /**
     * Runs when a device box is tapped and asks the view model to connect to that Device2 with the
     * stored context.
     */
    private class DeviceSelectHandler(
        private val model: SmartControlViewModel,
        private val context: Context
    ) : Function1<Device2, Unit> {
        override fun invoke(device: Device2) {
            model.connect(context = context, device = device)
        }
    }

    /**
     * Takes scroll deltas for the drag gesture before the list gets them, but only while
     * isDragging is true.
     */
    private class DragScrollConnection(
        private val dragAction: DragAction,
        private val scope: CoroutineScope,
        private val isDragging: MutableState<Boolean>,
        private val lazyColumnState: LazyListState
    ) : NestedScrollConnection {
        override fun onPreScroll(
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            val y = available.y
            // Returning all of available means the whole delta is used here and the list does not
            // scroll. Offset.Zero leaves the whole delta to the list.
            return if (isDragging.value) {
                when (source) {
                    NestedScrollSource.Drag -> {
                        dragAction.onDrag(y)
                    }

                    else -> {
                        // Non-drag sources, such as a fling, first stop the list's own scroll on
                        // the coroutine scope. The delta is then clamped to ±10, so a fling step
                        // of 35 moves the drag by 10.
                        scope.launch { lazyColumnState.stopScroll() }
                        dragAction.onDrag(y.coerceIn(-10f, 10f))
                    }
                }
                available
            } else {
                Offset.Zero
            }
        }
    }
}
