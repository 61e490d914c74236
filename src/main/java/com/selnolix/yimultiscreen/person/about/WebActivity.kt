/*
 * Shows a web page: binds the "title" extra into the layout's url variable and loads the intent's
 * data URI in a WebView with JavaScript on.
 */
package com.selnolix.yimultiscreen.person.about

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import app.ui.StatusBarStyle
import com.selnolix.common.BaseActivity
import com.selnolix.yimultiscreen.databinding.ActivityWebBinding
import com.dravenor.projectorcontrol.R

class WebActivity : BaseActivity() {
    lateinit var binding: ActivityWebBinding
    /**
     * Back walks the WebView history first and closes the activity only when no earlier page
     * remains.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityWebBinding>(this, R.layout.activity_web)
        StatusBarStyle.applyDefaultStatusBar(
            this,
            binding.root
        )
        intent.getStringExtra("title")?.also(binding::setUrl)
        val settings: WebSettings = binding.webView.settings
        settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.loadUrl(intent.data.toString())
    }
}
