/*
 * Treats two position reports as equal when both relTime and trackDuration match, logging each
 * comparison.
 */
package dlna.cast

import android.util.Log
import com.selnolix.tool.media.dlna.DlnaCastViewModel
import org.jupnp.support.model.PositionInfo

class PositionInfoComparator(private val model: DlnaCastViewModel) :
  (PositionInfo?, PositionInfo?) -> Boolean {
  override fun invoke(old: PositionInfo?, new: PositionInfo?): Boolean {
    // Two nulls count as equal; relTime 00:01:05 against 00:01:06 gives false.
    val same = old?.relTime == new?.relTime && old?.trackDuration == new?.trackDuration
    Log.d(model.tag, "same content: $same ${new?.relTime} ${old?.relTime}")
    return same
  }
}
