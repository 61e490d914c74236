/*
 * Sends a transport info, null included, to the view model's transportInfo flow, suspending while
 * its emit does.
 */
package dlna.cast

import com.selnolix.tool.media.dlna.DlnaCastViewModel
import org.jupnp.support.model.TransportInfo

suspend fun emitTransportInfo(model: DlnaCastViewModel, transportInfo: TransportInfo?) {
    model.transportInfo.emit(transportInfo)
}
