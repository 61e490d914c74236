/*
 * Takes a document from a share or view intent, resolves it to a local file path and casts it to
 * the connected device through a shared view model. A content URI that yields no path is first
 * copied into a new download file. Files inside the app's own data directory are refused, and
 * feature and cast-state flags from AppState can end the activity before a file is accepted. An
 * accepted file is stored in the view model, and a collector started in onCreate sends a play
 * command for it and registers a device listener. Device events arriving through selectedItem then
 * switch the container between the sending and casting fragments, or close the activity with a
 * toast, and storage access must be granted before any intent is handled.
 */
package com.selnolix.tool.file

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import app.compose.GlUtils
import app.command.CommandRouter
import app.command.CommandSender
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import app.files.ActionClickListener
import app.files.DocumentItem
import app.files.FileUtil
import app.listeners.ActivityResultHandler
import app.listeners.DeviceDataListener
import app.listeners.DeviceEventType
import app.listeners.DocumentDismissListener
import app.listeners.DocumentSwitchListener
import app.listeners.ViewClickDispatcher
import app.network.AppState
import app.ui.StatusBarStyle
import app.ui.StoragePermissions
import app.widgets.PopupClickListener
import update.NetworkCheckUtils
import com.selnolix.common.BaseActivity
import com.selnolix.common.view.ConnectFailDialog
import com.selnolix.common.view.KKSwitch
import com.selnolix.tool.R
import com.selnolix.tool.databinding.ActivityDocumentBinding
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch

class DocumentActivity : BaseActivity() {

    /**
     * Assigned in onCreate by DataBindingUtil.setContentView, so it must not be read before that
     * call.
     */
    lateinit var binding: ActivityDocumentBinding

    val logTag = DocumentActivity::class.java.simpleName

    /**
     * Obtained through ViewModelProvider with this activity as owner, so the same instance
     * survives configuration changes; onCreate binds it to the layout.
     */
    val shareViewModel: DocShareViewModel by lazy {
        ViewModelProvider(this)[DocShareViewModel::class.java]
    }

    /**
     * Created on first use and then reused; the else branch of the event collector checks isAdded
     * so repeated non-terminal events do not replace it again.
     */
    private val sendingFragment by lazy {
        SendingFragment().also { it.arguments = Bundle() }
    }

    private val castingFragment by lazy {
        CastingFragment().also { it.arguments = Bundle() }
    }

    /**
     * Event type from the previous selectedItem emission, written at the end of each transaction;
     * EXIT only closes the activity when this was UPLOAD_SUCCESS.
     */
    private var lastTvStatus: DeviceEventType? = null

    companion object {
        const val defaultIndex = 0
    }

