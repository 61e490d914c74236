/*
 * Checks the data-binding mapper the app generates. Each layout key it lists must produce the
 * BindingImpl class named after that layout, whether the layout is inflated through
 * DataBindingUtil.inflate or an already inflated view is bound by its root tag. The mapper must
 * refuse a root whose tag is missing or belongs to another layout, and return null for a layout id
 * it does not handle. The test runs under Robolectric against the application context.
 */
package com.selnolix.tool

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToolBindingsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** The BindingImpl a layout's name gives, as the mapper's cases name them. */
    private fun implName(tag: String) = "com.selnolix.tool.databinding." +
        tag.removePrefix("layout/").removeSuffix("_0").split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } +
        "BindingImpl"

    @Test
    fun everyToolLayoutBindsThroughTheAppMapperToItsOwnBinding() {
        val inflater = LayoutInflater.from(context)
        val parent = FrameLayout(context)
        val tags = DataBinderMapperImpl.InnerLayoutIdLookup.sKeys
        // 35 is the number of entries sKeys holds, so adding or removing a bound layout changes
        // this count.
        assertEquals(35, tags.size)
        for ((tag, layoutId) in tags) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, parent, false)
            // The tag is the assertion message, so a failure names the layout whose binding class
            // differs.
            assertEquals(tag, implName(tag), binding.javaClass.name)
            // A plain inflate followed by bind() resolves the binding from the root view's tag,
            // unlike inflate() above, which passes the layout id. The !! fails the test if bind
            // returns null.
            val byTag = DataBindingUtil.bind<ViewDataBinding>(inflater.inflate(layoutId, parent, false))!!
            assertEquals(tag, implName(tag), byTag.javaClass.name)
        }
    }

    @Test
    fun aRootWithoutItsLayoutsTagIsRefused() {
        val mapper = DataBinderMapperImpl()
        val view = View(context)
        // A root with no tag throws a RuntimeException.
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, view, R.layout.item_device) }
        view.tag = "layout/item_install_source_0"
        // A root tagged for a different layout than the id passed throws IllegalArgumentException
        // instead.
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, view, R.layout.item_device) }
        // A layout id from another package's R class is not among the mapper's cases, so it yields
        // null rather than throwing.
        assertEquals(null, mapper.getDataBinder(null, view, com.dravenor.projectorcontrol.R.layout.activity_about))
    }
}
