/*
 * Lets the user browse the folders under /storage/emulated/0 and pick a document from a list.
 * onCreate requests storage access if it is missing, fills DocumentAdapter with the visible
 * document entries of the current folder, and wires the item-click and empty-list actions.
 * navigateUp walks back toward rootPath, refreshing both the list and the title held in
 * DocShareViewModel.pathState. ScrollPositionListener tracks the scroll position, and it is
 * restored from scrollPositions, which is keyed by the displayed title. While started, the
 * activity also watches the device connection state and shows ConnectFailDialog on each
 * NotConnected value.
 */
package com.selnolix.tool.file

import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selnolix.common.BaseActivity
import com.selnolix.common.view.ConnectFailDialog
import com.selnolix.tool.R
import com.selnolix.tool.app.AppInstallActivity
import com.selnolix.tool.databinding.ActivitySelectDocBinding
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import app.files.FileUtil
import app.files.NonHiddenFileFilter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.listeners.ActivityResultHandler
import app.listeners.SelectDocItemClickAction
import app.listeners.SelectDocRefreshAction
import app.listeners.SelectDocResultCallback
import app.ui.StatusBarStyle
import app.ui.StoragePermissions
import app.compose.GlUtils
import java.io.File
import java.util.HashMap

class SelectDocActivity : BaseActivity() {
    lateinit var binding: ActivitySelectDocBinding
    lateinit var documentAdapter: DocumentAdapter
    val TAG = "SelectDocActivity"
    /**
     * The view model is created on first access and scoped to this activity, so anything asking
     * ViewModelProvider with this activity gets the same instance; the data binding set up in
     * onCreate reads it.
     */
    val viewModel: DocShareViewModel by lazy {
        ViewModelProvider(this)[DocShareViewModel::class.java]
    }
    /**
     * Saved list locations are keyed by the folder title as stored in pathState, not by file path;
     * navigateUp reads the entry for the folder it returns to and removes it once applied.
     */
    val scrollPositions = HashMap<String, AppInstallActivity.RecycleLocation>()
    /**
     * 30 × 1024 × 1024 = 31,457,280 bytes.
     */
    val maxFileSize = 30 * 1024 * 1024 // 30MB
    private var rootPath = "/storage/emulated/0"
    /**
     * Must stay in step with currentFile, since updateTitle derives the title from this string
     * while the listing is read from currentFile; navigateUp updates both.
     */
    @JvmField var currentPath = rootPath
    var currentFile = File(currentPath)
    /**
     * These hold the adapter position and pixel top of the first attached row, rewritten by
     * ScrollPositionListener on every scroll state change.
     */
    var scrollPosition = 0
    var scrollOffset = 0

    companion object {
        const val INITIAL_FLAG = 0
    }

