/*
 * Declares a marker interface with a nested interface, both extending a_2.
 */
package app.functions

import app.functions.a_2

interface FunctionRef : a_2 {
    interface FunctionRefInner : a_2
}
