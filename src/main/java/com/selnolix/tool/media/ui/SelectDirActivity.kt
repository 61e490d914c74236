/*
 * Shows a screen for picking images or videos from folders. onCreate inflates the layout, sets the
 * confirm label to a zero count and reads the "shareType" extra: 0 loads images and 1 loads
 * videos. The matching loader runs once storage permission is held. The loaders and listeners from
 * app.media.listeners receive the activity itself, so they can read or fill its shared state: the
 * per-folder media maps, the folder list, both adapters and the expanded flag. initDragSelect,
 * setupTransition and setupConfirmClick wire up selection, the folder panel slide and the confirm
 * action, and updateConfirmButton keeps the button in step with the adapter's selected items.
 */
package com.selnolix.tool.media.ui

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.media.listeners.BucketToggleListener
import app.media.listeners.CastClickListener
import app.media.listeners.ImageBucketLoader
import app.media.listeners.initViewCoroutine
import app.media.listeners.PermissionResultCallback
import app.media.listeners.VideoBucketLoader
import app.media.ui.ToggleClickListener
import app.ui.StatusBarStyle
import com.blankj.utilcode.util.SizeUtils
import com.selnolix.tool.R
import com.selnolix.tool.databinding.ActivitySelectDirBinding
import com.selnolix.tool.media.adapter.DragSelectTouchListener
import com.selnolix.tool.media.adapter.PhotoBucketAdapter
import com.selnolix.tool.media.adapter.PhotoListAdapter
import com.selnolix.tool.media.bean.MediaInfo
import com.selnolix.tool.media.bean.PhotoBucketInfo
import kotlinx.coroutines.launch

class SelectDirActivity : Hilt_SelectDirActivity() {

    /**
     * Assigned in onCreate before any view work; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySelectDirBinding

    //是否展开文件夹
    @JvmField
    var expanded = false

    //根据文件夹分类的图片列表
    val imagesByBucket = mutableMapOf<String, List<MediaInfo>>()

    //根据文件夹分类的视频列表
    val videosByBucket = mutableMapOf<String, List<MediaInfo>>()

    //文件夹数据对象列表
    val buckets = mutableListOf<PhotoBucketInfo>()

    var selectedMedia: ArrayList<MediaInfo> = ArrayList()

    val bucketAdapter = PhotoBucketAdapter()
    @JvmField
    val photoAdapter = PhotoListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated here rather than through setContentView(int) so that it can be
        // stored in the field above.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_select_dir, null, false)
        setContentView(binding.root)
        // Runs after setContentView because it is given the root view.
        StatusBarStyle.applyDefaultStatusBar(this, binding.root)

        // Runs in lifecycleScope, so it is cancelled when the activity is destroyed, and the lines
        // below do not wait for it.
        lifecycleScope.launch { initViewCoroutine(this@SelectDirActivity) }
        //toolbar添加切换监听
        binding.toolbarBinding.backIcon.setOnClickListener(ToggleClickListener(this))
        //确认按钮
        val selectDirConfirm = getString(R.string.select_dir_confirm, "0")
        // "0" is filled into the format string; updateConfirmButton later replaces it with the
        // real count.
        binding.confirmButton.text = selectDirConfirm

        //文件夹列表分割线
        binding.bucketList.addItemDecoration(DividerItemDecoration().apply {
            divider = ContextCompat.getDrawable(this@SelectDirActivity, R.drawable.divider_photo_bucket)
            // The 15dp insets are converted to pixels for both sides of the divider.
            leftOffset = SizeUtils.dp2px(15f)
            rightOffset = SizeUtils.dp2px(15f)
        })

        //获取分享类型
        val shareType = intent.getIntExtra("shareType", 0)
        // If the extra is missing, the value is 0 and images load. Any value other than 0 or 1
        // loads nothing.
        when (shareType) {
            0 -> {
                getString(R.string.limit_tip_image)
                requestStoragePermission(ImageBucketLoader(this))
            }

            1 -> {
                getString(R.string.limit_tip_video)
                requestStoragePermission(VideoBucketLoader(this))
            }
        }

    }

    /**
     * registerForActivityResult must run before the activity is STARTED, so this method is only
     * safe to call during onCreate.
     */
    fun requestStoragePermission(onGranted: () -> Unit) {
        val requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            PermissionResultCallback(this, onGranted)
        )