    /**
     * Both launchers are registered while the activity is being constructed, which the Activity
     * Result API requires before STARTED; onCreate hands them to StoragePermissions.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        SelectDocResultCallback(this))
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 1)
    )

    private class ScrollPositionListener(private val activity: SelectDocActivity) :
        RecyclerView.OnScrollListener() {
        // Records the first attached child, whose top is negative when the row is partly scrolled
        // off; with no attached child the saved values stay unchanged.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (recyclerView.layoutManager != null) {
                val layoutManager = activity.binding.fileList.layoutManager!!
                val view = layoutManager.getChildAt(0)
                if (view != null) {
                    activity.scrollOffset = view.top
                    activity.scrollPosition = layoutManager.getPosition(view)
                }
            }
        }
    }

    private class ConnectFailCollector<T>(private val activity: SelectDocActivity) : FlowCollector<T> {
        /**
         * Every NotConnected emission shows a fresh dialog; all other states are ignored.
         */
        override suspend fun emit(value: T) {
            if(value is DeviceState.NotConnected){
                val dialog = ConnectFailDialog()
                dialog.show(activity.supportFragmentManager, "ConnectFailDialog")
            }
        }
    }

    /**
     * For example, currentPath "/storage/emulated/0/Download/a" gives path "/Download/a" and
     * addPath "Download/a", so the title is "/Download/a". At rootPath both are empty, because
     * substringAfter returns the whole string when the delimiter is absent, and the localized
     * internal storage name is shown instead.
     */
    fun updateTitle(){
        val path = currentPath.substringAfter(rootPath)
        val addPath = path.substringAfter("/")
        Log.d(TAG, "changeCurrentFolder: $path $addPath")
        if (addPath == ""){
            viewModel.pathState.value = getString(R.string.internal_storage)
        } else{
            viewModel.pathState.value = "/$addPath"
        }
    }

    /**
     * Does nothing at rootPath. The title must be updated before the scrollPositions lookup,
     * because the map is keyed by the title of the folder being entered. noReturnItem is set once
     * the parent reached is rootPath.
     */
    fun navigateUp(){
        if (currentPath != rootPath){
            currentFile = currentFile.parentFile
            currentPath = currentFile.path
            updateTitle()
            documentAdapter.setItems(
                FileUtil.filterDocuments(
                    FileUtil.listFileInfos(
                        FileUtil.listVisibleFiles(currentFile)
                    )
                ), noReturnItem = currentPath == rootPath
            )
            val location = scrollPositions[viewModel.pathState.value]
            if (location != null) {
                restoreScroll(location)
                scrollPositions.remove(viewModel.pathState.value)
            }
        }
    }

    /**
     * Puts item lastPosition at lastOffset pixels below the top of the list; the cast holds
     * because onCreate installs a LinearLayoutManager.
     */
    fun restoreScroll(location: AppInstallActivity.RecycleLocation){
        if (binding.fileList.layoutManager != null && scrollPosition >=0){
            val layoutManager = binding.fileList.layoutManager!!
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                location.lastPosition, location.lastOffset)
        }
    }

    /**
     * The root is detected by comparing the title with the internal storage string, so back falls
     * through to the default behaviour only there.
     */
    override fun onBackPressed() {
        if (viewModel.pathState.value != getString(R.string.internal_storage)){
            navigateUp()
        } else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model and lifecycle owner are bound so that layout expressions reading the view
        // model update as its observable values change.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_doc)
        binding.shareViewModel = viewModel
        binding.lifecycleOwner = this
        StatusBarStyle.applyDefaultStatusBar(this, binding.root)
        // 检查权限
        if (!StoragePermissions.hasStorageAccess(this))
            // The request is not awaited: the list below is built at once, before the user
            // answers.
            StoragePermissions.requestStorageAccess(this, permissionLauncher, settingsLauncher)
        //初始化列表
        val documentList = FileUtil.filterDocuments(
            FileUtil.listFileInfos(
                File(currentPath).listFiles(NonHiddenFileFilter())))
        //设置列表
        documentAdapter = DocumentAdapter(this)
        binding.fileList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.fileList.adapter = documentAdapter
        binding.fileList.addOnScrollListener(ScrollPositionListener(this))
        documentAdapter.setItems(documentList)
        documentAdapter.apply {
            onItemClick = SelectDocItemClickAction(this@SelectDocActivity)
            onEmptyClick = SelectDocRefreshAction(this@SelectDocActivity)
        }
        updateTitle()

        // Only a false value shows the toast; true leaves the screen unchanged.
        viewModel.castState.observe(this) {
            when (it) {
                false -> GlUtils.showShortToastText(
                    this, resources.getText(R.string.tv_screen_mirroring_switch_off))
                else -> {}
            }
        }
        lifecycleScope.launch {
            // Collection is active only while the activity is at least STARTED, and it restarts
            // each time the activity returns to the foreground.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                AlivePacketSender.connectionState.collect(ConnectFailCollector(this@SelectDocActivity))
            }
        }
    }
}
