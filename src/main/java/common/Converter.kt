package common

/**
 * 转换器 单类型转单类型
 */
interface Converter<T, V>
