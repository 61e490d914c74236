/*
 * Lets the user browse shared storage from /storage/emulated/0 and send a chosen APK to the
 * connected device for installation. It also takes files shared or opened from other apps through
 * ACTION_SEND or ACTION_VIEW. If the file can't be resolved to a path, it is copied into a
 * download file first. The file is then installed directly, or handed to the home activity, which
 * later returns it with the APP_INSTALL action. currentPath and currentFile track the listed
 * directory. The scroll listener keeps lastPosition and lastOffset current, and recycleLocations
 * keeps them per parent directory so going back restores the scroll. Storage access is checked
 * before any incoming intent is handled.
 */
package com.selnolix.tool.app

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.command.CommandSender
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import app.files.DocumentItem
import app.files.FileUtil
import app.files.NonHiddenFileFilter
import files.InstallProgressDialog
import app.compose.StaticHelpers
import app.compose.GlUtils.showShortToastText
import app.lifecycle.ActivityTracker
import app.ui.NetworkMonitor
import app.ui.StatusBarStyle
import app.ui.StoragePermissions
import com.selnolix.common.BaseActivity
import com.selnolix.common.view.ConnectFailDialog
import com.selnolix.tool.R
import com.selnolix.tool.databinding.ActivityAppInstallBinding
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.launch
import update.NetworkCheckUtils

class AppInstallActivity : BaseActivity() {

    private val logTag = "AppInstallActivity"
    /**
     * Adapter position and top pixel offset of the first visible row. The scroll listener updates
     * them, and they are saved into recycleLocations when a directory is entered.
     */
    private var lastPosition = 0
    private var lastOffset = 0
    /**
     * Keyed by the path text shown in viewModel.text, such as the internal storage label or
     * "/Download". An entry is stored on entering a child directory and is removed when navigateUp
     * restores it.
     */
    private val recycleLocations = HashMap<String, RecycleLocation>()
    private lateinit var binding: ActivityAppInstallBinding
    private lateinit var fileAdapter: FileAdapter
    private lateinit var viewModel: AppInstallViewModel
    /**
     * Set once the dialog is shown and never cleared here, so the dialog appears at most once for
     * each activity instance.
     */
    private var connectFailShown = false


    /**
     * navigateUp stops climbing at this path, and updatePathDisplay strips it from the shown text.
     */
    private var rootPath = "/storage/emulated/0"

    private var currentPath = "/storage/emulated/0"

    /**
     * Kept in step with currentPath; navigateUp walks up through its parentFile.
     */
    private var currentFile = File(currentPath)

    /**
     * Example: "/storage/emulated/0/Download/apps" loses the root to give "/Download/apps", then
     * the first slash to give "Download/apps", and the text becomes "/Download/apps". At the root
     * the result is "", so the internal storage label is shown, which onBackPressed compares
     * against.
     */
    private fun updatePathDisplay() {

        val path = currentPath.substringAfter(rootPath).substringAfter("/")
        if (path == "") {
            viewModel.text.value = getString(R.string.internal_storage)
            return
        }
        viewModel.text.value = "/$path"
    }

