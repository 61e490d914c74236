/*
 * A callable of any arity that is also a FunctionN, so invoke receives all arguments as one
 * untyped vararg array.
 */
package app.function

import kotlin.jvm.functions.FunctionN

interface VarArgFunction<R>: Function<R>, FunctionN<R> {
    override operator fun invoke(vararg args: Any?): R
}
