/*
 * Gives list adapters a data-binding base: subclasses supply a view type per position, a layout
 * per view type and a bind step, and this class plugs them into RecyclerView's create and bind
 * calls. getItemViewType asks getViewType, onCreateViewHolder inflates the layout that
 * getLayoutRes returns for that type into a BaseViewHolder, and onBindViewHolder passes that
 * holder's binding and the current list item to bindItem.
 */
package com.selnolix.tool.media.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T : Any>(diffCallback: DiffUtil.ItemCallback<T>) : ListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * 获取布局视图id
     * @param viewType Int
     * @return Int
     */
    @LayoutRes
    abstract fun getLayoutRes(viewType: Int): Int

    /**
     * Item view type
     * @param position Int
     * @return Int
     */
    abstract fun getViewType(position: Int): Int

    /**
     * 每个布局的绑定事项
     * @param binding ViewDataBinding
     * @param item T
     * @param position Int
     */
    abstract fun bindItem(binding: ViewDataBinding, item: T, position: Int)

    /**
     * Keeps the inflated binding so that binding a row can reach its views without looking them up
     * again.
     */
    class BaseViewHolder<VB : ViewDataBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    override fun getItemViewType(position: Int): Int {
        return getViewType(position)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            inflater, getLayoutRes(viewType), parent, false
        )
        return BaseViewHolder(binding)


    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so the cast holds, and the star projection
        // lets the binding be read as a plain ViewDataBinding.
        holder as BaseViewHolder<*>
        val item = getItem(position)
        bindItem(holder.binding, item, position)
        // Runs the pending binding updates now instead of on the next frame, so the row shows the
        // new item before it is measured.
        holder.binding.executePendingBindings()
    }
}
