/*
 * Queries the device media store for images or videos, newest added first, and turns each row into
 * a MediaInfo grouped by bucket. Each query method picks a content URI for the running Android
 * version, walks the cursor and fills fields through readColumn. readColumn runs its reader only
 * when the column exists. Every item goes into a combined list under a localized label and also
 * into its bucket's list, and both lists hold the same MediaInfo object. Nothing is cached, so
 * each call runs a new query.
 */
package app.mediastore

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import media.MediaType
import com.selnolix.tool.R
import com.selnolix.tool.media.bean.MediaInfo

object MediaLoader {

    /**
     * Looks the column up by name and calls reader with its index only when the cursor has that
     * column. getColumnIndex returns -1 for a missing column, so the field the reader would set
     * keeps its default.
     */
    fun readColumn(cursor: Cursor, columnName: String, reader: (Int) -> Unit) {
        val index = cursor.getColumnIndex(columnName)
        if (index != -1) {
            reader(index)
        }
    }

    /**
     * Returns a map whose first key is the localized all-pictures label, followed by bucket names
     * in the order they first appear in the newest-first cursor, because LinkedHashMap keeps
     * insertion order. For example, rows from Camera, Screenshots, Camera give the keys all,
     * Camera, Screenshots.
     */
    fun getAllImages(context: Context): LinkedHashMap<String, MutableList<MediaInfo>> {
        val allImages: LinkedHashMap<String, MutableList<MediaInfo>> = LinkedHashMap()
        // From Android Q the URI is built for the external volume, and older versions use the
        // deprecated constant. The chosen URI is also the base for the per-item URIs built below.
        val queryUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            @Suppress("DEPRECATION")
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val projection: Array<String?>? = null // 查询所有列
        val sortOrder: String = MediaStore.Images.Media.DATE_ADDED + " DESC" // 按添加时间倒序排列

        val allPicture = context.resources.getString(R.string.all_picture)
        // Seeding the combined entry first keeps it at the head of the map and present even when
        // the query returns null or no rows.
        allImages[allPicture] = mutableListOf()

        // use closes the cursor when the loop ends or throws. A null cursor skips the loop, so
        // only the empty combined entry is returned.
        context.contentResolver.query(queryUri, projection, null, null, sortOrder)?.use { cursor ->
            while (cursor.moveToNext()) {
                val mediaInfo = MediaInfo()

                mediaInfo.type = MediaType.IMAGE
                // Stays empty when the bucket column is missing, which groups such items under an
                // empty-string key. A null bucket value falls back to the root-directory label
                // instead.
                var bucketName = ""
                readColumn(cursor, MediaStore.Images.Media.BUCKET_DISPLAY_NAME) { index ->
                    bucketName = cursor.getString(index) ?: context.getString(R.string.root_directory)
                }
                readColumn(cursor, MediaStore.Images.Media.DISPLAY_NAME) { index ->
                    mediaInfo.name = cursor.getString(index)
                }
                readColumn(cursor, MediaStore.Images.Media.DATA) { index ->
                    mediaInfo.path = cursor.getString(index)
                }
                readColumn(cursor, MediaStore.Images.Media.SIZE) { index ->
                    mediaInfo.length = cursor.getLong(index)
                }
                readColumn(cursor, MediaStore.Images.Media.ORIENTATION) { index ->
                    mediaInfo.orientation = cursor.getInt(index)
                }
                readColumn(cursor, "thumb_data") { index ->
                    mediaInfo.thumbPath = cursor.getString(index)
                }
                readColumn(cursor, MediaStore.Images.Media._ID) { index ->
                    mediaInfo.id = cursor.getLong(index)
                    // Appends the row id to the query URI, so id 42 gives the collection URI
                    // ending in /42.
                    mediaInfo.uri = ContentUris.withAppendedId(queryUri, mediaInfo.id)
                }
                if (!allImages.containsKey(allPicture)) {
                    val mediaInfoList: MutableList<MediaInfo> = mutableListOf()
                    mediaInfoList.add(mediaInfo)
                    allImages[allPicture] = mediaInfoList
                } else {
                    allImages[allPicture]!!.add(mediaInfo)
                }
                // Grouping is by display name alone, so two buckets with equal names share one
                // list.
                if (!allImages.containsKey(bucketName)) {
                    val mediaInfoList: MutableList<MediaInfo> = mutableListOf()
                    mediaInfoList.add(mediaInfo)
                    allImages[bucketName] = mediaInfoList
                } else {
                    allImages[bucketName]!!.add(mediaInfo)
                }
                Log.d("media", "getAllImage: $mediaInfo")
            }
        }
        return allImages
    }

    /**
     * Follows the same flow as getAllImages but for videos, with the all-videos label first. It
     * also reads the duration and does not read the orientation.
     */
    fun getAllVideos(context: Context): LinkedHashMap<String, MutableList<MediaInfo>> {
        val videos: LinkedHashMap<String, MutableList<MediaInfo>> = LinkedHashMap()
        val queryUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            @Suppress("DEPRECATION")
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        val projection: Array<String?>? = null // 查询所有列
        val sortOrder: String = MediaStore.Video.Media.DATE_ADDED + " DESC" // 按添加时间倒序排列

        val allVideo = context.resources.getString(R.string.all_video)
        videos[allVideo] = mutableListOf()

        context.contentResolver.query(queryUri, projection, null, null, sortOrder)?.use { cursor ->
            while (cursor.moveToNext()) {
                val mediaInfo = MediaInfo()

                mediaInfo.type = MediaType.VIDEO
                var bucketName = ""
                readColumn(cursor, MediaStore.Video.Media.DISPLAY_NAME) { index ->
                    mediaInfo.name = cursor.getString(index)
                }
                readColumn(cursor, MediaStore.Video.Media.BUCKET_DISPLAY_NAME) {index ->
                    bucketName = cursor.getString(index) ?: context.getString(R.string.root_directory)
                }
                readColumn(cursor, MediaStore.Video.Media.DATA) { index ->
                    mediaInfo.path = cursor.getString(index)
                }
                // MediaStore stores the duration in milliseconds, and it is read here as an Int.
                readColumn(cursor, MediaStore.Video.Media.DURATION) { index ->
                    mediaInfo.duration = cursor.getInt(index)
                }
                readColumn(cursor, MediaStore.Video.Media.SIZE) { index ->
                    mediaInfo.length = cursor.getLong(index)
                }
                readColumn(cursor, MediaStore.Video.Media._ID) { index ->
                    mediaInfo.id = cursor.getLong(index)
                    mediaInfo.uri = ContentUris.withAppendedId(queryUri, mediaInfo.id)
                }
                readColumn(cursor, MediaStore.Video.Media.DATA) { index ->
                    mediaInfo.thumbPath = cursor.getString(index)
                }
                if (!videos.containsKey(allVideo)) {
                    val mediaInfoList: MutableList<MediaInfo> = mutableListOf()
                    mediaInfoList.add(mediaInfo)
                    videos[allVideo] = mediaInfoList
                } else {
                    videos[allVideo]!!.add(mediaInfo)
                }
                if (!videos.containsKey(bucketName)) {
                    val mediaInfoList: MutableList<MediaInfo> = mutableListOf()
                    mediaInfoList.add(mediaInfo)
                    videos[bucketName] = mediaInfoList
                } else {
                    videos[bucketName]!!.add(mediaInfo)
                }
                Log.d("media", "getAllVideo: $mediaInfo")
            }
        }
        // Each call builds a new map and new lists, so a caller that changes them affects only its
        // own result.
        return videos
    }
}
