/*
 * Lets the user pick photos or videos from device media buckets and send the chosen items to the
 * next screen. On creation the activity reads the share type from its intent, checks storage or
 * media permissions, and runs the matching bucket-loading action only once access is granted;
 * other setup runs in a lifecycle coroutine. The photo list adapter owns the selection: taps, long
 * presses and drag ranges all change it, and updateSelectCount mirrors its size on the confirm
 * button. Tapping the title slides the bucket panel in or out, and the expanded flag keeps the
 * panel and arrow in step.
 */
package com.dravenor.projectorcontrol.page

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import app.compose.GlUtils
import app.display.LoadImageBucketsAction
import app.display.LoadVideoBucketsAction
import app.display.SelectDirInitCoroutine
import app.ui.StatusBarStyle
import com.selnolix.tool.databinding.ActivitySelectDirBinding
import com.selnolix.tool.media.adapter.DragSelectTouchListener
import com.selnolix.tool.media.adapter.PhotoBucketAdapter
import com.selnolix.tool.media.adapter.PhotoListAdapter
import com.selnolix.tool.media.bean.MediaInfo
import com.selnolix.tool.media.bean.PhotoBucketInfo
import com.selnolix.tool.media.ui.DividerItemDecoration
import com.selnolix.tool.media.ui.SlideTransition
import com.dravenor.projectorcontrol.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import util.dpToPx

@AndroidEntryPoint
class SelectDirActivity: BaseActivity() {

    lateinit var binding: ActivitySelectDirBinding
    /**
     * Runs c right away when both required permissions are already granted; otherwise it asks for
     * both at once and runs c only if every answer is a grant. Android 13 (TIRAMISU) and later use
     * the separate image and video read permissions, while older versions use read and write
     * external storage. The launcher must be registered before the activity is started, so this is
     * meant to be called from onCreate.
     */
    fun checkPermission(c: () -> Unit) {

        // 定义权限请求回调，用于处理用户对权限请求的响应结果
        val requestMultiplePermissionsLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { isGranted ->
                // 该回调会在用户对权限请求做出响应后被触发，isGranted 中为权限名称及其对应的申请结果
                Log.d("permission", "granted=$isGranted")
                // 判断是否有被拒绝的权限
                if (isGranted.containsValue(false)) {
                    // 存在被拒绝的权限，进行 UI 提示
                    Log.d("permission", "未授权")
                    // 两项权限都仍需显示申请理由时为 true（用户未选择“不再询问”）
                    val showRationale: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Rationale is shown again only for a permission that was denied without
                        // "don't ask again", so both flags true means the user can still be asked
                        // later.
                        val showRequestPermission1 = ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.READ_MEDIA_IMAGES)
                        val showRequestPermission2 = ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.READ_MEDIA_VIDEO)
                        showRequestPermission1 && showRequestPermission2
                    } else {
                        val showRequestPermission1 = ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                        val showRequestPermission2 = ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        showRequestPermission1 && showRequestPermission2
                    }

