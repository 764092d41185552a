/*
 * Checks that the generated R ids and binding classes match the app's resources, by reflection and
 * by inflating every binding.
 */
package com.beltevel.topten10

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun everyIdOfTheGivenRNamesItsResource() {
        // styleable is skipped because its fields hold int arrays and attribute indexes, not
        // resource ids.
        for (type in R::class.java.classes.filter { it.simpleName != "styleable" }) {
            for (field in type.fields) {
                val id = field.getInt(null)
                assertEquals(field.name, type.simpleName, context.resources.getResourceTypeName(id))
                // Resource names may contain dots, which appear as underscores in R field names.
                assertEquals(field.name, context.resources.getResourceEntryName(id).replace('.', '_'))
            }
        }
    }

    @Test
    fun everyBindingFindsItsViewsInItsLayout() {
        val inflater = Robolectric.buildActivity(AppCompatActivity::class.java).create().get().layoutInflater
        // The path resolves against the working directory, so the test must run from a directory
        // where this source path exists.
        val bindings = File("src/main/java/com/beltevel/topten10/databinding").list()!!.map { it.removeSuffix(".java") }
        for (name in bindings.filter { !it.endsWith("Impl") }) {
            val binding = Class.forName("com.beltevel.topten10.databinding.$name")
            if (androidx.databinding.ViewDataBinding::class.java.isAssignableFrom(binding)) {
                // The class name becomes the layout name: ActivityMainBinding becomes
                // ActivityMain, then Activity_Main, then activity_main. The regex puts an
                // underscore before every capital except the first character.
                val layout = name.removeSuffix("Binding").replace(Regex("(?<=.)([A-Z])"), "_$1").lowercase()
                val id = R.layout::class.java.getField(layout).getInt(null)
                assertNotNull(name, DataBindingUtil.inflate<androidx.databinding.ViewDataBinding>(inflater, id, null, false))
            } else {
                // Other bindings are inflated through their static inflate(LayoutInflater) method,
                // and any failure surfaces as an exception from invoke.
                binding.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
            }
        }
    }
}
