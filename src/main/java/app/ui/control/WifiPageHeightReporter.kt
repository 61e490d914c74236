/*
 * Logs the current height together with the search, connection and remote states, then reports the
 * float stored in totalHeight, read as Dp, through the height callback. The drag amount lambda
 * appears only in the log message and is never invoked.
 */
package app.ui.control

import android.util.Log
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import app.device.model.DeviceState
import app.device.model.SearchState
import kotlin.jvm.internal.Ref

internal suspend fun WifiPageHeightReporter(
    totalHeight: Ref.FloatRef,
    dragAmount: () -> Dp,
    onHeightRequest: (Dp) -> Unit,
    searchState: State<SearchState>,
    connectState: State<DeviceState>,
    remoteState: State<Boolean>
) {
    Log.d(
        "TabBar",
        "HasWifiPage: ${Dp(totalHeight.element)}" + " ${searchState.value} ${connectState.value} ${remoteState.value} $dragAmount"
    )
    onHeightRequest(Dp(totalHeight.element))
}
