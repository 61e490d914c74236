package com.selnolix.yimultiscreen.person.about

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.app.ActivityManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.c
import handlers.ClickListener3
import app.media.ui.ClickListener2
import listeners.ClickListener4
import listeners.ClickListener5
import listeners.ClickListener6
import listeners.ClickListener7
import app.ui.StatusBarStyle
import com.selnolix.common.BaseActivity
import com.selnolix.yimultiscreen.databinding.ActivityAboutBinding
import com.dravenor.projectorcontrol.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import update.UpdateManager

class AboutActivity : BaseActivity(), UpdateManager.Listener {
    lateinit var viewModel: AboutViewModel
    var updateJob: Job? = null
    var versionName = ""
    var versionCode: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the package lookup fails, versionName stays empty and the screen still opens.
        try {
            val manager = packageManager
            versionName = manager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
        }

        try {
            val manager: PackageManager = packageManager
            // Below API 28 the int versionCode is read, and from API 28 on longVersionCode; if the
            // lookup fails, versionCode stays 0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                versionCode = manager.getPackageInfo(packageName, 0).versionCode.toLong()
            } else {
                versionCode = manager.getPackageInfo(packageName, 0).longVersionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // Must be assigned before the binding and checkUpdate read the lateinit viewModel.
        viewModel = ViewModelProvider(this).get(AboutViewModel::class.java)

        val binding = DataBindingUtil.setContentView<ActivityAboutBinding>(this, R.layout.activity_about).apply {
            // Lets LiveData bound in the layout refresh its views while this activity is active.
            lifecycleOwner = this@AboutActivity
            aboutViewModel = viewModel
        }
        StatusBarStyle.applyDefaultStatusBar(
            this,
            binding.root
        )
        binding.rootLayout.setOnClickListener(c(this, 9))
        binding.updateLayout.setOnClickListener(ClickListener2(this, 7))
        binding.feedbackLayout.setOnClickListener(ClickListener3(this, 6))
        binding.updateText.setOnClickListener(ClickListener4(this, 5))
        // Both values go in as strings, so version name 2.1 and code 35 become the arguments "2.1"
        // and "35".
        binding.copyrightText.text = String.format(
            resources.getString(R.string.aa),
            versionName,
            versionCode.toString()
        )
        binding.privacyText.setOnClickListener(ClickListener5(this, 6))
        binding.licenseText.setOnClickListener(ClickListener6(this, 7))
        binding.versionText.setOnClickListener(ClickListener7(this, 4))
        UpdateManager.PriorityItem.addListener(this)
        //更新检查
        checkUpdate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops this listener so UpdateManager.PriorityItem no longer refers to the destroyed
        // activity.
        UpdateManager.PriorityItem.removeListener(this)
        updateJob!!.cancel()
        updateJob = null
    }

    fun checkUpdate() {
        viewModel.isLoading.value = true
        // Cancelling the earlier job keeps only one check pending, so a second call restarts the
        // two-second wait.
        updateJob?.cancel()
        updateJob = lifecycleScope.launch {
            delay(2000)
            viewModel.checkForUpdate(applicationContext)
        }
    }

    /**
     * A SecurityException from clearApplicationUserData is caught and printed, so invoking this
     * never throws it.
     */
    class ClearDataAction(private val activity: AboutActivity) : () -> Unit {
        override operator fun invoke() {
            Log.i("AboutActivity", "clearData")
            val am = activity.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            try {
                am.clearApplicationUserData()
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }
    }


}