    /**
     * Result of the runtime permission request: if granted, the launching intent is processed; if
     * denied, the activity closes.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                handleIncomingIntent(intent)
            } else {
                finish()
            }
        }

    /**
     * Used when access is granted through a settings screen: the result code is ignored, and
     * access is checked again instead.
     */
    private val intentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (StoragePermissions.hasStorageAccess(this.applicationContext)) {
                handleIncomingIntent(intent)
            } else {
                finish()
            }
        }

    /**
     * Handles three actions. SEND and VIEW resolve or copy the file, then install it or forward it
     * to the home activity. APP_INSTALL installs the path that the forward carried back.
     */
    private fun handleIncomingIntent(intent: Intent?) {
        val action = intent?.action

        if (action == Intent.ACTION_SEND) {
            var uri = intent?.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            var filePath: String? = uri?.let {
                FileUtil.getFilePathFromUri(
                    applicationContext,
                    it
                )
            }
            Log.d(logTag, "getSendApk: ACTION_SEND uri=$uri filePath=$filePath")

            // No path could be resolved, so the URI content is copied into a new download file
            // named after the URI's last path segment. Without a usable segment, nothing happens.
            if (TextUtils.isEmpty(filePath)) {
                if (TextUtils.isEmpty(uri?.lastPathSegment)) {
                    Log.e(logTag, "getSendApk: error")
                    return
                }

                val segmentName = baseNameOf(uri?.lastPathSegment!!)
                if (segmentName.isEmpty()) {
                    Log.e(logTag, "getSendApk: error")
                    return
                }
                // Example: segment "game" becomes "game.apk", while "game.apk" is kept as is.
                val name =
                    if (segmentName.endsWith(".apk")) segmentName else "$segmentName.apk"
                val file = FileUtil.createUniqueDownloadFile(name,
                    ".apk"
                )

                filePath = file.path
                try {
                    uri?.let { FileUtil.copyUriToFile(applicationContext, it, filePath) }
                } catch (e: IOException) {
                    Log.e(logTag, "getSendApk: error", e)
                    // If the copy fails, nothing is installed or forwarded and the activity stays
                    // open.
                    return
                }

            }

            StaticHelpers.logMessage("getSendApk: filePath=", filePath, logTag)

            // A direct install needs a connected state with a non-empty address and shouldOpenHome
            // returning false; in every other case the file is forwarded.
            val state = AlivePacketSender.connectionState.value
            val deviceId = if (state is DeviceState.Connected) state.device.ipAddress else ""
            if (deviceId.isNotEmpty()) {
                if (!NetworkCheckUtils.shouldOpenHome(applicationContext)) {
                    val file = File(filePath!!)
                    val docItem =
                        DocumentItem(file.name, filePath, file.length())
                    installApk(docItem)
                    return
                }
            }
            // Forwards to the home action inside this package with CLEAR_TOP, then finishes. The
            // APP_INSTALL branch below reads the same "filePath" extra.
            val intent = Intent("intent.action.yimultiscreen.HOME")
            intent.setPackage(packageName)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(
                "startAction",
                "intent.action.yimultiscreen.APP_INSTALL"
            )
            // filePath is non-null here: it was either resolved non-empty or set from the copied
            // file's path.
            intent.putExtra("filePath", filePath!!)
            startActivity(intent)
            finish()

        } else if (intent?.action == Intent.ACTION_VIEW)
        {
            // Same flow as SEND, but the URI comes from the intent data and the copied file keeps
            // its own extension.
            val uri = intent.data
            var filePath: String? = uri?.let {
                FileUtil.getFilePathFromUri(
                    applicationContext,
                    it
                )
            }
            Log.d(logTag, "getSendApk: ACTION_VIEW uri=$uri filePath=$filePath")

            if (TextUtils.isEmpty(filePath)) {
                if (TextUtils.isEmpty(uri?.lastPathSegment)) {
                    Log.e(logTag, "getSendApk: error")
                    return
                }

                val name =
                    baseNameOf(uri?.lastPathSegment!!)
                if (name.isEmpty()) {
                    Log.e(logTag, "getSendApk: error")
                    return
                }
                // The opened file keeps its own extension, from the last dot to the end: "app.apk"
                // gives ".apk". A name without a dot gets ".apk".
                val type = name.run {
                    val lastIndex = this.lastIndexOf(".") // if not extension, will be -1
                    if (lastIndex < 0) ".apk" else this.substring(
                        lastIndex
                    )
                }
                // A name with a dot always ends with its own type, so only dotless names gain
                // ".apk": "pkg" becomes "pkg.apk", while "data.xapk" stays "data.xapk".
                val file = FileUtil.createUniqueDownloadFile(if (name.endsWith(type)) name else "$name$type", type)

                filePath = file.path
                try {
                    uri?.let { FileUtil.copyUriToFile(applicationContext, it, filePath) }
                } catch (e: IOException) {
                    Log.e(logTag, "getSendApk: error", e)
                    return
                }
            }

            StaticHelpers.logMessage("getSendApk: filePath=", filePath, logTag)

            val state = AlivePacketSender.connectionState.value
            val deviceId = if (state is DeviceState.Connected) state.device.ipAddress else ""
            if (deviceId.isNotEmpty()) {
                if (!NetworkCheckUtils.shouldOpenHome(applicationContext)) {
                    val file = File(filePath!!)
                    val docItem =
                        DocumentItem(file.name, filePath, file.length())
                    installApk(docItem)
                    return
                }
            }

            val intent = Intent("intent.action.yimultiscreen.HOME")
            intent.setPackage(packageName)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(
                "startAction",
                "intent.action.yimultiscreen.APP_INSTALL"
            )
            intent.putExtra("filePath", filePath!!)
            startActivity(intent)
            finish()
        }
        else if (intent?.action == "intent.action.yimultiscreen.APP_INSTALL") {
            // No connection check happens here; a missing or empty path extra is ignored.
            val filePath = intent.getStringExtra("filePath")
            Log.d(logTag, "getSendApk afterConnect: filePath=$filePath")
            if (!TextUtils.isEmpty(filePath)) {
                val file = File(filePath!!)
                val docItem =
                    DocumentItem(file.name, filePath, file.length())
                installApk(docItem)
            }
        }
    }


    /**
     * Backslashes become slashes, so "dir\\app.apk" yields "app.apk". A result of "." or ".."
     * becomes "", and callers treat that as an error and return.
     */
    private fun baseNameOf(segment: String): String {
        val name = File(segment.replace('\\', '/')).name
        return if (name == "." || name == "..") "" else name
    }

    /**
     * Scroll position and offset saved for one directory level.
     */
    data class RecycleLocation(val lastPosition: Int, val lastOffset: Int)

    /**
     * Binding, the view model, the adapter and the listeners are set up before the incoming intent
     * is handled last, so installApk and the path display have everything they use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ActivityAppInstallBinding>(
            this,
            R.layout.activity_app_install
        )
        viewModel = ViewModelProvider(this)[AppInstallViewModel::class.java]

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        val appInstallRoot = binding.root

        StatusBarStyle.applyDefaultStatusBar(this, appInstallRoot)

        this.binding = binding


        /**
         * File.listFiles returns null when the directory can't be read; the result goes to
         * FileUtil.listFileInfos as is.
         */
        val root = File(currentPath).listFiles(NonHiddenFileFilter())
        val files = FileUtil.listFileInfos(root)

        this@AppInstallActivity.fileAdapter = FileAdapter(this)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        binding.recyclerView.adapter = fileAdapter
        /**
         * Records the first visible child only when the scroll state changes, so the saved values
         * reflect where the last scroll stopped.
         */
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (recyclerView.layoutManager != null) {
                    val layoutManager = binding.recyclerView.layoutManager!!
                    layoutManager.getChildAt(0)?.let {
                        lastOffset = it.top
                        lastPosition = layoutManager.getPosition(it)
                    }
                }
            }
        })
        fileAdapter.apply {
            setData(files)
        }


        /**
         * Positions past the end of items are ignored. A directory is entered and listed; a file
         * is installed when a device is connected.
         */
        fileAdapter.onPositionClick = {position->
            val item = fileAdapter.items.let {
                if (position > it.size - 1) null else it[position]
            }
            if (item != null) {

                if (item.isDirectory) {
                    currentPath = "$currentPath/${item.fileName}"
                    currentFile = File(currentPath)
                    // The second argument is false here; navigateUp passes true only when it is
                    // back at the root.
                    fileAdapter.setData(
                        FileUtil.listFileInfos(currentFile.listFiles(NonHiddenFileFilter())),
                        false
                    )


                    if (binding.recyclerView.layoutManager != null && lastPosition >= 0) {
                        val layoutManager =
                            binding.recyclerView.layoutManager!! as LinearLayoutManager
                        layoutManager.scrollToPositionWithOffset(0, 0)
                    }

                    // Saved under the text still showing the parent, because updatePathDisplay
                    // runs after this. Example: at the root, tapping "Download" stores under the
                    // internal storage label, then the text becomes "/Download".
                    val recycleLocation = RecycleLocation(lastPosition, lastOffset)

                    recycleLocations[viewModel.text.value!!] = recycleLocation
                    updatePathDisplay()


                } else {

                    // Check to see if state is still connected
                    val state = AlivePacketSender.connectionState.value
                    // Install only while the connection state holds a non-empty address; otherwise
                    // a toast says the device is not connected.
                    val deviceId = if (state is DeviceState.Connected) state.device.ipAddress else ""
                    if (deviceId.isNotEmpty()) {
                        installApk(item)

                    } else {

                        val errorMessage =
                            resources.getString(R.string.state_not_connected_toast)
                        showShortToastText(this, errorMessage)
                    }
                }
            }
        }
        /**
         * A refresh request from the adapter moves up one directory level.
         */
        fileAdapter.onRefresh = {
            navigateUp()
        }

        updatePathDisplay()
        // Show the connection-failure dialog when the connection is lost
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                AlivePacketSender.connectionState.collect { state ->
                    if (state is DeviceState.Connecting || state is DeviceState.NotConnected) {
                        // The counts and foregroundActivity are read from ActivityTracker. The
                        // dialog is shown only while resumeCount exceeds pauseCount, the
                        // foreground activity is a FragmentActivity, and no dialog has been shown
                        // yet. The dialog goes to that activity's fragment manager, not
                        // necessarily this one.
                        val isResumed = ActivityTracker.resumeCount
                        val isPaused = ActivityTracker.pauseCount
                        if (isResumed > isPaused &&
                            ActivityTracker.foregroundActivity is FragmentActivity &&
                            !connectFailShown) {
                            ConnectFailDialog().show((ActivityTracker.foregroundActivity as FragmentActivity).supportFragmentManager, "ConnectFailDialog")
                            connectFailShown = true
                        }
                    }
                }
            }
        }
        Log.d(logTag, "onCreate: $intent")
        /**
         * Without storage access, the request flow runs and one of the two launchers handles the
         * intent once access is known.
         */
        if (StoragePermissions.hasStorageAccess(applicationContext)) {
            handleIncomingIntent(intent)
        } else {
            StoragePermissions.requestStorageAccess(this, permissionLauncher, intentLauncher)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d(logTag, "onNewIntent: $intent")

        // Access is checked inline: from Android R on, all-files access; below it, both read and
        // write permissions. If access is missing, no request is made and the new intent is
        // dropped.
        val isGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            val readPerm = ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val writePerm = ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            readPerm == PackageManager.PERMISSION_GRANTED && writePerm == PackageManager.PERMISSION_GRANTED
        }
        if (isGranted) {
            handleIncomingIntent(intent)
        }
    }

    /**
     * Reads the app label and package name from the APK archive; when either can't be read, it
     * falls back to the file name. Example: for an unreadable "foo.apk", both names become
     * "foo.apk".
     */
    private fun installApk(item: DocumentItem) {
        if (item.fileName == null
            || item.filePath == null
        ) {

            val errorMessage =
                resources.getString(R.string.app_install_result_failure)
            showShortToastText(this, errorMessage)
            return
        }

        val packageManager = packageManager
        var appName = ""
        var pkName = ""

        if(item.filePath != null) {
            val packageInfo = packageManager.getPackageArchiveInfo(item.filePath!!, PackageManager.GET_ACTIVITIES)
            if (packageInfo != null) {
                val appInfo = packageInfo.applicationInfo
                try {
                    appName = appInfo!!.loadLabel(packageManager).toString()
                }
                catch (e: Resources.NotFoundException)
                {
                    Log.e("devApkName", e.toString())
                }
            }
        }

        if(item.filePath != null) {
            val packageInfo = packageManager.getPackageArchiveInfo(item.filePath!!, PackageManager.GET_ACTIVITIES)
            if (packageInfo != null) {
                val appInfo = packageInfo.applicationInfo
                try {
                    pkName = appInfo!!.packageName
                }
                catch (e: OutOfMemoryError)
                {
                    Log.e("dev Apk PackageName", e.toString())
                }
            }
        }

        if (pkName == "") pkName = item.fileName
        if (appName == "") appName = item.fileName


        // A package already listed in installEntries only shows the loading state again, and no
        // second command is sent.
        if (AppInstallManager.installEntries.containsKey(pkName)) {
            AppInstallManager.showInstallResult(InstallLoadingDialog.InstallState.LOADING, pkName,"")
            return
        }

        val progressDialog = InstallProgressDialog(this)
        // Runs when the user confirms in the progress dialog. A file name without "apk" shows a
        // failure dialog with that name on the foreground activity.
        progressDialog.onInstall = {
            if(!item.fileName.contains("apk"))
            {
                InstallLoadingDialog(ActivityTracker.foregroundActivity!!).apply {
                    setState(InstallLoadingDialog.InstallState.FAILED)
                    setMessage(item.fileName)
                }.show()
            }
            else {

                // After the loading state, the command carries a URL built from the local IP and
                // the URL-encoded path, with "%2F" turned back into "/". Example:
                // "/storage/emulated/0/a b.apk" becomes "/storage/emulated/0/a+b.apk".
                AppInstallManager.showInstallResult(
                    InstallLoadingDialog.InstallState.LOADING,
                    pkName, appName
                )

                // The TV downloads the APK from this device's local HTTP server on port 8087
                CommandSender.SingletonHolder.instance.installApk(
                    appName,
                    "http://${NetworkMonitor.getLocalIpAddress()}${File.pathSeparator}8087${
                        URLEncoder.encode(item.filePath, "UTF-8").replace("%2F", "/")
                    }",
                    pkName,
                    "",
                    1,
                    item.fileSize.toInt(),
                    1
                )
            }
        }
        // Nothing is sent until onInstall fires from this dialog.
        progressDialog.show()
    }


    override fun onBackPressed() {
        // The internal storage label means the list is at the root, so default back handling
        // applies; anywhere else, back goes up one level.
        if (viewModel.text.value == getString(R.string.internal_storage)) {
            super.onBackPressed()
        } else {
            navigateUp()
        }
    }

    /**
     * Example: from "/storage/emulated/0/Download", the parent becomes the root, the text switches
     * to the internal storage label, and the scroll saved under that label is restored and
     * removed.
     */
    private fun navigateUp() {
        if (currentPath != rootPath) {
            currentFile = currentFile.parentFile!!
            currentPath = currentFile.path
            updatePathDisplay()
            val files = FileUtil.listFileInfos(
                FileUtil.listVisibleFiles(
                    currentFile
                )
            )
            fileAdapter.setData(files, currentPath == rootPath)
            val recycleLocation =
                recycleLocations[viewModel.text.value]
            if (recycleLocation != null) {
                restoreScrollPosition(recycleLocation)
                recycleLocations.remove(viewModel.text.value)
            }
        }
    }

    /**
     * Scrolls the LinearLayoutManager to the saved position and pixel offset, so the row appears
     * where it was when the user left this level.
     */
    private fun restoreScrollPosition(recycleLocation: RecycleLocation) {
        val recyclerView = binding.recyclerView
        if (recyclerView.layoutManager != null && lastPosition >= 0) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(
                recycleLocation.lastPosition,
                recycleLocation.lastOffset
            )
        }
    }
}
