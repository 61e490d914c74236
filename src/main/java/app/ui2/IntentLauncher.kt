/*
 * Connection-state collector that, on a Connected value with a pending start action, starts that
 * action inside this app with any file path and data URI attached. It then clears all three
 * values.
 */
package app.ui2

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import app.device.model.DeviceState
import com.selnolix.yimultiscreen.MainActivity
import kotlinx.coroutines.flow.FlowCollector

class IntentLauncher(private val activity: MainActivity): FlowCollector<DeviceState> {
    override suspend fun emit(value: DeviceState) {
        if (value is DeviceState.Connected)
        {
            Log.d(activity.TAG, "startAction=${activity.startAction} filePath=${activity.filePath} uri=${activity.dataUri}")
            if( !TextUtils.isEmpty(activity.startAction))
            {
                val intent = Intent(activity.startAction)
                // Limiting the intent to this package keeps the implicit action from resolving to
                // other apps.
                intent.setPackage(activity.applicationContext.packageName)
                intent.addCategory("android.intent.category.DEFAULT")
                activity.filePath?.let{intent.putExtra("filePath", it)}
                if(activity.dataUri != null)
                {
                    // The receiving activity gets read access to the URI it is handed.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.data = activity.dataUri
                }

                activity.startActivity(intent)
                // With these cleared, later Connected values find no action and start nothing.
                activity.startAction = null
                activity.filePath = null
                activity.dataUri = null
            }
        }
    }
}
