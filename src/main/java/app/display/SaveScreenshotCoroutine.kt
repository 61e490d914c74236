/*
 * Saves the activity's screenshot to the shared Pictures folder, in a subfolder named after the
 * app package, and reports success through the caller-owned BooleanRef. When a device is
 * connected, the original image at imageUrl is fetched through Glide and its bytes are written
 * unchanged; otherwise the in-memory bitmap is compressed as PNG. On Android Q and later the file
 * goes through MediaStore with a relative path, while older versions write a File directly and ask
 * the media scanner to index it. The progress indicator is dismissed after either branch, and the
 * returned value is the ref's current element.
 */
package app.display

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import app.flow.dismissProgress
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.dravenor.projectorcontrol.page.ScreenShotActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.jvm.internal.Ref

class SaveScreenshotCoroutine(
    private val activity: ScreenShotActivity,
    private val result: Ref.BooleanRef
) {
    fun save(): Boolean {
        // Online means Connected with a non-empty device address; any other state gives an empty
        // string and so false.
        val isClientOnline = AlivePacketSender.connectionState.value.let {
            if (it is DeviceState.Connected) it.device.address else ""
        }.isNotEmpty()

        // 使用原始URL下载原始图片
        val originalImage: File? = if (isClientOnline) {
            try {
                // get() blocks until Glide has the file at original size; any exception yields
                // null, so the bitmap is saved instead.
                Glide.with(activity)
                    .asFile()
                    .load(activity.imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get()
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        // screenshot must be set before save() runs, or this throws.
        val screenshot = activity.screenshot!!

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val storeDir = Environment.DIRECTORY_PICTURES + File.separator +
                    activity.applicationContext.packageName
            val fileName = ScreenShotActivity.generateFileName(activity, screenshot)
            // savedPath is a fixed primary-storage path built from the relative directory, not
            // read back from MediaStore.
            activity.savedPath = "/storage/emulated/0/" + storeDir
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.TITLE, fileName!!)
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
                put(MediaStore.MediaColumns.RELATIVE_PATH, storeDir)
            }
            val resolver: ContentResolver = activity.contentResolver
            var uri: Uri? = null
            var outputStream: OutputStream? = null
            try {
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                outputStream = resolver.openOutputStream(uri!!)
                if (originalImage != null) {
                    val imageBytes = originalImage.readBytes()
                    outputStream!!.write(imageBytes)
                } else {
                    screenshot.compress(Bitmap.CompressFormat.PNG, 100, outputStream!!)
                }
                outputStream!!.flush()
            } catch (e: Exception) {
                if (uri != null) {
                    // Removing the inserted row on failure keeps an empty entry out of the
                    // gallery.
                    resolver.delete(uri, null, null)
                }
                // Only failures set the ref to false; on success it keeps whatever value the
                // caller gave it.
                result.element = false
                e.printStackTrace()
            } finally {
                try {
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } else {
            val storeDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val appDir = File(storeDir, activity.applicationContext.packageName)
            if (!appDir.exists()) {
                appDir.mkdirs()
            }
            val fileName = ScreenShotActivity.generateFileName(activity, screenshot) + ".jpg"

            val file = File(appDir, fileName)
            activity.savedPath = appDir.toString()
            try {
                FileOutputStream(file).use { fos ->
                    if (originalImage != null) {
                        val imageBytes = originalImage.readBytes()
                        fos.write(imageBytes)
                    } else {
                        screenshot.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    }
                    fos.flush()
                }
                // Scanning makes the directly written file visible to MediaStore on these older
                // versions.
                MediaScannerConnection.scanFile(activity,
                    arrayOf(file.path),
                    null,
                    null)
            } catch (e: IOException) {
                // I/O errors are caught here; any other error leaves save() and skips
                // dismissProgress.
                result.element = false
                e.printStackTrace()
            }
        }
        dismissProgress(activity)

        return result.element
    }
}
