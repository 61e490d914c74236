/*
 * Shows the document being cast and the remote-control buttons that suit its type. The
 * activity-scoped DocShareViewModel supplies the current file as a flow, and each emission picks a
 * cover icon, shows or hides the previous, next and down buttons, and swaps the play/up icon.
 * Clicks and touches go to listener objects built from this fragment plus a number or shared
 * state. The sensor manager fetched in onViewCreated is used in onDestroy to unregister the two
 * listeners held by sensorListeners.
 */
package com.selnolix.tool.file

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.files.ActionClickListener
import app.listeners.CastingPlayToggleListener
import app.listeners.ScreenTouchListener
import app.listeners.TiltController
import app.media.ui.ClickListener
import app.media.ui.ClickListener2
import app.command.CommandSender
import app.device.model.KeyCode
import com.blankj.utilcode.util.SizeUtils
import com.selnolix.tool.R
import com.selnolix.tool.databinding.FragmentCastingBinding
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class CastingFragment : Fragment() {
    val logTag = "CastingFragment"
    lateinit var binding: FragmentCastingBinding
    /**
     * Scoped to the activity, so fragments of that activity asking the provider for this class
     * share one instance. It is lazy so requireActivity runs only on first use, after attachment.
     */
    private val viewModel: DocShareViewModel by lazy { ViewModelProvider(requireActivity()).get(DocShareViewModel::class.java) }
    val sensorListeners = TiltController()
    /**
     * Assigned in onViewCreated; onDestroy reads it, so that call must have happened first.
     */
    lateinit var sensorManager: SensorManager
    /**
     * Last type derived from the current file; null when fromExtension finds no match, which shows
     * the unknown-file icon.
     */
    var fileType: FileType? = null

    /**
     * The play/up button of a file that is not a presentation: it shows the up arrow and turns the
     * page up.
     */
    val playButtonCallback = PlayButtonCallback { CommandSender.SingletonHolder.instance.sendIrKey(KeyCode.Up) }

    fun interface PlayButtonCallback {
        fun onClicked(pressed: Boolean)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent and not attached; the returned root is placed by the fragment
        // framework. The view model is set so layout expressions can read it.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_casting, null, false)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        sensorManager.unregisterListener(sensorListeners.gravityListener)
        sensorManager.unregisterListener(sensorListeners.motionListener)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            // Collection restarts each time the view lifecycle reaches CREATED and is cancelled
            // when it drops below that, so a destroyed view is not updated.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                /**
                 * Processing icons for differences in file formats */
                viewModel.currentFileFlow.collect {
                    fileType = FileType.fromExtension(it?.suffix ?: "")
                    binding.castingCover.setImageResource(
                        when (fileType) {
                            FileType.ExcelType -> R.drawable.ic_excel
                            FileType.HtmlType -> R.drawable.ic_html
                            FileType.PdfType -> R.drawable.ic_pdf
                            FileType.PptType -> R.drawable.ic_ppt
                            FileType.TxtType -> R.drawable.ic_txt
                            FileType.DocType -> R.drawable.ic_word
                            null -> R.drawable.ic_unknow_file
                        }
                    )
                    // Previous and next appear only for PptType and PdfType, while down is hidden
                    // only for PptType, including when the type is null. For example, PdfType
                    // shows all three buttons and PptType shows previous and next but not down.
                    binding.ivPrevious.visibility = if (fileType == FileType.PptType || fileType == FileType.PdfType) View.VISIBLE else View.GONE
                    binding.ivNext.visibility = if (fileType == FileType.PptType || fileType == FileType.PdfType) View.VISIBLE else View.GONE
                    binding.ivDown.visibility = if (fileType != FileType.PptType) View.VISIBLE else View.GONE
                    when {
                        // Only PptType gets the play icon and moves the laser pen button to a 38
                        // dp top margin converted to pixels; every other type shows the up arrow.
                        fileType == FileType.PdfType -> binding.playOrUpButton.setImageResource(R.drawable.ic_arrow_up)
                        fileType == FileType.PptType -> binding.playOrUpButton.setImageResource(R.drawable.ic_play)
                            .also { (binding.laserPenButton.layoutParams as ViewGroup.MarginLayoutParams).topMargin = SizeUtils.dp2px(38f) }
                        else -> binding.playOrUpButton.setImageResource(R.drawable.ic_arrow_up)
                    }
                }
            }
        }

        //sensors listening and gravity sensing
        sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        binding.ivNext.setOnClickListener(ActionClickListener(this@CastingFragment, 1))
        binding.ivPrevious.setOnClickListener(ClickListener(this@CastingFragment, 2))
        binding.laserPenButton.setOnTouchListener(ScreenTouchListener(this@CastingFragment, DEFAULT_INDEX))

        // One mutable boolean, starting false, shared by reference with the toggle listener so the
        // play state lasts between clicks.
        val playState = Ref.BooleanRef()

        binding.playOrUpButton.setOnClickListener(
            CastingPlayToggleListener(
                this@CastingFragment,
                playState
            )
        )
        binding.ivDown.setOnClickListener(ClickListener2(this@CastingFragment, 3))
    }
}
