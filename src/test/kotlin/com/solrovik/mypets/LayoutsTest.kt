/*
 * Inflates every layout resource through its generated view binding under AppTheme.NoActionBar, so
 * a layout whose views don't match its binding fails the test. The only layout without a binding,
 * spinner_item, must inflate to a TextView.
 */
package com.solrovik.mypets

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    @Test
    fun everyLayoutInflatesUnderTheAppThemeThroughItsBinding() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_NoActionBar))
        val layouts = R.layout::class.java.fields
        for (field in layouts) {
            // Turns snake case into Pascal case plus Binding; for example, content_main becomes
            // ContentMainBinding.
            val bindingName = field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding"
            val binding = try {
                Class.forName("com.solrovik.mypets.databinding.$bindingName")
            } catch (e: ClassNotFoundException) {
                null
            }
            // bind() throws when a view the binding needs is missing or of another type
            if (binding != null) {
                // The static inflate is called reflectively, with no receiver.
                binding.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
            } else {
                assertEquals("spinner_item", field.name)
                assertTrue(inflater.inflate(field.getInt(null), null) is TextView)
            }
        }
    }
}
