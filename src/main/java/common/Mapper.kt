package common

/**
 * 转换器 单类型转单类型D
 */
interface Mapper<in T, out D>
