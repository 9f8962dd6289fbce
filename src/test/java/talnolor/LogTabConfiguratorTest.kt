/*
 * Checks that LogTabConfigurator titles tab position 0 "Request" and position 1 "Response".
 */
package talnolor

import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogTabConfiguratorTest {
    @Test
    fun requestAndResponseTabsReadTheirTitlesFromResources() {
        // TabLayout needs a Material Components theme; built on the bare application context, it
        // would fail its theme check.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val tabs = TabLayout(context)
        val configurator = LogTabConfigurator()
        // The tabs are only created, never added to the layout, since onConfigureTab sets the text
        // from the position alone.
        val request = tabs.newTab().also { configurator.onConfigureTab(it, 0) }
        val response = tabs.newTab().also { configurator.onConfigureTab(it, 1) }
        assertEquals("Request", request.text)
        assertEquals("Response", response.text)
    }
}