                    // When the system would not show the prompt again for at least one permission,
                    // the toast is followed by the app details settings screen, where the user has
                    // to grant it by hand.
                    if (showRationale) {
                        GlUtils.showLongToastText(this, getString(R.string.permission_storage_disagree_tips))
                    } else {
                        GlUtils.showLongToastText(this, getString(R.string.permission_storage_disagree_tips))
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    }
                    // Both denial branches close the activity, so the picker never opens without
                    // media access.
                    finish()
                } else {
                    Log.d("permission", "已授权")
                    c()
                }
            }

        // 在合适的时机申请权限
        // 判断是否已经获取了所需权限
        val hasPermissions: Boolean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permission1 = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_IMAGES)
            val permission2 = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_VIDEO)

            // Both permissions must be granted; one alone still leads to a request for the pair.
            hasPermissions = if (permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED) {
                true
            } else {
                false

            }
        } else {
            val permission1 = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
            val permission2 = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            hasPermissions = if (permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED) {
                true
            } else {
                false
            }
        }

        // 没有获得所需权限时
        if (!hasPermissions) {
            // 通过 requestMultiplePermissionsLauncher 申请未授予的权限
            // 此处可一次性申请多项权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestMultiplePermissionsLauncher.launch(
                    arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                )
            } else {
                requestMultiplePermissionsLauncher.launch(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            }


        } else {
            // 已获得所需权限
            c()
        }
    }



    /**
     * Holds the current selection; selectedItems feeds the confirm button's count, enabled state
     * and the result extra.
     */
    val photoListAdapter = PhotoListAdapter()

    val bucketAdapter = PhotoBucketAdapter()

    val buckets = arrayListOf<PhotoBucketInfo>()

    val selectedPhotosByBucket = mutableMapOf<String, List<MediaInfo>>()

    var selectedMedia = arrayListOf<MediaInfo>()

    var expanded = false

    val photosByBucket = mutableMapOf<String, List<MediaInfo>>()

    /**
     * Rotates to absolute angles, so calling this again in the same state leaves the arrow where
     * it is. 180 degrees marks the open panel and 0 the closed one.
     */
    fun updateArrowRotation() {
        if (expanded) {
            binding.toolbarBinding.arrowView.animate().rotation(180f).start()
        } else {
            binding.toolbarBinding.arrowView.animate().rotation(0f).start()
        }
    }

    fun setupDragSelect() {
        // Redraws the pressed row by its adapter position, then refreshes the count.
        photoListAdapter.onItemLongClickListener = { adapter, view, _ ->
            adapter.notifyItemChanged(binding.photoList.getChildAdapterPosition(view))
            updateSelectCount()
        }

        val dragSelectListener = DragSelectTouchListener()
        binding.photoList.addOnItemTouchListener(dragSelectListener)

        // A tap selects the item and starts a drag session at that index. Start, end, min and max
        // all begin equal, so later drag ranges grow from this single item.
        photoListAdapter.onItemClickListener = { _, _, index ->
            photoListAdapter.setItemSelected(index, true)
            updateSelectCount()

            dragSelectListener.isDragSelecting = true
            dragSelectListener.startIndex = index
            dragSelectListener.endIndex = index
            dragSelectListener.minIndex = index
            dragSelectListener.maxIndex = index
        }

        dragSelectListener.setSelectListener(object : DragSelectTouchListener.SelectListener {
            override fun onSelectRange(start: Int, end: Int, selected: Boolean, isIncrease: Boolean) {
                Log.d("dragSelect", "initView: $start $end")

                // The walk direction follows isIncrease. For example, start=3 and end=7 with
                // isIncrease true visits 3,4,5,6,7; with isIncrease false it begins at 7 and
                // counts down to 3. Either way every index in the span gets the same selected
                // flag.
                val rangeStart = if (isIncrease) start else end
                val rangeEnd = if (isIncrease) end else start

                if (isIncrease) {
                    var i = rangeStart
                    while (i <= rangeEnd) {
                        photoListAdapter.setItemSelected(i, selected)
                        // Recounting inside the loop updates the button after each item, not once
                        // per range.
                        updateSelectCount()
                        i++
                    }
                } else {
                    var i = rangeStart
                    while (i >= rangeEnd) {
                        photoListAdapter.setItemSelected(i, selected)
                        updateSelectCount()
                        i--
                    }
                }

            }
        })
    }

    /**
     * The transition targets only the bucket container. Tapping the title flips expanded and
     * rotates the arrow to match.
     */
    fun setupSlideTransition() {
        val transition = SlideTransition()
        transition.addTarget(binding.bucketContainer)
        binding.toolbarBinding.titleView.setOnClickListener {
            expanded = !expanded
            // Must run before the visibility change so the framework captures the old layout and
            // animates the panel's appearance or disappearance.
            TransitionManager.beginDelayedTransition(binding.root as ViewGroup, transition)
            binding.bucketContainer.visibility = if (expanded) View.VISIBLE else View.GONE
            updateArrowRotation()
        }
    }

    /**
     * shareType is passed on with the selection so the next screen knows whether images or videos
     * were picked.
     */
    fun setupConfirmButton(shareType: Int) {
        binding.confirmButton.setOnClickListener {
            // The selection is copied into a new ArrayList, so later changes in the adapter do not
            // change the list handed to the intent.
            val selectedPhotos = ArrayList(photoListAdapter.selectedItems)
            Intent(this, SelectPhotoAlbumActivity::class.java).apply {
                this.putExtra(SelectPhotoAlbumActivity.EXTRA_SELECTED_PHOTOS, selectedPhotos)
                this.putExtra(SelectPhotoAlbumActivity.EXTRA_SHARE_TYPE, shareType)
                startActivityForResult(this, SelectPhotoAlbumActivity.REQUEST_CODE_CHOOSE_BUCKET)
            }
        }
    }

    /**
     * The button stays disabled at zero, so an empty selection can never be confirmed.
     */
    fun updateSelectCount() {
        val count = photoListAdapter.selectedItems.size.toString()
        Log.d("confirm", "updateSelect: ${getString(R.string.confirm_select_count, count)}")
        binding.confirmButton.text = getString(R.string.confirm_select_count, count)
        binding.confirmButton.isEnabled = photoListAdapter.selectedItems.size > 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached; setContentView then installs binding.root as
        // the whole content.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(this),
            R.layout.activity_select_dir,
            null,
            false
        )
        setContentView(binding.root)
        StatusBarStyle.applyDefaultStatusBar(this, binding.root)
        // Passes the activity to the init coroutine, which runs in the lifecycle scope and is
        // cancelled when the activity is destroyed.
        lifecycleScope.launch(block = SelectDirInitCoroutine(this))
        binding.toolbarBinding.backView.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // Starts the label at zero before any selection exists, matching what updateSelectCount
        // would show for an empty adapter.
        binding.confirmButton.text = getString(R.string.confirm_select_count, "0")
        // Indents the bucket list dividers by 15dp on each side, converted to pixels for the
        // current screen density.
        val left = 15f.dpToPx()
        val right = 15f.dpToPx()
        val decoration = DividerItemDecoration().apply {
            divider = ContextCompat.getDrawable(this@SelectDirActivity, R.drawable.list_divider)
            this.left = left
            this.right = right
        }
        binding.bucketList.addItemDecoration(decoration)
        // A missing extra gives 0, the image path. Only 0 and 1 are handled, so any other value
        // requests no permission and loads no buckets.
        val shareType = intent.getIntExtra("shareType", 0)
        when (shareType) {
            0 -> {
                val limitTip = resources.getString(R.string.limit_tip_image)
                // The load action is passed as the callback, so buckets load only after permission
                // is granted.
                checkPermission(LoadImageBucketsAction(this))
            }
            1 -> {
                val limitTip = resources.getString(R.string.limit_tip_video)
                // Same flow as for images, but it loads video buckets.
                checkPermission(LoadVideoBucketsAction(this))

            }
        }
    }

}
