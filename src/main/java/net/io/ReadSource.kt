/*
 * Contract for a closeable byte source that reads into an okio Buffer and exposes its Timeout.
 */
package net.io

import java.io.Closeable
import okio.Buffer
import okio.Timeout
import java.io.IOException

interface ReadSource : Closeable {
    fun read(sink: Buffer, byteCount: Long): Long

    fun timeout(): Timeout

    @Throws(IOException::class)
    override fun close()
}