        val permissionsToRequest = mutableListOf<String>()

        // On API 33 and up the granular media permissions are checked, and below that the legacy
        // storage pair. Both permissions in a pair must be granted; if either is missing, both are
        // requested.
        val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == android.content.pm.PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == android.content.pm.PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED
        }

        if (!hasPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionsToRequest.add(Manifest.permission.READ_MEDIA_IMAGES)
                permissionsToRequest.add(Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            // The result goes to PermissionResultCallback, which is given onGranted.
            requestPermissionLauncher.launch(permissionsToRequest.toTypedArray())
        } else {
            // Already granted: the loader runs at once, with no dialog.
            onGranted()
        }
    }

    fun initDragSelect() {
        // A long click only redraws the pressed item and refreshes the button; it does not change
        // the selection itself.
        photoAdapter.onItemLongClickListener = { adapter, view, position ->
            val itemPosition = binding.photoList.getChildAdapterPosition(view)
            adapter.notifyItemChanged(itemPosition)
            updateConfirmButton(this)
        }
        val dragSelectTouchListener = DragSelectTouchListener()
        binding.photoList.addOnItemTouchListener(dragSelectTouchListener)
        // 选中当前item并开始拖动选择
        photoAdapter.onItemClickListener = { _, _, position ->
            photoAdapter.setItemSelected(position, true)
            updateConfirmButton(this)
            dragSelectTouchListener.apply {
                // A click selects the item and sets every index of the drag listener to that
                // position, so a later drag extends from it.
                active = true
                startIndex = position
                lastIndex = position
                anchorIndex = position
                currentIndex = position
            }

        }
        // 实现接口
        dragSelectTouchListener.setSelectListener(object : DragSelectTouchListener.SelectListener {
            // Both branches cover the same inclusive range and differ only in order. For example,
            // start=3 and end=5 selects 3,4,5 forward or 5,4,3 backward.
            override fun onSelect(start: Int, end: Int, isSelected: Boolean, forward: Boolean) {
                Log.d("dragSelect", "initView: $start $end");
                if (forward) {
                    for (i in start..end) {
                        photoAdapter.setItemSelected(i, isSelected)
                        // The button label is refreshed after every item, so the count tracks each
                        // change.
                        updateConfirmButton(this@SelectDirActivity)
                    }
                } else {
                    for (i in end downTo start) {
                        photoAdapter.setItemSelected(i, isSelected)
                        updateConfirmButton(this@SelectDirActivity)
                    }
                }
            }
        })
    }


    /**
     * Only bucketContainer is animated; BucketToggleListener receives the transition and runs on
     * title clicks.
     */
    fun setupTransition() {
        val slideTransition = SlideTransition()
        slideTransition.addTarget(binding.bucketContainer)
        binding.toolbarBinding.titleLayout.setOnClickListener(BucketToggleListener(this, slideTransition))
    }

    fun setupConfirmClick(shareType: Int) {
        binding.confirmButton.setOnClickListener(CastClickListener(this, shareType))
    }

    /**
     * Reads expanded, so it must be called after that flag changes. The rotation animates from the
     * current angle, so repeating a call with the same state shows no motion.
     */
    fun rotateArrow() {
        if (expanded) {
            // 展开时图标旋转180度
            binding.toolbarBinding.downIcon.animate().rotation(180f).start()
        } else {
            // 收起时图标旋转0度
            binding.toolbarBinding.downIcon.animate().rotation(0f).start()
        }
    }

    companion object {
        /**
         * 0 matches the image branch in onCreate.
         */
        const val DEFAULT_SHARE_TYPE = 0

        fun updateConfirmButton(selectDirActivity: SelectDirActivity) {
            // The count comes from photoAdapter.selectedItems, not from selectedMedia.
            val selectedSize = selectDirActivity.photoAdapter.selectedItems.size.toString()
            val string = selectDirActivity.resources.getString(R.string.select_dir_confirm, selectedSize)
            Log.d("confirm", "updateSelect: $string")
            selectDirActivity.binding.confirmButton.text = selectDirActivity.resources.getString(R.string.select_dir_confirm, selectedSize)
            // With zero items selected, the button is disabled.
            selectDirActivity.binding.confirmButton.isEnabled = selectDirActivity.photoAdapter.selectedItems.size > 0
        }
    }
}
