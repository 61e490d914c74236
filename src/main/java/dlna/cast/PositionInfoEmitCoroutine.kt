/*
 * Sends a position, null included, to the view model's positionInfo flow, suspending while its
 * emit does.
 */
package dlna.cast

import com.selnolix.tool.media.dlna.DlnaCastViewModel
import org.jupnp.support.model.PositionInfo

suspend fun emitPositionInfo(model: DlnaCastViewModel, positionInfo: PositionInfo?) {
    model.positionInfo.emit(positionInfo)
}
