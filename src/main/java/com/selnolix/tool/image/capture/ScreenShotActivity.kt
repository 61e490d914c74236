/*
 * Shows a screenshot taken on a connected device and lets the user save it to the phone. At
 * creation the activity registers a packet listener and sends a screenshot request. A reply packet
 * carries JSON whose "img_url" is loaded through Glide into the image view, and the bitmap is kept
 * in capturedBitmap for saving. Failures clear the image and reset the view model. A
 * lifecycle-bound collector shows a connect-fail dialog whenever the device state becomes
 * NotConnected.
 */
package com.selnolix.tool.image.capture

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.command.CommandRouter
import app.command.CommandSender
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import app.device.model.PacketListener
import app.screenshot.SaveClickListener
import app.media.ui.ReloadClickListener
import app.screenshot.PermissionResultCallback
import app.screenshot.saveBitmapCoroutine
import app.screenshot.ShowButtonLambda
import app.compose.GlUtils.showLongToastText
import app.compose.GlUtils.showShortToastText
import app.ui.StatusBarStyle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.selnolix.common.BaseActivity
import com.selnolix.common.view.ConnectFailDialog
import com.selnolix.tool.R
import com.selnolix.tool.databinding.ActivityTvscreenshotBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class ScreenShotActivity : BaseActivity() {

    companion object {
        /**
         * Builds a 20-character name: the first 16 hex digits of the MD5 of the bitmap's JPEG
         * bytes (quality 100), then the last four digits of the current time in milliseconds. If
         * the clock ends in ...0042, the suffix is "0042". If MD5 is unavailable, the name is the
         * full millisecond timestamp instead.
         */
        fun createFileName(activity: ScreenShotActivity, bitmap: Bitmap): String {
            val byteArrayOutputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
            return try {
                val messageDigest = MessageDigest.getInstance("MD5")
                messageDigest.update(byteArrayOutputStream.toByteArray())
                val digest = messageDigest.digest()
                // The width is digest.size shl 1, which is 32 for a 16-byte MD5, so leading zeros
                // of the BigInteger are kept and substring(0, 16) cannot run short.
                val str = String.format("%0" + (digest.size shl 1) + "x", BigInteger(1, digest))
                val format = String.format("%04d", System.currentTimeMillis() % 10000)
                StringBuilder().apply {
                    append(str.substring(0, 16))
                    append(format)
                }.toString()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                StringBuilder().apply {
                    append("")
                    append(System.currentTimeMillis())
                }.toString()
            }
        }

        /**
         * Used both when the device reports a nonzero return code and when Glide cannot load the
         * URL, so both paths leave the same cleared UI state.
         */
        private fun showScreenshotFailure(activity: ScreenShotActivity) {
            activity.viewModel.resetState()
            activity.binding.screenshotImage.setImageBitmap(null)
            showShortToastText(activity, activity.resources.getString(R.string.shot_screen_fail))
        }
    }

    lateinit var viewModel: ScreenShotViewModel
    lateinit var binding: ActivityTvscreenshotBinding

    /**
     * Set only when Glide delivers the image, and cleared in onDestroy.
     */
    var capturedBitmap: Bitmap? = null
    var savedPath: String? = null
    /**
     * Written on the packet thread before the coroutine launches, then read inside the coroutine
     * on Main.
     */
    private var returnCode = 0
    var imageUrl: String? = null
    var reloadClickInterval = 1000L
    var saveClickInterval = 1000L

    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionResultCallback(this)
    )

    /**
     * Only packets with code 57856 are handled. A payload that is not valid UTF-8 JSON is dropped
     * silently after its stack trace is printed.
     */
    private val eventListener: PacketListener = object : PacketListener {
        override fun onPacket(code: Int, byteArray: ByteArray) {
            if (code == 57856) {
                val jSONObject: JSONObject? = try {
                    JSONObject(String(byteArray, StandardCharsets.UTF_8))
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (jSONObject == null) {
                    return
                }
                try {
                    // A missing or non-integer "return" throws JSONException, which is caught
                    // below, so no UI change happens.
                    val int: Int = jSONObject.getInt("return")
                    returnCode = int
                    // The reply arrives outside the UI thread, so view and LiveData updates are
                    // moved to Main.
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (returnCode == 0) {
                            imageUrl = jSONObject.getString("img_url")
                            Log.d("devtag", "callback: $imageUrl")
                            // Disk and memory caching are both off, so each reply URL is fetched
                            // fresh rather than showing an earlier screenshot stored under the
                            // same URL.
                            val request = Glide.with(this@ScreenShotActivity).asBitmap().load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            request.into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    // The view model is updated before the bitmap is stored and
                                    // shown. This ends the loading state and enables the save
                                    // button.
                                    viewModel.markImageLoaded()
                                    capturedBitmap = resource
                                    binding.screenshotImage.setImageBitmap(resource)
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    showScreenshotFailure(this@ScreenShotActivity)
                                }

                                override fun onLoadCleared(drawable: Drawable?) {
                                }
                            })
                            // Skips the failure call below, which runs only for a nonzero return
                            // code.
                            return@launch
                        }
                        showScreenshotFailure(this@ScreenShotActivity)
                    }
                } catch (e2: JSONException) {
                    e2.printStackTrace()
                    Log.d("", "parse Event error !")
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        viewModel = ViewModelProvider(this).get(ScreenShotViewModel::class.java)
        // Binding the view model with this activity as lifecycle owner lets the layout react to
        // its LiveData fields.
        binding = DataBindingUtil.setContentView<ActivityTvscreenshotBinding>(
            this,
            R.layout.activity_tvscreenshot
        ).apply {
            lifecycleOwner = this@ScreenShotActivity
            viewModel = this@ScreenShotActivity.viewModel
        }
        // The listener is registered before the request is sent, so the reply packet cannot arrive
        // unheard.
        CommandRouter.SingletonHolder.instance.registerGlobalListener(eventListener)
        CommandSender.SingletonHolder.instance.requestScreenShot()
        binding.reloadButton.setOnClickListener(ReloadClickListener(this, 3))
        binding.shotButton.setOnClickListener(SaveClickListener(this, 3))

        // ShowButtonLambda reacts each time isSaveEnabled changes.
        viewModel.isSaveEnabled.observe(
            this,
            ShowButtonLambda(this)
        )

        StatusBarStyle.applyDefaultStatusBar(this, binding.root)

        // Each disconnected state raises the connect-fail dialog while started.
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts on each
            // return to that state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                AlivePacketSender.connectionState.collect { state ->
                    if (state is DeviceState.NotConnected) {
                        ConnectFailDialog().show(
                            supportFragmentManager,
                            "ConnectFailDialog"
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs saveBitmapCoroutine on IO and waits for its Boolean result, then shows a toast on Main.
     * Success shows a long toast with savedPath formatted into the success string. Failure shows a
     * short toast.
     */
    fun saveToMobilePhone() {
        lifecycleScope.launch(Dispatchers.IO) {
            // The flag starts as true and is handed to saveBitmapCoroutine by reference. The
            // toast, however, depends only on the awaited return value.
            val saveSuccess = Ref.BooleanRef().apply { element = true }
            val deferred = lifecycleScope.async(
                Dispatchers.IO,
                block = { saveBitmapCoroutine(this@ScreenShotActivity, saveSuccess) }
            )
            val result: Boolean = deferred.await()
            launch(Dispatchers.Main) {
                if (result) {
                    showLongToastText(
                        this@ScreenShotActivity,
                        String.format(
                            resources.getString(R.string.shot_screen_save_success, savedPath)
                        )
                    )
                } else {
                    showShortToastText(this@ScreenShotActivity, resources.getString(R.string.shot_screen_save_fail))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the bitmap from the view and drops the field so the image is not held past
        // destruction.
        binding.screenshotImage.setImageBitmap(null)
        capturedBitmap = null
        val listeners = AlivePacketSender.listeners
        if (listeners.contains(eventListener)) {
            listeners.remove(eventListener)
        }
    }
}
