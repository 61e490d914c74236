package app.files

import java.io.Serializable

/**
 * One row of a file list: a file or folder on the phone, or the "return" row that leads one
 * folder up. It travels in an Intent extra ("shareFile"), so it is Serializable.
 */
data class DocumentItem(
    var fileName: String = "",
    var filePath: String? = null,
    var fileSize: Long = 0,
    var isDirectory: Boolean = false,
    var time: String? = null,
    /** The name after its last dot, without the dot; null when there is none. */
    var suffix: String? = null,
    var isReturnType: Boolean = false,
) : Serializable
