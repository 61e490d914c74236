/*
 * Sets up the personal page: applies the default status bar to the root layout and fills two
 * Compose hosts with the question and about entries, each built with this activity and then
 * invoked.
 */
package com.selnolix.yimultiscreen.person.page

import android.content.res.Resources
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.ui.StatusBarStyle
import com.selnolix.common.BaseActivity
import com.selnolix.yimultiscreen.databinding.ActivityMyPageBinding
import com.dravenor.projectorcontrol.R
import person.page.compose.MyPageAboutEntry
import person.page.compose.MyPageQuestionEntry

class MyPageActivity : BaseActivity() {
    lateinit var binding: ActivityMyPageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityMyPageBinding>(this, R.layout.activity_my_page)

        StatusBarStyle.applyDefaultStatusBar(
            this,
            binding.rootLayout
        )

        binding.lifecycleMenu.setContent { MyPageQuestionEntry(this)() }
        binding.bottomMenu.setContent { MyPageAboutEntry(this)() }
    }

    companion object {
        /**
         * Divides a dimension resource's pixel size by the system density and adds 0.5 before
         * truncating, so 48 px at density 3.0 gives 16.5, which returns 16.
         */
        @JvmStatic
        fun pxResourceToDp(color: MyPageActivity, idBoolean: Int): Int {
            return (color.resources.getDimension(idBoolean) / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        }
    }
}