    /**
     * Resolves the file named by the intent, then either hands it to handleFilePath or passes it
     * on through the home action; null intents and any other action do nothing.
     */
    fun handleIntent(intent: Intent?) {
        if (intent?.action == Intent.ACTION_SEND) {
            val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            // A content URI may yield no filesystem path; a null or empty result falls through to
            // the copy branch below.
            var filePath = uri?.let { FileUtil.getFilePathFromUri(applicationContext, it) }
            Log.d(logTag, "getSendFile: ACTION_SEND uri=$uri filePath=$filePath")
            if (TextUtils.isEmpty(filePath)) {
                if (TextUtils.isEmpty(uri?.lastPathSegment)) {
                    Log.e(logTag, "getSendFile: error")
                    return
                }
                val fileName = uri!!.lastPathSegment!!
                // The extension starts at the first dot, so "report.final.pdf" gives ".final.pdf",
                // and a name without a dot gives an empty extension.
                val ext = if (fileName.contains(".")) fileName.substring(fileName.indexOf(".")) else ""
                val file = FileUtil.createUniqueDownloadFile(fileName, ext)
                filePath = file.path
                try {
                    // On IOException the intent is dropped and the activity stays open without a
                    // file.
                    FileUtil.copyUriToFile(applicationContext, uri, filePath)
                } catch (e: IOException) {
                    Log.e(logTag, "getSendFile: error", e)
                    return
                }
            }
            Log.d(logTag, "getSendFile: filePath=$filePath")
            val state = AlivePacketSender.connectionState.value
            // An empty address means no connected device, which disables direct sharing.
            val ip = if (state is DeviceState.Connected) state.device.ipAddress else ""
            // A connected device without the network check passing shares the file here directly
            val shareDirectly = ip.isNotEmpty() && !NetworkCheckUtils.isNetworkConnected(applicationContext)
            if (shareDirectly) {
                // filePath is non-null here because either the resolver returned a non-empty path
                // or the copy branch assigned one.
                handleFilePath(filePath!!)
                return
            }
            // Otherwise the path is passed to this package's home action with CLEAR_TOP, in the
            // filePath extra that the DOCUMENT branch below reads back, and this activity closes
            // after the hand-off.
            val url = "intent.action.yimultiscreen.HOME"
            val intent1 = Intent(url)
            intent1.setPackage(packageName)
            intent1.addCategory(Intent.CATEGORY_DEFAULT)
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent1.putExtra("startAction", "intent.action.yimultiscreen.DOCUMENT")
            intent1.putExtra("filePath", filePath)
            startActivity(intent1)
            finish()
        } else if (intent?.action == Intent.ACTION_VIEW) {
            // Same resolution and hand-off as ACTION_SEND, except that the URI comes from the
            // intent data instead of EXTRA_STREAM.
            val uri = intent.data
            var filePath = uri?.let { FileUtil.getFilePathFromUri(applicationContext, it) }
            Log.d(logTag, "getSendFile: ACTION_VIEW uri=$uri filePath=$filePath")
            if (TextUtils.isEmpty(filePath)) {
                if (TextUtils.isEmpty(uri?.lastPathSegment)) {
                    Log.e(logTag, "getSendFile: error")
                    return
                }
                val fileName = uri!!.lastPathSegment!!
                val ext = if (fileName.contains(".")) fileName.substring(fileName.indexOf(".")) else ""
                val file = FileUtil.createUniqueDownloadFile(fileName, ext)
                filePath = file.path
                try {
                    FileUtil.copyUriToFile(applicationContext, uri, filePath)
                } catch (e: IOException) {
                    Log.e(logTag, "getSendFile: error", e)
                    return
                }
            }
            Log.d(logTag, "getSendFile: filePath=$filePath")
            val state = AlivePacketSender.connectionState.value
            val ip = if (state is DeviceState.Connected) state.device.ipAddress else ""
            val shareDirectly = ip.isNotEmpty() && !NetworkCheckUtils.isNetworkConnected(applicationContext)
            if (shareDirectly) {
                handleFilePath(filePath!!)
                return
            }
            val url = "intent.action.yimultiscreen.HOME"
            val intent1 = Intent(url)
            intent1.setPackage(packageName)
            intent1.addCategory(Intent.CATEGORY_DEFAULT)
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent1.putExtra("startAction", "intent.action.yimultiscreen.DOCUMENT")
            intent1.putExtra("filePath", filePath)
            startActivity(intent1)
            finish()
        } else if (intent?.action == "intent.action.yimultiscreen.DOCUMENT") {
            // Path carried in the filePath extra; an absent or empty value is ignored.
            val filePath = intent.getStringExtra("filePath")
            Log.d(logTag, "getSendFile: afterConnect filePath=$filePath")
            if (!TextUtils.isEmpty(filePath)) {
                handleFilePath(filePath!!)
            }
        }
    }

    /**
     * Walks the canonical path up through its parents and returns true once it reaches the app's
     * canonical data directory. For example, with data dir /data/user/0/app, the path
     * /data/user/0/app/files/a.pdf climbs to it and returns true, while /sdcard/a.pdf reaches the
     * root and returns false. Canonical forms resolve ".." segments and symlinks before the
     * comparison. If canonicalisation throws, the path counts as private, so callers refuse it.
     */
    private fun isInPrivateStorage(filePath: String): Boolean {
        return try {
            val dataDir = File(applicationInfo.dataDir).canonicalFile
            var f: File? = File(filePath).canonicalFile
            while (f != null) {
                if (f == dataDir) return true
                f = f.parentFile
            }
            false
        } catch (e: IOException) {
            true
        }
    }

    /**
     * Checks run in order: private storage, then the file-share flag, then castState false, then
     * castOnlyState true. The first that fails finishes the activity, with a toast in every case
     * except private storage, which only logs. Only a file that passes all of them is wrapped by
     * createFileInfo and set as currentFile.
     */
    private fun handleFilePath(filePath: String) {
        if (isInPrivateStorage(filePath)) {
            Log.e(logTag, "handleFilePath: file not shareable")
            finish()
            return
        }
        val result = AppState.getInstance()
        // A null or false file-share feature flag is treated the same as disabled.
        if (result.fileShareLiveData.value == true) {
            // A null castState does not block sharing; only an explicit false does.
            if (result.castState.value == false) {
                GlUtils.showShortToastRes(applicationContext, R.string.tv_screen_mirroring_switch_off)
                finish()
                return
            } else if (result.castOnlyState.value == true) {
                GlUtils.showShortToastRes(applicationContext, R.string.screen_limit_later)
                finish()
                return
            }
        } else {
            GlUtils.showShortToastRes(applicationContext, R.string.coming_soon)
            finish()
            return
        }
        val c1 = FileUtil.createFileInfo(File(filePath))
        shareViewModel.currentFile.value = c1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_document)
        Log.d(logTag, "get intent: " + this.intent)
        binding.setViewModel(shareViewModel)
        binding.lifecycleOwner = this
        StatusBarStyle.setStatusBarAndNavColor(this, Color.TRANSPARENT)
        StatusBarStyle.setStatusBarDarkMode(this, 3, false)
        StatusBarStyle.postLayoutMargins(binding.clRoot)
        val popupWindow = PopupWindow(this)
        val contentView = LayoutInflater.from(this).inflate(R.layout.layout_menu, null, false)
        popupWindow.setContentView(contentView)

