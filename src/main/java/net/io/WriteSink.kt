/*
 * Contract for a closeable, flushable byte sink that takes bytes from an okio Buffer and exposes
 * its Timeout.
 */
package net.io

import java.io.Closeable
import java.io.Flushable
import okio.Buffer
import okio.Timeout

interface WriteSink : Closeable, Flushable {
    fun write(source: Buffer, byteCount: Long)

    override fun flush()

    fun timeout(): Timeout

    override fun close()
}
