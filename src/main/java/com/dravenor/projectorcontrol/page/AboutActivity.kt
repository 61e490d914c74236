package com.dravenor.projectorcontrol.page

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.files.ActionClickListener
import app.media.ui.ClickListener2
import app.media.ui.ActionClickListener as MediaActionClickListener
import app.ui.StatusBarStyle
import com.selnolix.common.BaseActivity
import com.selnolix.yimultiscreen.databinding.ActivityAboutBinding
import com.selnolix.yimultiscreen.person.about.AboutViewModel
import com.dravenor.projectorcontrol.R

class AboutActivity : BaseActivity() {
    private var versionCode: Long = 0
    lateinit var viewModel: AboutViewModel
    private  var versionName: String = ""
    companion object {
        const val defaultFlag = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the package is not found, versionName stays empty, so the formatted text shows an
        // empty name instead of failing.
        versionName = try {
            packageManager.getPackageInfo(packageName, defaultFlag).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
        try {
            // Before API 28 only the int versionCode exists, and it is widened to Long; from API
            // 28 on, longVersionCode also carries the upper version bits.
            versionCode = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                packageManager.getPackageInfo(
                    packageName, defaultFlag
                ).versionCode.toLong()
            } else {
                val packageManager: PackageManager = getPackageManager()
                val packageInfo = packageManager.getPackageInfo(packageName, defaultFlag)
                packageInfo.longVersionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // 获取失败时版本号保持为 0
        }

        viewModel = ViewModelProvider(this).get(AboutViewModel::class.java)
        val binding = DataBindingUtil.setContentView<ActivityAboutBinding>(this, R.layout.activity_about)
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // refresh the views.
        binding.lifecycleOwner = this
        binding.aboutViewModel = viewModel
        StatusBarStyle.applyDefaultStatusBar(this, binding.root)
        binding.updateText.setOnClickListener(ActionClickListener(this,10))

        // With versionName "2.1" and versionCode 42, the two string arguments given to the
        // about_version_name pattern are "2.1" and "42".
        binding.copyrightText.text = String.format(resources.getString(R.string.about_version_name), versionName, versionCode.toString())
        binding.privacyText.setOnClickListener(MediaActionClickListener(this, 9))
        binding.licenseText.setOnClickListener(ClickListener2(this,7))

        // checkForUpdate runs last, after the binding has its owner and view model, so any result
        // it publishes can reach the layout.
        viewModel.checkForUpdate(applicationContext)
    }

    /**
     * Implements () -> Unit so it can be handed to code that expects a plain callback. A
     * SecurityException from clearApplicationUserData is printed and otherwise ignored.
     */
    class ClearUserDataAction(private val activity: AboutActivity) : () -> Unit {
        override fun invoke() {
            val androidManager = activity.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            try {
                androidManager.clearApplicationUserData() // 清除APP应用数据
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }

    }
}