        // Measuring with UNSPECIFIED specs lets the menu report its natural size, which then
        // becomes the popup's fixed width and height.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val width: Int = contentView.measuredWidth
        val height: Int = contentView.measuredHeight
        popupWindow.width = width
        popupWindow.height = height
        val switch: KKSwitch = contentView.findViewById<KKSwitch>(R.id.switch_btn)!!
        // The switch starts from the view model's castOnlyState, and a null value counts as
        // unchecked.
        switch.setChecked(shareViewModel.castOnlyState.value == true)
        switch.setOnCheckedChangeListener(DocumentSwitchListener(this@DocumentActivity))
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.setOnDismissListener(DocumentDismissListener(this@DocumentActivity))
        binding.ivMore.setOnClickListener(ViewClickDispatcher(popupWindow, this@DocumentActivity, 0))
        binding.mask.setOnClickListener(PopupClickListener(popupWindow, 2))
        // Without storage access the launch intent is not handled here; instead a permission
        // request starts through the launchers declared near the end of the class.
        if (StoragePermissions.hasStorageAccess(applicationContext)) {
            handleIntent(intent)
        } else {
            StoragePermissions.requestStorageAccess(this, permissionLauncher, startActivityLauncher)
        }
        // A DocumentItem may also arrive in the shareFile extra; it gets the same private-storage
        // check, and an item with a null filePath passes that check and is stored as is.
        val file = intent.getSerializableExtra("shareFile")
        if (file != null) {
            Log.d(logTag, "ShareFile: file is $file")
            val item = file as DocumentItem?
            if (item?.filePath?.let { isInPrivateStorage(it) } == true) {
                Log.e(logTag, "ShareFile: file not shareable")
                finish()
            } else {
                shareViewModel.currentFile.value = item
            }
        }
        lifecycleScope.launch {
            // The file collector starts once the activity is created and is cancelled when it is
            // destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    // Each non-null file sends a media-play command with its share URL, clears
                    // selectedItem and registers a new DeviceDataListener under code 16389; a file
                    // without a path closes the activity instead.
                    shareViewModel.currentFileFlow.collect { c1 ->
                        if (c1 != null) {
                            if (c1.filePath != null) {
                                Log.d(
                                    shareViewModel.tag,
                                    "startShareDoc: " + c1.fileName
                                )
                                val shareUrl = shareViewModel.buildShareUrl(c1.filePath ?: "")
                                CommandSender.SingletonHolder.instance.sendMediaPlay(shareUrl)
                                // A null item reaches the else branch of the event collector,
                                // which shows the sending fragment and hides the device name and
                                // more button.
                                shareViewModel.selectedItem.value = null
                                shareViewModel.castClient = DeviceDataListener(shareViewModel)
                                CommandRouter.SingletonHolder.instance.registerListener(
                                    16389, shareViewModel.castClient
                                )
                            } else {
                                Log.d(logTag, "unknow error: $c1 ")
                                this@DocumentActivity.finish()
                            }
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            // The device status collectors run only while the activity is started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Shows the device name on Connected, ignores Connecting, and opens a new
                    // ConnectFailDialog on each NotConnected emission.
                    AlivePacketSender.connectionState.collect { f ->
                        Log.d(logTag, "connectState: " + f)
                        if (f is DeviceState.Connected) {
                            binding.tvDeviceName.text = f.device.name
                        } else if (f is DeviceState.Connecting) {
                        } else if (f is DeviceState.NotConnected) {
                            val connectFailDialog = ConnectFailDialog()
                            connectFailDialog.show(supportFragmentManager, ConnectFailDialog::class.java.simpleName)
                        }

                    }
                }

                launch {
                    shareViewModel.selectedItem.collect {
                        // Rebuilds the current file's share URL with every "&MF" removed, for
                        // matching against the URL in failure events; for "x&MF&MFy" the result is
                        // "xy". When there is no current file, the URL is built from an empty
                        // path.
                        val file = shareViewModel.currentFileFlow.value
                        val castingUrl =
                            shareViewModel.buildShareUrl(if (file != null) file.filePath ?: "" else "")
                                .replace("&MF", "")
                        Log.d(logTag, "castingUrl: $castingUrl")
                        Log.d(logTag, "TVStatus: $it")
                        // Device name and the more button are visible only while the latest event
                        // is UPLOAD_SUCCESS; a null item or any other type hides them.
                        binding.tvDeviceName.visibility = if (it?.first == DeviceEventType.UPLOAD_SUCCESS) View.VISIBLE else View.GONE
                        binding.ivMore.visibility = if (it?.first == DeviceEventType.UPLOAD_SUCCESS) View.VISIBLE else View.GONE
                        supportFragmentManager.beginTransaction().apply {
                            when (it?.first) {
                                // EXIT closes the activity only right after UPLOAD_SUCCESS: the
                                // sequence UPLOAD_SUCCESS then EXIT shows the interrupt toast and
                                // finishes, while EXIT after any other event leaves the current
                                // fragment as it is.
                                DeviceEventType.EXIT -> {
                                    Log.d(logTag, "lastTvStatus: $lastTvStatus")
                                    if (lastTvStatus == DeviceEventType.UPLOAD_SUCCESS) {
                                        val toastText: CharSequence =
                                            resources.getText(R.string.share_interrupt)

                                        GlUtils.showShortToastText(
                                            this@DocumentActivity,
                                            toastText
                                        )
                                        finish()
                                    }
                                }

                                DeviceEventType.UPLOAD_SUCCESS -> {
                                    replace(R.id.container, castingFragment)
                                }


                                // Failure events carry a URL in second, and only one equal to
                                // castingUrl closes the activity, so events about other shares are
                                // ignored.
                                DeviceEventType.DOWNLOAD_FAILURE -> {
                                    val aimUrl = it.second
                                    if (aimUrl == castingUrl) {
                                        val toastText: CharSequence =
                                            resources.getText(R.string.document_share_failed)
                                        GlUtils.showShortToastText(
                                            this@DocumentActivity,
                                            toastText
                                        )
                                        this@DocumentActivity.finish()
                                    }
                                }

                                DeviceEventType.UPLOAD_FAILURE -> {
                                    val aimUrl = it.second
                                    if (aimUrl == castingUrl) {
                                        val toastText: CharSequence =
                                            resources.getText(R.string.document_parse_failed)
                                        GlUtils.showShortToastText(
                                            this@DocumentActivity,
                                            toastText
                                        )
                                        this@DocumentActivity.finish()
                                    }
                                }

                                // A matching EXIT_FAILURE closes the activity without a toast.
                                DeviceEventType.EXIT_FAILURE -> {
                                    val aimUrl = it.second
                                    if (aimUrl == castingUrl) {
                                        this@DocumentActivity.finish()
                                    }
                                }

                                else -> {
                                    // Null items and every other event type show the sending
                                    // fragment; isAdded keeps it from being replaced while it is
                                    // already attached.
                                    if (!sendingFragment.isAdded) {
                                        replace(R.id.container, sendingFragment)
                                    }
                                }
                            }
                            // Recorded inside every transaction, including ones that finish the
                            // activity, so that the next EXIT can compare against it.
                            lastTvStatus = it?.first
                        }.commit()
                    }
                }
            }
        }
        // Only an explicit false closes the activity; a null value leaves it open.
        shareViewModel.castState.observe(this@DocumentActivity) { isCasting ->
            if (isCasting == false) {
                val toastText: CharSequence =
                    resources.getText(R.string.tv_screen_mirroring_switch_off)

                GlUtils.showShortToastText(this@DocumentActivity, toastText)
                this@DocumentActivity.finish()
            }
        }

        binding.ivExit.setOnClickListener(ActionClickListener(this@DocumentActivity, 2))
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Repeats the storage check inline: Android 11 and later needs all-files access, and earlier
     * versions need both the read and the write permission. Without access the new intent is
     * dropped and no request is started.
     */
    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d(logTag, "onNewIntent: $intent")
        val hasStorageAccess =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.isExternalStorageManager()
            } else {
                val readPermission = ContextCompat.checkSelfPermission(
                    applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE
                )
                val writePermission = ContextCompat.checkSelfPermission(
                    applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED
            }
        if (hasStorageAccess) {
            handleIntent(intent)
        }
    }

    /**
     * Both launchers are property initializers, so they are registered during construction, before
     * the activity reaches STARTED as registerForActivityResult requires; onCreate passes them to
     * requestStorageAccess.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultHandler(this, 0))

    private val startActivityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultHandler(this, 2)
        )

    /**
     * Back presses do nothing, so the activity closes only through its own finish calls on
     * failure, exit events and the checks above.
     */
    override fun onBackPressed() {}
}
