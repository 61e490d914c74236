/*
 * Composable that logs the search, connection and remote states on entering composition and
 * reports totalHeight as a Dp through onHeightRequest.
 */
package ui.tabbar

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import app.device.model.DeviceState
import app.device.model.SearchState
import kotlin.jvm.internal.Ref

@Composable
fun hasWifiPageHeightCoroutine(
    totalHeight: Ref.FloatRef,
    dragAmount: () -> Dp,
    onHeightRequest: (Dp) -> Unit,
    searchState: State<SearchState>,
    connectState: State<DeviceState>,
    remoteState: State<Boolean>
) {
    // Keyed on Unit, the effect does not restart on recomposition, so later changes to totalHeight
    // or the states are not reported.
    LaunchedEffect(Unit) {
        Log.d("TabBar", "HasWifiPage: ${Dp(totalHeight.element)} ${searchState.value} ${connectState.value} ${remoteState.value} $dragAmount")
        // totalHeight.element is read as a raw dp count, so 240f becomes 240.dp.
        onHeightRequest(Dp(totalHeight.element))
    }
}
