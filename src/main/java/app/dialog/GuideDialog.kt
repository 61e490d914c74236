package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import com.dravenor.projectorcontrol.R

/**
 * Shown over the home screen when the network check fails: asks the user to check the network,
 * and a tap opens the Wi-Fi settings.
 */
class GuideDialog(activity: Activity) : Dialog(activity) {
    init {
        setContentView(TextView(activity).apply {
            setText(R.string.check_network)
            setPadding(48, 48, 48, 48)
            setOnClickListener {
                activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                dismiss()
            }
        })
    }
}
