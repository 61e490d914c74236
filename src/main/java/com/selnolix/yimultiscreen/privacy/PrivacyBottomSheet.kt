/*
 * A privacy consent bottom sheet. The body text holds two clickable spans: the first part toggles
 * the agreed flag and the icon's selected state, and the second opens a link. Tapping the icon
 * runs onAgree and dismisses the sheet only once agreed is true; otherwise it shows the tip view.
 * Cancel dismisses the sheet and finishes the host activity. Back presses and outside touches are
 * turned off, so those two controls are the only ways to leave.
 */
package com.selnolix.yimultiscreen.privacy

import android.content.Intent
import android.graphics.text.LineBreaker
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.text.buildSpannedString
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selnolix.yimultiscreen.databinding.LayoutPrivacyDialogBinding
import com.dravenor.projectorcontrol.R
import app.ui.AesDecrypter
import text.toHtmlSource

/**
 * onAgree is optional. When it is null, agreeing just dismisses the sheet.
 */
class PrivacyBottomSheet(private val onAgree: (() -> Unit)? = null) : BottomSheetDialogFragment() {

    lateinit var binding: LayoutPrivacyDialogBinding

    /**
     * Changed only by the first span's onClick. It starts false, so the first icon tap shows the
     * tip.
     */
    private var agreed = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.iy)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent. binding is lateinit, so onViewCreated and onStart depend on
        // this having run first.
        binding = LayoutPrivacyDialogBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Listeners are set here, after onViewCreated. onStart can run again when the sheet comes back
     * to the foreground, which just sets the same listeners again.
     */
    override fun onStart() {
        super.onStart()
        binding.icon.setOnClickListener {
            if (agreed) {
                this.onAgree?.invoke()
                dismiss()
            } else {
                // The tip stays visible until the agreement span turns agreed on.
                binding.tip.root.visibility = View.VISIBLE
            }

        }
        binding.cancelText.setOnClickListener {
            // The sheet closes even if state is already saved, and then the host activity is
            // finished, so declining leaves the screen.
            dismissAllowingStateLoss()
            activity?.finish()
        }
        binding.titleText.setOnClickListener {
            Log.d("sheet", "onStart: 点击标题")
        }
        // Both calls act on the dialog only if it exists. Together they block back presses and
        // outside taps.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // A transparent highlight stops tapped spans from flashing a background.
            bodyText.highlightColor = Color.Transparent.toArgb()
            // The span ranges depend on this order. For example, if str1 has 10 characters and
            // str2 has 6, the link covers 10 to 16 and the toggle covers 0 to 10.
            bodyText.text = buildSpannedString {
                val str1 = getString(R.string.iz)
                val str2 = getString(R.string.`in`)
                append(str1)
                append(str2)
                //打开隐私政策链接
                val spanClckStr1 = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        Log.d("spanClick", "onClick: 点击富文本")
                        startActivity(Intent(Intent.ACTION_VIEW).apply {
                            // The link is worked out at click time by passing a string resource
                            // through AesDecrypter.decrypt.
                            data = Uri.parse(AesDecrypter.decrypt(getString(R.string.il)))
                        })
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                        ds.color = context!!.getColor(R.color.f)
                        ds.bgColor = Color.Transparent.toArgb()
                    }
                }
                // INCLUSIVE_EXCLUSIVE means text inserted at the span's start would join it and
                // text at its end would not; nothing is appended after this point.
                setSpan(spanClckStr1, str1.length, str1.length + str2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                //点击文字切换同意状态
                val spanClickStr2 = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // A second tap turns agreement off again. The icon's selected state always
                        // matches agreed, but the tip is only hidden, never shown, from here.
                        agreed = !agreed
                        binding.icon.isSelected = agreed
                        if (agreed) {
                            binding.tip.root.visibility = View.GONE
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                        ds.color = context!!.getColor(R.color.o)
                        ds.bgColor = Color.Transparent.toArgb()
                    }
                }
                setSpan(spanClickStr2, 0, str1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // ClickableSpan.onClick only fires when the TextView uses LinkMovementMethod.
            bodyText.movementMethod = LinkMovementMethod.getInstance() //点击配置
            // The resource text goes through toHtmlSource, and the result is parsed as HTML so its
            // markup shows as styled text.
            agreeText.text = Html.fromHtml(getString(R.string.im).toHtmlSource())
            // justificationMode exists only from API 29 (Q), so on older devices the text keeps
            // its default alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                agreeText.justificationMode = LineBreaker.JUSTIFICATION_MODE_INTER_WORD
            }
        }
    }


}
