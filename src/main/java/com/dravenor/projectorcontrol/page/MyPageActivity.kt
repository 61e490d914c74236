/*
 * Shows the personal page: the bound layout gets the status-bar inset on its root layout, and two
 * Compose views are filled, one with InitViewContent and one with MyPageContent, each given this
 * activity.
 */
package com.dravenor.projectorcontrol.page

import android.content.res.Resources
import android.os.Bundle
import app.display.InitViewContent
import app.display.MyPageContent
import app.ui.StatusBarStyle
import com.selnolix.common.BaseActivity
import com.selnolix.yimultiscreen.databinding.ActivityMyPageBinding
import com.dravenor.projectorcontrol.R
import androidx.databinding.DataBindingUtil

class MyPageActivity : BaseActivity() {
    lateinit var binding: ActivityMyPageBinding

    companion object {
        // dimen 리소스 값(px)을 dp 값으로 변환 (반올림)
        @JvmStatic
        fun dpToPx(activity: MyPageActivity, dp: Int): Int {
            val r = activity.resources
            // getDimension returns pixels for the dimen id passed as dp, and dividing by the
            // system density gives dp. Adding 0.5 before truncating rounds non-negative values:
            // for example, 50 px at density 3.0 gives 16.67 + 0.5, which becomes 17.
            val px = (r.getDimension(dp) / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            return px
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.a6)
        StatusBarStyle.applyStatusBarInset(this, binding.layout)

        binding.initComposeView.apply {
            setContent {
                InitViewContent(this@MyPageActivity)
            }
        }
        binding.pageComposeView.apply {
            setContent {
                MyPageContent(this@MyPageActivity)
            }
        }
    }
}
