/*
 * Handles a tap on a row of the document picker: a folder is opened in place and its documents
 * replace the list, while a file goes to DocumentActivity only after the connection, casting and
 * size checks pass, each failure showing its own toast.
 */
package app.listeners

import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import app.compose.GlUtils
import app.files.FileUtil
import app.device.model.DeviceState
import app.device.model.AlivePacketSender
import com.selnolix.tool.R
import com.selnolix.tool.app.AppInstallActivity
import com.selnolix.tool.file.DocumentActivity
import com.selnolix.tool.file.SelectDocActivity
import java.io.File

class SelectDocItemClickAction(
    val activity: SelectDocActivity,
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // A position past the end of the adapter's data gives null, and the tap does nothing.
        val item = if (position > activity.documentAdapter.data.size - 1) null else activity.documentAdapter.data[position]
        if (item != null) {
            if (item.isDirectory) {
                // The path grows by plain string joining, so opening docs from /sdcard gives
                // /sdcard/docs.
                activity.currentPath = activity.currentPath + "/" + item.fileName
                val file = File(activity.currentPath)
                activity.currentFile = file
                // Visible files are listed, turned into file infos and filtered down to documents
                // before they replace the adapter's items.
                activity.documentAdapter.setItems(
                    FileUtil.filterDocuments(FileUtil.listFileInfos(FileUtil.listVisibleFiles(file))),
                    false,
                )
                // The new folder starts at the top; the cast assumes the list uses a
                // LinearLayoutManager.
                if (activity.binding.fileList.layoutManager != null && activity.scrollPosition >= 0) {
                    (activity.binding.fileList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
                }
                val scrollState = AppInstallActivity.RecycleLocation(activity.scrollPosition, activity.scrollOffset)
                // The old scroll state is stored under the folder title before updateTitle runs.
                activity.scrollPositions[activity.viewModel.pathState.value] = scrollState
                activity.updateTitle()
            } else {
                val connectState = AlivePacketSender.connectionState.value
                // A connected device with an empty name is treated like no connection.
                val deviceName = if (connectState is DeviceState.Connected) connectState.device.name else ""
                if (deviceName.isEmpty()) {
                    GlUtils.showShortToastText(
                        activity,
                        activity.resources.getString(R.string.state_not_connected_toast),
                    )
                } else if (activity.viewModel.castState.value == true) {
                    Log.d(activity.TAG, "fileSize: ${item.fileSize}")
                    // Checks run in order, so with casting on, castOnlyState false and a 0-byte
                    // file the user sees the size-below toast; a file exactly maxFileSize bytes
                    // long still opens.
                    when {
                        activity.viewModel.castOnlyState.value == true ->
                            GlUtils.showShortToastText(
                                activity,
                                activity.getString(R.string.screen_limit_later),
                            )
                        item.fileSize <= 0 ->
                            GlUtils.showShortToastText(
                                activity,
                                activity.getString(R.string.document_size_below),
                            )
                        item.fileSize > activity.maxFileSize ->
                            GlUtils.showShortToastText(
                                activity,
                                activity.getString(R.string.document_size_exceed),
                            )
                        else -> {
                            Log.d(activity.TAG, "shareFile: $item $position")
                            Intent(activity, DocumentActivity::class.java).let {
                                // The item itself goes into the intent under the key "shareFile".
                                it.putExtra("shareFile", item)
                                activity.startActivity(it)
                            }
                        }
                    }
                } else {
                    // castState false or null ends here with the switch-off toast.
                    GlUtils.showShortToastText(
                        activity,
                        activity.resources.getText(R.string.tv_screen_mirroring_switch_off),
                    )
                }
            }
        }
    }
}
