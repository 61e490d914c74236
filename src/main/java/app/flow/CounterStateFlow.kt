/*
 * Integer counter whose value read and add both lock the instance, so add's r() plus delta passed
 * to d() cannot interleave.
 */
package app.flow

import c7.d_2
import d7.k0_2
import d7.s0_2

class CounterStateFlow(initialValue: Int) : k0_2<Int>(1, Int.MAX_VALUE, d_2.DROP_OLDEST), s0_2<Int> {
    init { d(initialValue) }
    override val value: Int get() = synchronized(this) { r() as Int }
    fun add(delta: Int): Boolean = synchronized(this) { d((r() as Int) + delta) }
}
