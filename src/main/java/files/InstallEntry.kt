package files

import com.selnolix.tool.app.InstallLoadingDialog

/**
 * One package sent to the TV for installing: its app name and the result dialog that later
 * results for the package update (null once that dialog is closed).
 */
class InstallEntry(
    val packageName: String,
    val name: String,
    var dialog: InstallLoadingDialog?
)
