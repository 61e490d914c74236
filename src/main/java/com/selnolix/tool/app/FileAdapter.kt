/*
 * Lists files and folders from DocumentItem objects in a RecyclerView, with an optional leading
 * return row. setData replaces the whole list and redraws it. Binding fills each row's icon, name
 * and time, plus a child count for a folder or a formatted size for a file. Clicks go to
 * onPositionClick, or to onRefresh for the return row. The last row's divider spans the full
 * width, and the other rows get 15dp divider margins.
 */
package com.selnolix.tool.app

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
import com.selnolix.tool.R
import com.selnolix.tool.databinding.ItemFolderBinding
import java.io.File

class FileAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<DocumentItem>()
    /**
     * Receives the adapter position, which is one higher than the data index when the return row
     * is present.
     */
    var onPositionClick : (pos: Int) -> Unit = {}
    var onRefresh: () -> Unit = {}
    /**
     * skipReturnItem defaults to true. Passing false prepends a return row, so data index i lands
     * at position i + 1.
     */
    fun setData(data: List<DocumentItem>, skipReturnItem: Boolean = true) {
        items.clear()
        if (!skipReturnItem) {
            val returnItem = DocumentItem(isReturnType = true)
            items.add(returnItem)
        }
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as FileHolder
        val item = items[position]
        // The binding is nullable; when it is null the row is left unbound.
        val binding = holder.binding ?: return
        if (item.isReturnType) {
            binding.docImage.setImageResource(R.drawable.ic_folder)
            binding.folderRowImage.visibility = View.GONE
            binding.returnText.visibility = View.VISIBLE

            // Cleared because recycled views may still show a previous row's values.
            binding.docNameText.text = ""
            binding.appCountText.text = ""
            binding.docTimeText.text = ""
            binding.root.setOnClickListener { onRefresh() }
        } else {
            if (item.isDirectory) {
                binding.docImage.setImageResource(R.drawable.ic_folder)
                // Shows the count of non-hidden entries followed by the item string. Any
                // exception, including listFiles returning null, gives a count of 0.
                binding.appCountText.text = StringBuilder()
                    .append(try {
                        File(item.filePath).listFiles(NonHiddenFileFilter())!!.size
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }).append(context.getString(R.string.item)).toString()
                binding.folderRowImage.visibility = View.VISIBLE
            } else {
                // Only the exact lowercase suffix apk gets the apk icon; every other suffix gets
                // the unknown-file icon.
                if (item.suffix == "apk"){
                    binding.docImage.setImageResource(R.drawable.ic_apk)
                }else{
                    binding.docImage.setImageResource(R.drawable.ic_unknow_file)
                }
                binding.appCountText.text = FileUtil.formatFileSize(item.fileSize)
                binding.folderRowImage.visibility = View.GONE
            }
            binding.returnText.visibility = View.GONE

            binding.docNameText.text = item.fileName
            binding.docTimeText.text = item.time
            binding.rootLayout.setOnClickListener { onPositionClick(position) }
        }
        // Divider margins are edited on a ConstraintSet cloned from the row and then applied back
        // to it.
        val set = ConstraintSet()
        set.clone(binding.rootLayout)
        // Checks the position the holder has at bind time, so only the current last row gets zero
        // divider margins.
        if (holder.absoluteAdapterPosition + 1 == itemCount) {
            set.setMargin(binding.dividerLine.id, ConstraintSet.START, 0)
            set.setMargin(binding.dividerLine.id, ConstraintSet.END, 0)
            set.applyTo(binding.rootLayout)
        }else{
            // Tests the row layout's own start margin, not the divider's. When it is 0, non-last
            // rows get 15dp divider margins on both sides.
            if (binding.rootLayout.marginStart == 0){
                set.setMargin(binding.dividerLine.id, ConstraintSet.START,context.resources.getDimension(com.selnolix.common.R.dimen.dp_15).toInt())
                set.setMargin(binding.dividerLine.id, ConstraintSet.END, context.resources.getDimension(com.selnolix.common.R.dimen.dp_15).toInt())
                set.applyTo(binding.rootLayout)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_folder, parent, false)
        return FileHolder(view)
    }

    internal inner class FileHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * Bound once, when the holder is created, and reused on every bind.
         */
        val binding = DataBindingUtil.bind<ItemFolderBinding>(view)
    }
}
