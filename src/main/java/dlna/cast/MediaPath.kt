/*
 * Turns Android document, content and file URIs into HTTP URLs built from the address returned by
 * NetworkMonitor.getLocalIpAddress and port 8087, and adds two list index helpers. Uri.getPath
 * first resolves the URI to a filesystem path. When the URI does not carry the path itself, it
 * reads the media store DATA column through getDataColumn. It then percent-encodes the path, keeps
 * its slashes, and appends it to the address. Any case it cannot resolve yields null rather than a
 * URL.
 */
package dlna.cast

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import app.ui.NetworkMonitor
import java.io.File
import java.net.URLEncoder

/**
 * 返回 [o] 之后元素的索引，没有则返回 null
 */
fun <E> List<E>.nextIndexOf(o: E?): Int? {
    // indexOf gives -1 for a missing value and the first match for duplicates. For [a, b, c], b
    // gives 2, while c or a missing value gives null.
    val i = indexOf(o)
    if (i in 0 until size - 1) return i + 1
    return null
}

/**
 * 返回 [o] 之前元素的索引，没有则返回 null
 */
fun <E> List<E>.previousIndexOf(o: E): Int? {
    // For [a, b, c], b gives 0; the first element, a missing value and an empty list all give
    // null.
    val i = indexOf(o)
    if (i in 1 until size) return i - 1
    return null
}


/**
 * 得到路径列
 */
fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = MediaStore.MediaColumns.DATA
        val projection = arrayOf(column)
        try {
            // A null uri throws at !!, and the catch below turns that into a null result, as it
            // does for any failed query.
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs,null)
            // Only the first row is read; a query with no rows returns null.
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(projection[0])
                return cursor.getString(columnIndex)
            }
        } catch (e: java.lang.Exception) {
            // 查询失败时返回 null
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return null
    }

/**
 * 根据文档ID分割，去掉末尾的空段
 */
    private fun nonEmptyParts(documentId: String): List<String> {
        val split = documentId.split(":")
        // Only trailing empty segments are dropped, so "primary:" gives [primary] while "a::b"
        // keeps its middle empty part. An empty id gives an empty list.
        val lastNonEmptyIndex = split.indexOfLast { it.isNotEmpty() }
        return if (lastNonEmptyIndex >= 0) {
            split.slice(0..lastNonEmptyIndex)
        } else {
            emptyList()
        }
    }

/**
 * 得到路径信息
 */
    fun Uri.getPath(context: Context): String? {
        val uri = this
        var ip = NetworkMonitor.getLocalIpAddress()
        val url = StringBuilder("http://").append(ip).append(File.pathSeparator).append(8087)
        var path : String? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (uri.authority == "com.android.externalstorage.documents") {
                val documentId = DocumentsContract.getDocumentId(uri)
                val parts = nonEmptyParts(documentId)
                // Only the primary volume is mapped, so primary:Movies/a.mp4 becomes <external
                // storage dir>/Movies/a.mp4; other volumes leave path null.
                if ("primary".equals(parts[0], ignoreCase = true)) {
                    path = "${Environment.getExternalStorageDirectory()}/${parts[1]}"
                }
            } else if (uri.authority == "com.android.providers.downloads.documents") {
                val documentId = DocumentsContract.getDocumentId(uri)
                // A non-numeric id yields a null uri, which makes getDataColumn return null.
                val contentUri = documentId.toLongOrNull()?.let {
                    ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it)
                }
                path = getDataColumn(context, contentUri, null, null)
            } else if (uri.authority == "com.android.providers.media.documents") {
                val documentId = DocumentsContract.getDocumentId(uri)
                // Media document ids have the form type:id, such as video:42. An unknown type
                // leaves contentUri null, so the lookup returns null.
                val (type, id) = nonEmptyParts(documentId)
                var contentUri : Uri? = null
                when (type) {
                    "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(id)
                path = getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            path = getDataColumn(context, uri, null, null)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            path = uri.path
        }
        // Encoding and then restoring %2F escapes reserved characters but keeps the separators, so
        // /sdcard/a&b.mp4 becomes /sdcard/a%26b.mp4.
        path = path?.let {
            val encodedPath = URLEncoder.encode(path, "UTF-8")
            encodedPath.replace("%2F", "/")
        }

        return if(path != null) {
            url.append(path).toString()
        } else {
            null
        }
    }
