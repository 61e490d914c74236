/*
 * Runs StaticFileHttpServer over a temporary storage folder and fetches files over plain HTTP with
 * and without a Range header, checking the status, the Content-Range header and the bytes
 * returned. The cases cover three partial reads of one 100-byte file, a range starting at its end,
 * a missing file, a file outside shared storage and the root path.
 */
package app.fileserver

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class StaticFileHttpServerTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private class Reply(val code: Int, val range: String?, val body: ByteArray)

    private fun get(path: String, range: String?): Reply {
        val connection = URL("http://127.0.0.1:8087$path").openConnection() as HttpURLConnection
        try {
            range?.let { connection.setRequestProperty("Range", it) }
            val code = connection.responseCode
            // Codes from 400 up carry their body on the error stream, which may be null; a null
            // body becomes an empty array.
            val body = (if (code < 400) connection.inputStream else connection.errorStream)?.use { it.readBytes() }
            return Reply(code, connection.getHeaderField("Content-Range"), body ?: ByteArray(0))
        } finally {
            connection.disconnect()
        }
    }

    @Test
    fun servesRangesAndRefusesMissingFilesRangesPastTheEndAndAllOutsideSharedStorage() {
        val storage = tmp.newFolder("storage")
        // Shared storage becomes the temporary storage folder, so clip.mp4 lies inside it while
        // settings.xml, made beside that folder, lies outside.
        ShadowEnvironment.setStorageDirectory(storage.toPath())
        // Byte i of the file holds i, so a range's body is predictable: bytes 10-19 read back as
        // 10..19.
        val clip = java.io.File(storage, "clip.mp4").apply { writeBytes(ByteArray(100) { it.toByte() }) }
        val private = tmp.newFile("settings.xml").apply { writeText("<map/>") }
        val server = StaticFileHttpServer().apply { start(5000, true) }
        try {
            get(clip.path, "bytes=10-19").run {
                assertEquals(206, code)
                assertEquals("bytes 10-19/100", range)
                assertArrayEquals(ByteArray(10) { (it + 10).toByte() }, body)
            }
            get(clip.path, "bytes=95-").run {
                assertEquals(206, code)
                assertEquals("bytes 95-99/100", range)
                assertEquals(5, body.size)
            }
            get(clip.path, "bytes=90-199").run {
                assertEquals(206, code)
                assertEquals("bytes 90-99/100", range)
                assertEquals(10, body.size)
            }
            // A range starting at 100, the file's size, cannot be served and gets 416.
            assertEquals(416, get(clip.path, "bytes=100-").code)
            assertEquals(404, get(clip.path + ".gone", null).code)
            assertEquals(403, get(private.path, null).code)
            assertEquals(403, get("/", null).code)
        } finally {
            server.stop()
        }
    }
}
