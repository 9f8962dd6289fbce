/*
 * A swipe-to-confirm slider: a ConstraintLayout that inflates a card holding a draggable thumb, a
 * tail bar behind it, a title and subtitle block and a progress overlay. The thumb's and text
 * block's touch listeners only record which child saw ACTION_DOWN; this view's onTouchEvent then
 * drags the thumb, and on release it either snaps the thumb to the far end and fires Callback, or
 * sends it back. sliderType and isCheckedIn together hold the resting end, and
 * animateSliderToLeft/Right keep them, the texts, the icon and the text margins in step.
 * Animations start only once the view is laid out, and onLayout places the thumb for the current
 * state.
 */
package eos.uptrade.ui_components

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.theme.overlay.MaterialThemeOverlay

/**
 * Wraps the context with MaterialThemeOverlay before the superclass sees it, so any theme overlay
 * named in attrs or the default style applies to the inflated children.
 */
class EosUiSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.eosUiSliderStyle
) : ConstraintLayout(
    MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, DEF_STYLE_RES),
    attrs,
    defStyleAttr
) {

    companion object {
        /**
         * Full slides and the tail shrink use the long duration; hint nudges use the short one.
         */
        const val ANIM_DURATION = 1700L
        const val ANIM_DURATION_SHORT = 400L
        private val DEF_STYLE_RES = R.style.EosUi_Widget_Slider
    }

    private val density = resources.displayMetrics.density
    /**
     * Evaluates to 0 px, so the thumb's leftmost position is x = 0.
     */
    private val padding = 0 * density
    private val slider: CardView
    private val textsLayout: LinearLayout
    private val title: TextView
    private val subtitle: TextView
    private val progressbar: ProgressBar
    private val progressbarBackground: View
    private val thumb: View
    private val thumbTail: View
    private val thumbIcon: ImageView
    private var isDragEnabled: Boolean = true
    /**
     * Reset to null when its animation ends or is cancelled, so a non-null value means a thumb
     * animation is running.
     */
    private var thumbAnimator: ValueAnimator? = null
    /**
     * While this is non-null, deferredTailAnim returns without starting another tail animation.
     */
    private var tailAnimator: ValueAnimator? = null

    var callback: Callback? = null

    /**
     * The setter acts only on a real change, and then runs updateSlider to move the thumb and
     * refresh texts, icon and tail for the new end.
     */
    var sliderType: SliderType? = null
        set(value) {
            if (field != value) {
                field = value
                updateSlider()
            }
        }

    /**
     * Offset between the finger's raw X and thumb.x at ACTION_DOWN, so the thumb keeps the point
     * where it was grabbed while dragging.
     */
    private var startTouchX = 0f
    private var isSliding = false
    /**
     * True while the thumb rests at the right end; it selects the reverse text, subtitle and icon,
     * and the tail's anchor side.
     */
    private var isCheckedIn = false

    /**
     * Flag Has button been touched or not
     */
    private var buttonTouched = false

    /**
     * Flag Has bg been touched or not
     */
    private var bgTouched = false

    /**
     * Fraction of the view width a drag must pass to snap. Example: width 1000, thumb 100, 0.75: a
     * forward drag snaps when x + 100 > 750, i.e. x > 650; a reverse drag snaps left when x < 250.
     */
    var snapPercent = 0.75f

    var reverseText: CharSequence? = null
        set(value) {
            field = value
            updateTitle()
        }

    var forwardText: CharSequence? = null
        set(value) {
            field = value
            updateTitle()
        }

    var reverseSubtitleText: CharSequence? = null
        set(value) {
            field = value
            updateSubtitle()
        }

    var forwardSubtitleText: CharSequence? = null
        set(value) {
            field = value
            updateSubtitle()
        }


    /**
     * Showing progress also turns dragging off, which animates the thumb back to its resting end;
     * clearing it only turns dragging back on.
     */
    var isLoading: Boolean = false
        set(value) {
            field = value

            progressbar.visibility = if (value) View.VISIBLE else View.GONE
            progressbarBackground.visibility = if (value) View.VISIBLE else View.GONE

            setDragEnabled(!field)

        }

    var reverseIconDrawable: Drawable? = null
        set(value) {
            field = value
            updateIcon()
        }

    var forwardIconDrawable: Drawable? = null
        set(value) {
            field = value
            updateIcon()
        }


    init {
        var titleText: CharSequence? = null

        // Read against defStyleAttr and DEF_STYLE_RES, so values set in XML win over the theme's
        // style, which wins over the widget's default style.
        val typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.EosUiSlider, defStyleAttr,
            DEF_STYLE_RES)

        // Must run before the findViewById calls below, which look up views from this layout.
        View.inflate(this.context, R.layout.eos_ui_slider, this)

        slider = findViewById(R.id.eos_ui_slider)
        textsLayout = findViewById(R.id.eos_ui_slider_texts)
        title = findViewById(R.id.eos_ui_slider_text)
        subtitle = findViewById(R.id.eos_ui_slider_subtitle)
        progressbar = findViewById(R.id.eos_ui_slider_progressBar)
        progressbarBackground = findViewById(R.id.eos_ui_slider_progressBarBG)
        thumb = findViewById(R.id.eos_ui_slider_thumb)
        thumbTail = findViewById(R.id.eos_ui_slider_thumb_tail)
        thumbIcon = findViewById(R.id.eos_ui_slider_thumb_icon)

        //The cards children should be drawn outside of the borders to the padding
        clipChildren = false
        //The cards children should be drawn on top of the padding
        clipToPadding = false

        elevation = R.attr.eosUiDimButtonElevation.resolveDimension(this.context)

        // Attribute value 1 selects the reverse type; any other value, including the default 0,
        // selects the forward type. The setter runs updateSlider now, but before layout, so no
        // animation starts.
        sliderType = if (typedArray.getInteger(R.styleable.EosUiSlider_eosUiSliderType, 0) == 1)
            SliderType.SLIDER_REVERSE else SliderType.SLIDER

        titleText = typedArray.getString(R.styleable.EosUiSlider_android_text)
        val forwardTextGettingAttr =
            typedArray.getString(R.styleable.EosUiSlider_eosUiSliderForwardText)

        // A non-blank android:text takes precedence over the dedicated forward-text attribute.
        forwardText = if(!titleText.isNullOrBlank()) {
            titleText
        } else {
             forwardTextGettingAttr
        }

        reverseText = typedArray.getString(R.styleable.EosUiSlider_eosUiSliderReverseText)
        forwardSubtitleText = typedArray.getString(R.styleable.EosUiSlider_eosUiSliderForwardSubtitle)
        reverseSubtitleText = typedArray.getString(R.styleable.EosUiSlider_eosUiSliderReverseSubtitle)
        // Falls back to double-chevron icons when the icon attributes are absent.
        reverseIconDrawable = typedArray.getDrawable(R.styleable.EosUiSlider_eosUiSliderReverseIcon)
            ?: ContextCompat.getDrawable(
                this.context,
                R.drawable.eos_ui_ic_chevron_left_double
            )
        forwardIconDrawable = typedArray.getDrawable(R.styleable.EosUiSlider_eosUiSliderForwardIcon)
            ?: ContextCompat.getDrawable(
                this.context,
                R.drawable.eos_ui_ic_chevron_right_double
            )

        snapPercent = typedArray.getFloat(R.styleable.EosUiSlider_eosUiSliderSnapPos, 0.75f)

        // Returning false leaves the event to normal dispatch; if no child consumes the DOWN, it
        // reaches this view's onTouchEvent with the flag already set.
        thumb.setOnTouchListener { _, event ->

            if (event.action == ACTION_DOWN) {
                buttonTouched = true
            }

            return@setOnTouchListener false
        }

        textsLayout.setOnTouchListener { _, event ->
            if (event.action == ACTION_DOWN) {
                bgTouched = true
            }

            return@setOnTouchListener false
        }

        // Keeps isCheckedIn in line with the type read from the attributes.
        isCheckedIn = (sliderType == SliderType.SLIDER_REVERSE)
        thumb.x = padding

        // Recycled only after the last attribute read.
        typedArray.recycle()

    }

    /**
     * Nudges the thumb a short way from its resting end toward the other end, as a hint after a
     * tap on the text.
     */
    private fun animateSliderHint() {
        if (sliderType == SliderType.SLIDER) {
            animateThumb(SliderAnimationTypes.HINT_RIGHT_SLIDE, ANIM_DURATION_SHORT)
        } else {
            animateThumb(SliderAnimationTypes.HINT_LEFT_SLIDE, ANIM_DURATION_SHORT)
        }
    }

    /**
     * Sends the thumb back to its resting end after a hint.
     */
    private fun animateSliderHintReturn() {
        if (sliderType == SliderType.SLIDER) {
            animateThumb(
                SliderAnimationTypes.FULL_LEFT_SLIDE,
                ANIM_DURATION_SHORT
            )
        } else {
            animateThumb(
                SliderAnimationTypes.FULL_RIGHT_SLIDE,
                ANIM_DURATION_SHORT
            )
        }

    }

    private fun animateSliderToLeft() {
        animateThumb(SliderAnimationTypes.FULL_LEFT_SLIDE, ANIM_DURATION)
        isCheckedIn = false
        sliderType = SliderType.SLIDER
        setHorizontalMargins(textsLayout, thumb.width, 0)
        updateTitle()
        updateSubtitle()
        updateIcon()
    }

    private fun animateSliderToRight() {
        animateThumb(SliderAnimationTypes.FULL_RIGHT_SLIDE, ANIM_DURATION)
        isCheckedIn = true
        sliderType = SliderType.SLIDER_REVERSE
        setHorizontalMargins(textsLayout, 0, thumb.width)
        updateTitle()
        updateSubtitle()
        updateIcon()
    }

    /**
     * Target positions for a 1000 px card and 100 px thumb: hintOffset is 66, so HINT_RIGHT goes
     * to 66, HINT_LEFT to 834, FULL_RIGHT to 900 and FULL_LEFT to 0. A running thumb animation is
     * cancelled first so only one drives thumb.x, and each frame also resizes the tail.
     */
    private fun animateThumb(type: SliderAnimationTypes, duration: Long) {

        val parentWidth = slider.width.toFloat()
        val hintOffset = parentWidth * 0.066f

        val targetX = when (type) {
            SliderAnimationTypes.FULL_LEFT_SLIDE -> padding
            SliderAnimationTypes.HINT_LEFT_SLIDE -> parentWidth - thumb.width - hintOffset
            SliderAnimationTypes.HINT_RIGHT_SLIDE -> hintOffset
            SliderAnimationTypes.FULL_RIGHT_SLIDE -> parentWidth - thumb.width
        }

        // Before layout the widths are 0, so nothing moves here; onLayout places the thumb later.
        if (isLaidOut) {
            thumbAnimator?.cancel()
            thumbAnimator = ValueAnimator.ofFloat(thumb.x, targetX)
            thumbAnimator?.interpolator = DecelerateInterpolator(2.6f)
            thumbAnimator?.duration = duration
            thumbAnimator?.addUpdateListener { anim ->
                thumb.x = anim.animatedValue as Float
                updateTail()
            }

            thumbAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    thumbAnimator = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    thumbAnimator = null
                }

                override fun onAnimationStart(animation: Animator) {}

            })

            thumbAnimator?.start()
        }

    }

    /**
     * Deferred execution of tail animation
     */
    private fun deferredTailAnim() {

        if (tailAnimator != null) return

        if (isLaidOut) {
            tailAnimator?.cancel()
            // The same params object is changed in place on every frame, so requestLayout is
            // needed for the new width to show.
            val tailLayoutParams = thumbTail.layoutParams as ConstraintLayout.LayoutParams
            tailAnimator = ValueAnimator.ofInt(tailLayoutParams.width, 0)

            tailAnimator?.addUpdateListener { anim ->
                tailLayoutParams.width = anim.animatedValue as Int
                thumbTail.requestLayout()
            }

            tailAnimator?.duration = ANIM_DURATION

            // After the shrink, the tail's match-constraint width mode is set to spread.
            tailAnimator?.doOnEnd {
                tailLayoutParams.matchConstraintDefaultWidth =
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
            }

            tailAnimator?.start()
        }

    }

    /**
     * Only a change has an effect. Disabling sends the thumb back to the end that isCheckedIn
     * names; enabling moves nothing.
     */
    private fun setDragEnabled(enabled: Boolean) {
        if (isDragEnabled != enabled) {
            isDragEnabled = enabled

            if (!isDragEnabled) {
                if (isCheckedIn) {
                    animateThumb(SliderAnimationTypes.FULL_RIGHT_SLIDE, ANIM_DURATION)
                } else {
                    animateThumb(SliderAnimationTypes.FULL_LEFT_SLIDE, ANIM_DURATION)
                }
            }

        }
    }

    /**
     * Sets both horizontal anchors and width 0 (match constraint), so the constraints decide the
     * width until updateTail sets an explicit width.
     */
    private fun setHorizontalConstraints(
        slider: View,
        startToStart: Int,
        endToEnd: Int
    ): ConstraintLayout.LayoutParams {

        return (slider.layoutParams as ConstraintLayout.LayoutParams).also {
            it.startToStart = startToStart
            it.endToEnd = endToEnd
            slider.layoutParams.width = 0
            slider.layoutParams = it
            slider.requestLayout()
        }

    }

    /**
     * The margin equals the thumb width on the side where the thumb rests, so the centred text
     * stays clear of it.
     */
    private fun setHorizontalMargins(textsLayout: LinearLayout, start: Int, end: Int) {
        val marginLayoutParams = textsLayout.layoutParams as ConstraintLayout.LayoutParams
        marginLayoutParams.marginStart = start
        marginLayoutParams.marginEnd = end
        textsLayout.layoutParams = marginLayoutParams
        textsLayout.gravity = Gravity.CENTER
        textsLayout.requestLayout()

    }

    /**
     * In ConstraintLayout params, MATCH_PARENT (-1) equals UNSET and 0 equals PARENT_ID. So when
     * checked in, only the tail's end is tied to the parent's end; otherwise only its start is
     * tied to the parent's start.
     */
    private fun switchConstraints() {
        if (isCheckedIn) {
            setHorizontalConstraints(thumbTail, ConstraintLayout.LayoutParams.MATCH_PARENT, 0)
        } else {
            setHorizontalConstraints(thumbTail, 0, ConstraintLayout.LayoutParams.MATCH_PARENT)
        }
    }

    private fun updateIcon() {
        thumbIcon.setImageDrawable(if (isCheckedIn) reverseIconDrawable else forwardIconDrawable)
    }

    /**
     * Moves to the end named by sliderType, then shrinks and re-anchors the tail for that end.
     */
    private fun updateSlider() {
        if (sliderType == SliderType.SLIDER) {
            animateSliderToLeft()
        } else {
            animateSliderToRight()
        }
        deferredTailAnim()
        switchConstraints()
    }

    private fun updateSubtitle() {
        if (isCheckedIn) {
            subtitle.text = reverseSubtitleText
            subtitle.isVisible = !reverseSubtitleText.isNullOrBlank()
        } else {
            subtitle.text = forwardSubtitleText
            subtitle.isVisible = !forwardSubtitleText.isNullOrBlank()
        }
    }

    /**
     * The tail spans from the thumb to the resting edge. Example: card 1000, thumb 100 at x 300:
     * not checked in gives 300 + 100 = 400, checked in gives 1000 - 300 = 700.
     */
    private fun updateTail() {
        if (isCheckedIn) {
            thumbTail.layoutParams.width = slider.width - thumb.x.toInt()
            thumbTail.requestLayout()
        } else {
            thumbTail.layoutParams.width = thumb.x.toInt() + thumb.width
            thumbTail.requestLayout()
        }

        invalidate()
    }

    private fun updateTitle() {
        title.text = if (isCheckedIn) reverseText else forwardText
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // On a size change the thumb jumps to its resting end, and the animators that updateSlider
        // starts are cancelled at once, so the thumb stays there instead of animating.
        if (changed) {

            val targetX =
                if (isCheckedIn) width - padding - thumb.width else padding

            thumb.x = targetX
            updateSlider()

            thumbAnimator?.cancel()
            tailAnimator?.cancel()
        }

    }

    /**
     * With dragging off, both touch flags are cleared and nothing is consumed; a disabled view
     * also consumes nothing.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        if (!isDragEnabled) {
            buttonTouched = false
            bgTouched = false
            return false
        } else if (!isEnabled) {
            return false
        }

        if (event?.action == ACTION_DOWN) {
            if (buttonTouched) {
                isSliding = true
                startTouchX = event.rawX - thumb.x
                // Stops scrolling parents from taking over the gesture while the thumb is dragged.
                requestDisallowInterceptTouchEvent(true)
                thumbAnimator?.cancel()
                tailAnimator?.cancel()
                buttonTouched = false
                return true
            } else if (bgTouched) {
                isSliding = false
                animateSliderHint()
                return true
            }
        } else if (event?.action == ACTION_MOVE) {
            if (isSliding) {
                val target = event.rawX - startTouchX
                // Keeps the thumb inside the view. Example: width 1000, thumb 100: x is clamped to
                // 0..900.
                val max = width - padding - thumb.width
                thumb.x = target.coerceIn(padding, max)
                updateTail()
                return true
            }
        } else if (event?.action == ACTION_UP) {
            if (isSliding) {
                // A reverse drag completes when the thumb is pulled far enough left; a forward
                // drag when its right edge passes snapPercent of the width. Otherwise the thumb
                // goes back to the end it came from and no callback runs.
                if (sliderType == SliderType.SLIDER_REVERSE) {
                    if (thumb.x < (1f - snapPercent) * width) {
                        animateSliderToLeft()
                        deferredTailAnim()
                        switchConstraints()
                        callback?.onReverseSlideCompleted()
                    } else {
                        animateSliderToRight()
                    }
                } else {
                    if (thumb.x + thumb.width > width * snapPercent) {
                        animateSliderToRight()
                        deferredTailAnim()
                        switchConstraints()
                        callback?.onSlideCompleted()
                    } else {
                        animateSliderToLeft()
                    }
                }
                isSliding = false
                return true
            } else if (bgTouched) {
                animateSliderHintReturn()
                bgTouched = false
                return true
            }
        } else if (event?.action == ACTION_CANCEL) {
            isSliding = false
            animateSliderHintReturn()
            bgTouched = false
            return true
        }

        // Other actions, and a DOWN not flagged by the thumb or text listeners, are left
        // unconsumed.
        return false
    }


    /**
     * The resource is resolved through this view's context, and the property setter refreshes the
     * thumb icon.
     */
    fun setForwardIconDrawableRes(res: Int) {
        forwardIconDrawable = ContextCompat.getDrawable(context, res)
    }

    fun setReverseIconDrawableRes(res: Int) {
        reverseIconDrawable = ContextCompat.getDrawable(context, res)
    }

    /**
     * Called only after a drag passes the snap point, not when the thumb returns or a hint plays.
     */
    interface Callback {
        fun onSlideCompleted()
        fun onReverseSlideCompleted()
    }

    /**
     * SLIDER rests at the left and completes with a drag to the right; SLIDER_REVERSE rests at the
     * right and completes with a drag to the left.
     */
    enum class SliderType {
        SLIDER,
        SLIDER_REVERSE
    }

    /**
     * FULL slides go to an end of the card; HINT slides stop a short offset in from the opposite
     * end.
     */
    enum class SliderAnimationTypes {
        FULL_RIGHT_SLIDE,
        FULL_LEFT_SLIDE,
        HINT_RIGHT_SLIDE,
        HINT_LEFT_SLIDE
    }

}
