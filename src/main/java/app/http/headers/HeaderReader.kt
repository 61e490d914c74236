package app.http.headers

import net.http.HeaderMap
import net.io.LineSource
import java.io.EOFException

class HeaderReader(private val source: LineSource) {
    /**
     * One budget shared by all header lines: 256 * 1024 = 262144 characters, reduced by each line
     * read.
     */
    private var headerLimit: Long = 256 * 1024

    @Throws(EOFException::class)
    fun readHeaders(): HeaderMap {
        // Names and values alternate: even indexes hold names, odd indexes hold their values.
        val values: MutableList<String> = ArrayList(20)
        while(true) {
            val next = readLine()
            // An empty line ends the header block.
            if(next.isEmpty()) {
                break
            }

            // The search starts at 1 so a leading ':' is not taken as the separator
            var index = next.indexOf(':', 1)
            if (index != -1) {
                // Only the value is trimmed: "Host: a.b" gives name "Host" and value "a.b".
                val first = next.substring(0, index)
                index++
                val value = next.substring(index)
                values.add(first)
                values.add(value.trim())
            } else if (next[0] == ':') {
                // A line starting with ':' has an empty name
                val first = next.substring(1)
                values.add("")
                values.add(first.trim())
            } else {
                // A line with no colon gets an empty name and the whole trimmed line as its value.
                values.add("")
                values.add(next.trim())
            }

        }
        return HeaderMap(values.toTypedArray())
    }

    // Reads one line and charges its length against the remaining header limit
    @Throws(EOFException::class)
    private fun readLine(): String{
        val line = source.readLine(headerLimit)
        // The budget is never restored, so many short lines draw from the same limit.
        headerLimit -= line.length
        return line
    }
}
