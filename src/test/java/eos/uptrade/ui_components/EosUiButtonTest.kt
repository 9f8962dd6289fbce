/*
 * Checks the EOS buttons and slider as they are built from code or from an attribute set. It
 * covers the text and loading progress of the primary button, the fixed text of the PayPal button,
 * and a slider dragged with synthetic touch events until it completes and reverses.
 */
package eos.uptrade.ui_components

import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EosUiButtonTest {
    /**
     * The EOS theme wraps the application, so the theme attributes the components read can be
     * resolved.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_EosUi)

    @Test
    fun primaryButtonShowsItsTextAndLoadingShowsTheProgressOverIt() {
        // The text comes in as an XML-style attribute, the same way a layout would set it.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.eosUiButtonText, "Buy ticket").build()
        val button = EosUiButton(context, attrs)
        val progress = button.findViewById<View>(R.id.progressBar)
        assertEquals("Buy ticket", button.findViewById<TextView>(R.id.buttonText).text.toString())
        // The progress view is INVISIBLE, not GONE, before loading, so it keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, progress.visibility)

        button.isLoading = true

        assertEquals(View.VISIBLE, progress.visibility)
    }

    @Test
    fun payPalButtonShowsTheTextOfItsStyle() {
        val button = EosUiButtonPayPal(context)
        assertEquals("Pay with", button.findViewById<TextView>(R.id.buttonText).text.toString())
    }

    @Test
    fun dragPastTheSnapPointCompletesTheSlideAndTurnsTheSliderAround() {
        // Forward and reverse texts are set before the drag so that the label shown after the
        // reversal can be checked.
        val slider = EosUiSlider(context)
        slider.forwardText = "Check in"
        slider.reverseText = "Check out"
        var completed = 0
        slider.callback = object : EosUiSlider.Callback {
            override fun onSlideCompleted() { completed++ }
            override fun onReverseSlideCompleted() {}
        }
        // Measuring and laying out at 1000 by 200 gives the slider a track width that the drag
        // positions can be compared against.
        slider.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        slider.layout(0, 0, 1000, 200)

        // The drag goes from x 10 to x 900 of 1000, past the snap point, so releasing it completes
        // the slide.
        touch(slider, MotionEvent.ACTION_DOWN, 10f)
        touch(slider, MotionEvent.ACTION_MOVE, 900f)
        touch(slider, MotionEvent.ACTION_UP, 900f)

        // The callback runs exactly once for a single drag.
        assertEquals(1, completed)
        // After completing, the slider switches to its reverse type and shows reverseText.
        assertEquals(EosUiSlider.SliderType.SLIDER_REVERSE, slider.sliderType)
        assertEquals("Check out", slider.findViewById<TextView>(R.id.eos_ui_slider_text).text.toString())
    }

    /**
     * Each event uses the same down time and event time; y 100 is the middle of the 200-pixel
     * height, and the meta state is 0.
     */
    private fun touch(view: View, action: Int, x: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 100f, 0))
    }
}
