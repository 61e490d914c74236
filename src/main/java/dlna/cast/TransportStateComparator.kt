/*
 * Counts two transport infos as equal when currentTransportState matches and ignores other fields;
 * a null info matches one whose state is null.
 */
package dlna.cast

import org.jupnp.support.model.TransportInfo

object TransportStateComparator: (TransportInfo?, TransportInfo?) -> Boolean {
    override fun invoke(old: TransportInfo?, new: TransportInfo?): Boolean {
        return old?.currentTransportState == new?.currentTransportState
    }
}
