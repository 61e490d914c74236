/*
 * Checks that floorMod returns a remainder in 0..m-1: -7 = -3·3 + 2 gives 2. It also checks that
 * modulus 0 throws ArithmeticException.
 */
package app.math

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class IntMathTest {

    @Test
    fun floorModWrapsNegativeValuesIntoTheModulus() {
        assertEquals(2, IntMath.floorMod(-7, 3))
        assertEquals(1, IntMath.floorMod(7, 3))
    }

    @Test
    fun floorModRefusesAModulusBelowOne() {
        assertThrows(ArithmeticException::class.java) { IntMath.floorMod(5, 0) }
    }
}
