/*
 * Interface that extends Converter with the same two type parameters.
 */
package common

interface PairConverter<T, V>: Converter<T, V>
