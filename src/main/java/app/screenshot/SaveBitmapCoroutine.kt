/*
 * Saves a screenshot into the public Pictures folder under a subfolder named after the app
 * package. When a device is connected, the image at imageUrl is downloaded through Glide and its
 * bytes are written unchanged; otherwise the captured bitmap is compressed. Android 10 and later
 * write through MediaStore, while older versions write a file directly and then request a media
 * scan. Any failure clears the shared flag, which is also the return value.
 */
package app.screenshot

import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.selnolix.tool.image.capture.ScreenShotActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.jvm.internal.Ref

/**
 * Nothing here sets saveImageSuccess to true, so a true result depends on the caller having set it
 * beforehand.
 */
internal fun saveBitmapCoroutine(activity: ScreenShotActivity, saveImageSuccess: Ref.BooleanRef): Boolean {
    // The address is empty when the state is not Connected or the device or address is null, and
    // only a non-empty value triggers the download.
    val stbCode = (AlivePacketSender.connectionState.value as? DeviceState.Connected)?.device?.ipAddress ?: ""
    val downloadedImage = if (stbCode.isNotEmpty()) {
        try {
            // get() blocks the calling thread, and Int.MIN_VALUE for both sizes is Glide's
            // original-size marker. Any exception yields null, so the code falls back to the
            // captured bitmap.
            Glide.with(activity).asFile().load(activity.imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).submit(Int.MIN_VALUE, Int.MIN_VALUE).get()
        } catch (e: Exception) { null }
    } else null

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // For example, package app.x gives the relative path Pictures/app.x.
        val relativePath = Environment.DIRECTORY_PICTURES + File.separator + activity.applicationContext.packageName
        val fileName = ScreenShotActivity.createFileName(activity, activity.capturedBitmap!!)
        // savedPath is set before writing, so it holds the folder even if saving then fails.
        activity.savedPath = "/storage/emulated/0/" + relativePath
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.TITLE, fileName)
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
            put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
        }
        val contentResolver = activity.contentResolver
        var uri: Uri? = null
        var stream: OutputStream? = null
        try {
            // If this or any later step throws, the catch deletes the inserted row so no empty
            // entry is left.
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            // A null uri from insert throws here and is handled by the catch like any other
            // failure.
            stream = contentResolver.openOutputStream(uri!!)
            // Downloaded bytes are copied as they are; the bitmap fallback uses PNG, where the
            // quality of 100 is ignored.
            if (downloadedImage != null) stream!!.write(downloadedImage.readBytes())
            else activity.capturedBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, stream!!)
            stream!!.flush()
        } catch (e: Exception) {
            if (uri != null) contentResolver.delete(uri, null, null)
            saveImageSuccess.element = false
            e.printStackTrace()
        } finally {
            // Close errors are only logged and do not change the result.
            try { if (stream != null) stream.close() } catch (e: IOException) { e.printStackTrace() }
        }
    } else {
        val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.applicationContext.packageName)
        // The mkdirs result is unchecked, so a missing folder shows up as an IOException from
        // FileOutputStream.
        if (!directory.exists()) directory.mkdirs()
        val fileName = ScreenShotActivity.createFileName(activity, activity.capturedBitmap!!) + ".jpg"
        val file = File(directory, fileName)
        activity.savedPath = directory.toString()
        try {
            FileOutputStream(file).use { stream ->
                if (downloadedImage != null) stream.write(downloadedImage.readBytes())
                else activity.capturedBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream.flush()
            }
            // The scan runs only after a successful write, so media indexes pick up the new file.
            MediaScannerConnection.scanFile(activity, arrayOf(file.path), null, null)
        } catch (e: IOException) {
            saveImageSuccess.element = false
            e.printStackTrace()
        }
    }
    // The obfuscated kotlinx.coroutines call that stood here (i0_2.k) matches no public member.
    return saveImageSuccess.element
}
