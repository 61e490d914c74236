/*
 * Shows the media list in a bottom sheet as a four-column grid, sized from the height the caller
 * passes in. Each time the sheet starts, it binds the list to the adapter and selects the item
 * that matches the activity-scoped view model's casting media. It scrolls that item into view and
 * forwards item clicks to the view model. While the list scrolls, a mask view shows whether more
 * items lie below.
 */
package com.selnolix.tool.media.dlna

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selnolix.tool.R
import com.selnolix.tool.databinding.LayoutMediaListDialogBinding
import com.selnolix.tool.media.adapter.DlnaCastAdapter
import com.selnolix.tool.media.bean.MediaInfo
import com.blankj.utilcode.util.SizeUtils

/**
 * 底部弹窗
 */
class MediaListDialog(
    private val mediaList: List<MediaInfo> = emptyList(),
    private val containerHeight: Int = 0,
) : BottomSheetDialogFragment() {

    private lateinit var binding: LayoutMediaListDialogBinding
    private val logTag = "MediaListDialog"
    private val adapter = DlnaCastAdapter()

    /**
     * Scoped to the activity, so the casting media state is the same instance that other screens
     * of that activity observe and update.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity())[DlnaCastViewModel::class.java] }
    private var selectedIndex = DEFAULT_POSITION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, for its theme to take effect.
        setStyle(STYLE_NORMAL, R.style.MediaListDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LayoutMediaListDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Log.d(logTag, "onDismiss: ")
        selectedIndex = viewModel.castingMediaState.value?.let {
            mediaList.indexOf(it).takeIf { it != -1 }
        } ?: DEFAULT_POSITION
    }

    override fun onStart() {
        super.onStart()
        binding.mediaList.adapter = adapter
        binding.mediaList.layoutManager = GridLayoutManager(requireContext(), 4)
        (binding.mediaList.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        adapter.submitList(mediaList)
        // indexOf compares by equality, and a null state or media missing from the list gives
        // null. For example, a casting item at index 5 is selected and scrolled to, while
        // otherwise position 0 is selected and no scroll happens.
        val castingIndex = viewModel.castingMediaState.value?.let {
            mediaList.indexOf(it).takeIf { it != -1 }
        }
        adapter.selectedPosition = castingIndex ?: DEFAULT_POSITION
        //先触发布局，再滚动到对应位置
        binding.mediaList.post { castingIndex?.let { binding.mediaList.scrollToPosition(it) } }
        binding.mediaList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is true while content remains below, so the mask stays
                // visible until the last row is reached.
                val scrollTop = binding.mediaList.canScrollVertically(1)
                Log.d(logTag, "onScrolled: ${binding.mediaList.computeVerticalScrollOffset()}")
                binding.mask.isVisible = scrollTop
            }
        })
        binding.mask.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->

        }
        adapter.onItemClickListener = { view, position ->
            viewModel.setCastingMedia(currentList[position])
            Unit
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val d = dialog as BottomSheetDialog
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        //设置过场动画
        d.window?.let { it.attributes.windowAnimations = R.style.MediaListDialog }
        val lp = binding.mediaList.layoutParams
        // Leaves 32dp of the container for the rest of the sheet, so a 1000px container at density
        // 2 gives a 936px list.
        lp.height = containerHeight - SizeUtils.dp2px(32f)
        binding.mediaList.layoutParams = lp
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
