/*
 * Robolectric tests cast phone files to a StandInRenderer on this host and check what it fetches
 * and plays. A fake media-store provider lists files written into a temporary folder, and
 * MediaLoader groups them by bucket name. The cast fragments give the renderer a URI, and the
 * renderer fetches the file from the local file server. startTv() runs first for each test: it
 * points shared storage at the folder, clears the shared file list, registers the provider, starts
 * the renderer and server, and builds the DLNA device. The last test checks PositionInfoComparator
 * on its own.
 */
package com.selnolix.tool.media.dlna

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.device.model.Device2
import app.fileserver.StaticFileHttpServer
import app.mediastore.MediaLoader
import com.selnolix.tool.R
import dlna.cast.DlnaRepository
import dlna.cast.PositionInfoComparator
import dlna.cast.getPath
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.jupnp.support.model.PositionInfo
import org.jupnp.support.model.TransportState
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import tv.dlna.StandInRenderer

@RunWith(RobolectricTestRunner::class)
class DlnaCastScreenTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** The phone's MediaStore: one row per file made for the run, by table ("images", "video"). */
    class MediaRows : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val columns = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.Video.Media.DURATION)
            // A null projection returns all six columns.
            val cursor = MatrixCursor(projection ?: columns)
            // When the last segment parses as a number, only the row with that id matches;
            // otherwise the fallback to the row's own id matches every row of the table.
            files.filter { it.table == uri.pathSegments[1] && (uri.lastPathSegment!!.toLongOrNull() ?: it.id) == it.id }.forEach { row ->
                val values = mapOf(columns[0] to row.id, columns[1] to row.file.path, columns[2] to row.file.name,
                    columns[3] to "Camera", columns[4] to row.file.length(), columns[5] to 600_000)
                // Fills each row in the cursor's own column order, so a projected column absent
                // from values gets null. Every row is in bucket Camera and has a duration of
                // 600_000 ms, ten minutes: the cast screen shows 00:10:00 and the picker 10:00.
                cursor.addRow(cursor.columnNames.map { values[it] })
            }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * One file made for a test: table is images or video, id is its row id.
     */
    data class Row(val table: String, val id: Long, val file: File)

    companion object {
        /**
         * Kept in the companion so the provider instance Robolectric creates can read it;
         * PickAndCastTest fills and clears this same list.
         */
        val files = mutableListOf<Row>()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val renderer = StandInRenderer()
    private val server = StaticFileHttpServer()

    @Before
    fun startTv() {
        // The phone's shared storage, the only place the file server serves from, is the test's folder.
        ShadowEnvironment.setStorageDirectory(tmp.root.toPath())
        // Cleared before the provider is set up, so rows from an earlier test never show.
        files.clear()
        Robolectric.setupContentProvider(MediaRows::class.java, "media")
        renderer.start()
        server.start(5000, true)
        runBlocking { DlnaRepository.connectAndBuildDevice(Device2.Sdk8Device("TV", "127.0.0.1", "02:00:00:00:00:01"), 3) }
    }

    @After
    fun stopTv() {
        server.stop()
        renderer.stop()
    }

    /**
     * Writes a file of size bytes counting 0, 1, 2 … and wrapping at the byte range, with ids 1,
     * 2, 3 … in call order; the size is what the renderer's fetchedBytes must later reach.
     */
    private fun media(table: String, name: String, size: Int) =
        files.add(Row(table, files.size + 1L, tmp.newFile(name).apply { writeBytes(ByteArray(size) { it.toByte() }) }))

    /**
     * Waits up to 15 s of wall time, advancing the main looper 100 ms and sleeping 20 ms a round
     * so UI work and network threads both move; throws when the deadline passes.
     */
    private fun until(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!what()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * commitNow() makes the fragment's view exist on return, which find() needs.
     */
    private fun show(fragment: Fragment): Fragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Throws if the fragment has no view yet or the id is not in it.
     */
    private inline fun <reified T : View> Fragment.find(id: Int): T = requireView().findViewById<T>(id)!!

    /**
     * Gives the resource id the drawable was loaded from, for comparing with R.drawable values.
     */
    private fun Fragment.drawableOf(id: Int) = shadowOf(find<ImageView>(id).drawable).createdFromResId

    private fun Fragment.textOf(id: Int) = find<TextView>(id).text.toString()

    @Test
    fun castsTwoPickedPhotosOneAfterTheOther() {
        media("images", "photo1.jpg", 3000)
        media("images", "photo2.jpg", 4000)
        // The provider's bucket Camera is the album key; the picked list keeps the order the files
        // were made.
        val picked = MediaLoader.getAllImages(app)["Camera"]!!
        assertEquals(listOf("photo1.jpg", "photo2.jpg"), picked.map { it.name })

        val fragment = show(ImageCastFragment.newInstance(picked))
        // getPath gives the value the renderer's transport URI is compared with.
        val first = picked[0].uri.getPath(app)
        // The renderer keeps the URI, then fetches it and plays.
        until { renderer.transport.uri == first && renderer.transport.fetchedBytes == 3000L }
        assertEquals(TransportState.PLAYING, renderer.transport.state)
        assertTrue(renderer.transport.metadata.contains("object.item.imageItem"))

        fragment.find<ImageView>(R.id.iv_next).performClick()
        val second = picked[1].uri.getPath(app)
        until { renderer.transport.uri == second && renderer.transport.fetchedBytes == 4000L }
        assertEquals(TransportState.PLAYING, renderer.transport.state)
        // With the second of two photos showing, next is disabled and previous enabled.
        assertFalse(fragment.find<ImageView>(R.id.iv_next).isEnabled)
        assertTrue(fragment.find<ImageView>(R.id.iv_previous).isEnabled)

        // The open list is made again from the saved state when the screen is recreated, as on a
        // rotation.
        fragment.find<ImageView>(R.id.iv_list).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only checks that recreating with the list open does not throw.
        fragment.requireActivity().recreate()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun videoCastFollowsTheRendererThroughPausePlayAndSeek() {
        media("video", "clip.mp4", 5000)
        val picked = MediaLoader.getAllVideos(app)["Camera"]!!
        val fragment = show(VideoCastFragment.newInstance(picked))
        val url = picked[0].uri.getPath(app)
        until { renderer.transport.uri == url && renderer.transport.fetchedBytes == 5000L }
        assertTrue(renderer.transport.metadata.contains("object.item.videoItem"))

        // The status poll brings the renderer's state and position to the screen.
        until { fragment.drawableOf(R.id.iv_play) == R.drawable.ic_pause && fragment.textOf(R.id.duration) == "00:10:00" }
        assertEquals("00:00:00", fragment.textOf(R.id.position))

        // Play toggles, and the icon only changes once a status poll reports the renderer's new
        // state.
        fragment.find<ImageView>(R.id.iv_play).performClick()
        until { fragment.drawableOf(R.id.iv_play) == R.drawable.ic_play }
        assertEquals(TransportState.PAUSED_PLAYBACK, renderer.transport.state)
        fragment.find<ImageView>(R.id.iv_play).performClick()
        until { fragment.drawableOf(R.id.iv_play) == R.drawable.ic_pause }
        assertEquals(TransportState.PLAYING, renderer.transport.state)

        // Dragging the bar to 25 % of the 10 minute track seeks to 2:30.
        val bar = fragment.find<SeekBar>(R.id.progress)
        // 25 % of 600_000 ms is 150_000 ms, which is 00:02:30; calling onStopTrackingTouch
        // directly stands for the finger lifting after the drag.
        bar.progress = 25
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        until { fragment.textOf(R.id.position) == "00:02:30" }
        assertEquals("00:02:30", renderer.transport.relTime)
        // The bar is still at 25 after the renderer reports the new position back.
        assertEquals(25, bar.progress)
    }

    @Test
    fun positionUpdatesAreTheSameOnlyWithTheSameTimeAndDuration() {
        // Built on a fresh view model and called as a function on two positions.
        val same = PositionInfoComparator(DlnaCastViewModel())
        // PositionInfo(track, trackDuration, trackMetaData, trackURI, relTime, absTime, relCount,
        // absCount); only the duration and the two times vary here.
        fun at(relTime: String, duration: String = "00:10:00") = PositionInfo(1, duration, "", "u", relTime, relTime, 0, 0)
        assertTrue(same(at("00:00:05"), at("00:00:05")))
        assertFalse(same(at("00:00:05"), at("00:00:06")))
        assertFalse(same(at("00:00:05"), at("00:00:05", "00:20:00")))
        assertFalse(same(null, at("00:00:05")))
        assertTrue(same(null, null))
    }
}
