/*
 * Lists a folder's entries in a RecyclerView, optionally led by a blank return row. setItems
 * replaces the list and redraws everything. onBindViewHolder fills each row from its DocumentItem,
 * choosing an icon by directory or file type, and routes clicks to the onItemClick or onEmptyClick
 * callbacks the owner sets. It also adjusts the anchor view's side margins so the last row differs
 * from the rest.
 */
package com.selnolix.tool.file

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.marginStart
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.files.DocumentItem
import app.files.FileUtil
import app.files.NonHiddenFileFilter
import com.selnolix.common.R as CommonR
import com.selnolix.tool.R
import com.selnolix.tool.databinding.ItemDocFolderBinding
import java.io.File

class DocumentAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val data = ArrayList<DocumentItem>()
    /**
     * Receives the adapter position, which counts the return row when one was added.
     */
    var onItemClick: (position: Int) -> Unit = {}
    var onEmptyClick: () -> Unit = {}

    override fun getItemCount(): Int = data.size

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: List<DocumentItem>, noReturnItem: Boolean = true) {
        this.data.clear()
        // With noReturnItem false, a return row takes position 0 and every real item shifts down
        // by one.
        if (!noReturnItem) this.data += DocumentItem(isReturnType = true)
        this.data += data
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, which only makes FileHolder.
        val folderItem = (holder as FileHolder)
        val item = data[position]
        folderItem.binding?.apply {

            // The return row clears all text, shows the divider and reports clicks on root through
            // onEmptyClick rather than onItemClick.
            if (item.isReturnType) {
                icon.setImageResource(R.drawable.ic_folder)
                arrow.visibility = View.GONE
                divider.visibility = View.VISIBLE
                title.text = ""
                subtitle.text = ""
                time.text = ""
                root.setOnClickListener {
                    onEmptyClick()
                }
            } else {
                if (item.isDirectory) {
                    icon.setImageResource(R.drawable.ic_folder)
                    // Counts non-hidden entries. If listing fails, listFiles yields null, and the
                    // exception that follows falls back to 0. For example, three visible files
                    // give "3" followed by the item string.
                    subtitle.text = "${try {
                        File(item.filePath).listFiles(NonHiddenFileFilter()).size
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }}${context.getString(R.string.item)}"
                    arrow.visibility = View.VISIBLE
                } else {
                    //set ItemIcon
                    when (FileType.fromExtension(item.suffix ?: "")) {
                        FileType.ExcelType -> icon.setImageResource(R.drawable.ic_excel)
                        FileType.HtmlType -> icon.setImageResource(R.drawable.ic_html)
                        FileType.PdfType -> icon.setImageResource(R.drawable.ic_pdf)
                        FileType.PptType -> icon.setImageResource(R.drawable.ic_ppt)
                        FileType.TxtType -> icon.setImageResource(R.drawable.ic_txt)
                        FileType.DocType -> icon.setImageResource(R.drawable.ic_word)
                        else -> icon.setImageResource(R.drawable.ic_unknow_file)
                    }
                    subtitle.text = (FileUtil.formatFileSize(item.fileSize))
                    arrow.visibility = View.GONE
                }
                divider.visibility = View.GONE

                title.text = item.fileName
                time.text = item.time

                constraint.setOnClickListener {
                    // Uses the position captured when this row was bound.
                    onItemClick(position)
                }
            }

            ConstraintSet().apply {
                clone(constraint)
                // The last row gets zero start and end margins on anchor. Other rows get dp_15 on
                // both sides, applied only when constraint's start margin reads 0, so rows that
                // already have a margin are left unchanged.
                if (folderItem.absoluteAdapterPosition + 1 == itemCount) {
                    setMargin(anchor.id, ConstraintSet.START, 0)
                    setMargin(anchor.id, ConstraintSet.END, 0)
                    applyTo(constraint)
                } else {
                    if (constraint.marginStart == 0) {
                        setMargin(anchor.id, ConstraintSet.START, context.resources.getDimension(CommonR.dimen.dp_15).toInt())
                        setMargin(anchor.id, ConstraintSet.END, context.resources.getDimension(CommonR.dimen.dp_15).toInt())
                        applyTo(constraint)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FileHolder(LayoutInflater.from(context).inflate(R.layout.item_doc_folder, parent, false))
    }

    inner class FileHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: ItemDocFolderBinding? = DataBindingUtil.bind(view)
    }
}
