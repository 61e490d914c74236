/*
 * Unit tests for the list neighbour lookups and for the comparison of transport infos by state.
 */
package dlna.cast

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.jupnp.support.model.TransportInfo
import org.jupnp.support.model.TransportState

class DlnaCastRulesTest {
    private val list = listOf("a", "b", "c")

    @Test
    fun nextAndPreviousIndexStopAtTheEndsAndForAbsentItems() {
        // "b" is at index 1, so the next index is 2; "c" is last and "x" is absent, so both give
        // null.
        assertEquals(2, list.nextIndexOf("b"))
        assertNull(list.nextIndexOf("c"))
        assertNull(list.nextIndexOf("x"))
        assertEquals(0, list.previousIndexOf("b"))
        assertNull(list.previousIndexOf("a"))
        assertNull(list.previousIndexOf("x"))
    }

    @Test
    fun transportInfosCompareByStateOnly() {
        // The second constructor argument differs but the states match, so the result is true.
        assertTrue(TransportStateComparator(TransportInfo(TransportState.PLAYING, "1"), TransportInfo(TransportState.PLAYING, "2")))
        assertFalse(TransportStateComparator(TransportInfo(TransportState.PLAYING), TransportInfo(TransportState.STOPPED)))
        // A single null compares as different, while two nulls compare as equal.
        assertFalse(TransportStateComparator(null, TransportInfo(TransportState.STOPPED)))
        assertTrue(TransportStateComparator(null, null))
    }
}
