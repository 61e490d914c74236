/*
 * Sorts files into six document categories, with a companion lookup that turns an extension string
 * into its category.
 */
package com.selnolix.tool.file

sealed class FileType{
    data object PdfType: FileType()
    data object DocType: FileType()
    data object TxtType: FileType()
    data object PptType: FileType()
    data object ExcelType: FileType()

    data object HtmlType: FileType()

    companion object{
        @JvmStatic
        fun fromExtension(extension: String): FileType? {
            // Matching ignores case, so "DOCX" maps to DocType; an extension with a leading dot,
            // "htm" or any other unlisted value gives null.
            return when (extension.lowercase()){
                "pdf" -> PdfType
                "doc","docx" -> DocType
                "txt" -> TxtType
                "ppt","pptx" -> PptType
                "xls","xlsx" -> ExcelType
                "html" -> HtmlType
                else -> null
            }
        }
    }
}
