/*
 * Requests a screenshot from the connected device, waits for the reply packet, loads the returned
 * image URL as a bitmap with Glide and shows it. onCreate registers eventListener with
 * CommandRouter before sending the request, and the listener handles only one opcode, whose JSON
 * reply either drives the Glide load or ends in showShotFailed. Saving starts from
 * permissionLauncher and ends in saveToMobilePhone, which runs SaveScreenshotCoroutine on IO and
 * toasts the outcome. While the activity is started, connection state is collected and a
 * NotConnected state opens ConnectFailDialog.
 */
package com.dravenor.projectorcontrol.page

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
import app.display.SaveScreenshotCoroutine
import app.display.ScreenShotFlashObserver
import app.files.ActionClickListener
import app.compose.GlUtils.showLongToastText
import app.compose.GlUtils.showShortToastText
import app.ui.StatusBarStyle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.selnolix.common.BaseActivity
import com.selnolix.common.view.ConnectFailDialog
import com.selnolix.tool.databinding.ActivityTvscreenshotBinding
import com.selnolix.tool.image.capture.ScreenShotViewModel
import com.dravenor.projectorcontrol.R
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class ScreenShotActivity : BaseActivity() {
    lateinit var viewModel: ScreenShotViewModel
    lateinit var binding: ActivityTvscreenshotBinding
    /**
     * Holds the "return" field of the latest reply; STATUS_OK (0) leads to the image load, and any
     * other value leads to showShotFailed.
     */
    var returnCode = 0
    /**
     * Set only when Glide delivers a bitmap and cleared in onDestroy; showShotFailed clears the
     * image view but leaves this field as it was.
     */
    var screenshot: Bitmap? = null
    var imageUrl: String? = null
    /**
     * Interpolated into the success toast that saveToMobilePhone shows.
     */
    var savedPath: String? = null
    var pollIntervalMs = 1000L
    var timeoutMs: Long = 1000
    /**
     * If any requested permission is denied, only a toast is shown; the save runs only when no
     * permission is denied, which includes an empty result map.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions: Map<String, @JvmSuppressWildcards Boolean> ->
            if (permissions.containsValue(false)) {
                // 如果任何一个权限未被授予，显示一个提示
                showLongToastText(
                    this, this.resources.getString(R.string.lr)
                )
            } else {
                // 权限全部被授予，可以执行需要权限的操作
                saveToMobilePhone()
            }
        }

    /**
     * Receives packets through the global registration made in onCreate; opcode 57856 is the only
     * one handled, and every other opcode is ignored.
     */
    private val eventListener: PacketListener = object : PacketListener {
        override fun onPacket(opcode: Int, packet: ByteArray) {
            when (opcode) {
                57856 -> {
                    // 抵达最终返回
                    var root: JSONObject? = null
                    try {
                        // The payload is decoded as UTF-8 JSON; if it is malformed, root stays
                        // null and the packet is dropped with no UI change.
                        root = JSONObject(String(packet, StandardCharsets.UTF_8))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (root == null) {
                        return
                    }
                    try {
                        // getInt throws JSONException when "return" is missing or not a number,
                        // which the catch below absorbs, so the screen is left as it was.
                        returnCode = root.getInt("return")
                        // The view and Glide work run on the main dispatcher, so they are posted
                        // there from the packet callback.
                        lifecycleScope.launch(Dispatchers.Main) {
                            if (returnCode == STATUS_OK) {
                                imageUrl = root.getString("img_url")
                                Log.d("dev41", "callback: $imageUrl")
                                Glide.with(this@ScreenShotActivity)
                                    .asBitmap()
                                    .load(imageUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(object : CustomTarget<Bitmap?>() {
                                        override fun onResourceReady(
                                            resource: Bitmap, transition: Transition<in Bitmap?>?
                                        ) {
                                            viewModel.markImageLoaded()
                                            screenshot = resource
                                            binding.screenshotImage.setImageBitmap(resource)
                                        }

                                        // Nothing is released here; the bitmap stays referenced by
                                        // the field and the image view until onDestroy.
                                        override fun onLoadCleared(placeholder: Drawable?) {
                                        }

                                        // A failed download takes the same path as a non-OK return
                                        // code.
                                        override fun onLoadFailed(errorDrawable: Drawable?) {
                                            showShotFailed(this@ScreenShotActivity)
                                        }
                                    })
                            } else {
                                showShotFailed(this@ScreenShotActivity)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Log.d("", "parse Event error !")
                    }
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[ScreenShotViewModel::class.java]
        binding = DataBindingUtil.setContentView(this, R.layout.ac)
        // With a lifecycle owner set, LiveData used by the layout bindings updates automatically.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        val commandRouterViewModel = CommandRouter.getInstance()
        // The listener is registered before the request is sent, so it is already in place when
        // the reply arrives.
        commandRouterViewModel.registerGlobalListener(eventListener)
        CommandSender.getInstance().requestScreenShot()
        // Reload and shot use ActionClickListener classes from two different packages, each given
        // a fixed action code.
        binding.reloadButton.setOnClickListener(
            app.media.ui.ActionClickListener(this, 11)
        )
        binding.shotButton.setOnClickListener(ActionClickListener(this, 10))
        viewModel.isSaveEnabled.observe(this, ScreenShotFlashObserver(this))
        StatusBarStyle.applyDefaultStatusBar(this, binding.root)

        this@ScreenShotActivity.lifecycleScope.launch {
            // Collection is cancelled when the activity stops and restarts when it starts again;
            // each NotConnected emission while started shows another dialog.
            this@ScreenShotActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                AlivePacketSender.connectionState.collect { state ->
                    if (state is DeviceState.NotConnected) {
                        ConnectFailDialog(
                        ).show(this@ScreenShotActivity.supportFragmentManager, "ConnectFailDialog")
                    }
                }
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Clearing both the view and the field drops this activity's references to the bitmap.
        binding.screenshotImage.setImageBitmap(null)
        screenshot = null
        val commandRouterViewModel = CommandRouter.getInstance()
        // Removal goes through AlivePacketSender.listeners and happens only when the listener is
        // present in that collection.
        if (AlivePacketSender.listeners.contains(eventListener)) {
            AlivePacketSender.listeners.remove(eventListener)
        }
    }

    fun saveToMobilePhone() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Starts as true; the save task sets it to false when saving fails
            val saved = Ref.BooleanRef()
            saved.element = true
            val future = lifecycleScope.async(
                Dispatchers.IO, block = SaveScreenshotCoroutine(this@ScreenShotActivity, saved, null)
            )

            // The awaited result alone chooses between the success and failure toasts below.
            val success = future.await()
            // Toasts are posted back to the main dispatcher from the IO coroutine.
            launch(Dispatchers.Main) {
                if (success) {
                    val stringFormat = getString(R.string.k2, savedPath)
                    val toastMsg = String.format(stringFormat)
                    showLongToastText(this@ScreenShotActivity, toastMsg)
                } else {
                    showLongToastText(
                        this@ScreenShotActivity, getString(R.string.k1)
                    )
                }
            }
        }
    }

    companion object {
        private const val STATUS_OK = 0

        @JvmStatic
        fun generateFileName(activity: ScreenShotActivity, bitmap: Bitmap): String {
            var md5 = ""
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            try {
                val digest = MessageDigest.getInstance("MD5")
                digest.update(baos.toByteArray())
                val bytes = digest.digest()
                // Signum 1 keeps the value non-negative; the format that follows is "%032x" for
                // the 16-byte digest, which pads leading zeros up to 32 characters.
                val bi = BigInteger(1, bytes)
                md5 = String.format("%0" + (bytes.size shl 1) + "x", bi)
                val suffix = String.format("%04d", System.currentTimeMillis() % 10000)
                md5 = md5.substring(0, 16)
                md5 += suffix
                return md5
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            return "" + System.currentTimeMillis()
        }

        @JvmStatic
        fun showShotFailed(activity: ScreenShotActivity) {
            val vm = activity.viewModel
            vm.resetState()
            activity.binding.screenshotImage.setImageBitmap(null)
            showShortToastText(activity, activity.resources.getString(R.string.jz))
        }
    }
}
