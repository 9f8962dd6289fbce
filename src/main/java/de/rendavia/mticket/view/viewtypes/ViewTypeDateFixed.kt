/*
 * Backs a fixed-date field with a ValidationDateSlider and fills the slider with semesters loaded
 * off the main thread. The init block must inject dependencies before the coroutine scope is
 * built, because that scope uses the injected io dispatcher. createSlider loads semesters for the
 * slider's type, sets date limits, initialises the slider and refreshes the view on the main
 * dispatcher. A semester type change reloads the list and resets the calendar. Whether the field
 * is enabled follows slider.isChangeable throughout.
 */
package de.rendavia.mticket.view.viewtypes

import androidx.appcompat.app.AlertDialog
import de.rendavia.mticket.buyticket.semester.SemesterRepository
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.manifest.SemesterInferfaces
import de.rendavia.mticket.model.price.ValidationError
import de.rendavia.mticket.utils.CoDispatchers
import de.rendavia.mticket.view.LayoutFieldManager
import de.rendavia.mticket.view.dateslider.ValidationDateSlider
import de.tickeos.mobile.android.R
import com.google.gson.JsonObject
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat

class ViewTypeDateFixed(view: LayoutFieldManager) : ViewTypeDate(view), SemesterInferfaces.SemesterTypeChangedListener {
    private val TAG = ViewTypeDateFixed::class.java.simpleName

    @Inject
    lateinit var semesterRepository: SemesterRepository

    @Inject
    lateinit var coDispatchers: CoDispatchers

    override fun getDefaultValueFromContent(): String? {
        val defaultValueFromContent = super.getDefaultValueFromContent()
        // The content default is also parsed into the internal calendar, so the value and the
        // calendar agree.
        defaultValueFromContent?.let { setValueToCalendarInternal(it) }
        return defaultValueFromContent
    }

    override fun putJsonValue(json: JsonObject, indexWenn: Boolean, result: Boolean) {
        // With the "Sofort" interval the field writes nothing into the request JSON.
        if (INTERVAL_SOFORT == slider.interval) {
            return
        }
        // If nothing was picked but the slider offers choices, its initial time is used so the
        // parent writes a date; with zero choices mCalendar stays null.
        if (mCalendar == null && slider.choices != 0) {
            mCalendar = slider.initialTime
        }
        super.putJsonValue(json, indexWenn, result)
    }

    /**
     * Set a value manually.
     *
     * @param value The calendar formatted value.
     */
    override fun setValue(value: String?) {
        // On a non-changeable slider the given value is ignored and the view is disabled instead.
        if (!slider.isChangeable) {
            setViewEnabled(false)
            return
        }
        super.setValue(value)
        if (hasValue()) {
            setValueToCalendarInternal(value)
        }
    }

    private val INTERVAL_SOFORT = "Sofort"

    init {
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    // created after injection, as it needs the injected dispatchers
    private var coroutineScope = CoroutineScope(coDispatchers.io)


    override fun createDialog(): AlertDialog? {
        return if (!slider.isChangeable) {
            setViewEnabled(false)
            null
        } else {
            super.createDialog()
        }
    }

    override fun createSlider(): ValidationDateSlider {
        val slider = ValidationDateSlider.newUninitedSlider(context, model.content, isChangable)

        // The slider is returned before this block finishes, so its semester list, title provider
        // and limits are filled in asynchronously before init runs.
        coroutineScope.launch {
            slider.semesterList = semesterRepository.getSemestersWithType(slider.getSemesterType())
            slider.titleProvider = this@ViewTypeDateFixed
            setValidatorDateLimits(slider)
            slider.init()

            withContext(coDispatchers.main) {
                updateView(viewHolder, defaultValue, 0)
            }
        }

        slider.setOnDateSetListener(this)
        return slider
    }


    override fun getDefaultValue(): String? {
        var date: String? = null
        // The calendar is always reset to the slider's initial time; if that is null, an
        // invalid-date error is set and null is returned.
        mCalendar = slider.initialTime
        mCalendar?.let {
            setValueCalendar(it)
            date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mCalendar?.time)
        } ?: run {
            setError(ValidationError(context.getString(R.string.eos_ms_validation_date_invalid)))
        }
        setViewEnabled(slider.isChangeable)
        return date
    }

    override fun onSemesterTypeChanged(semesterType: Int) {
        // A local copy makes the coroutine work on the slider that was current when the change
        // arrived.
        val slider: ValidationDateSlider = this.slider
        coroutineScope.launch {
            slider.semesterList = semesterRepository.getSemestersWithType(semesterType)

            withContext(coDispatchers.main) {
                val changedSuccessful = slider.changeSemesterType(semesterType)
                // If the slider rejects the new type, the enabled state, calendar and error are
                // left as they were.
                if (changedSuccessful) {
                    setViewEnabled(slider.isChangeable)

                    mCalendar = slider.initialTime

                    mCalendar?.let {
                        setValueCalendar(it)

                    } ?: run {
                        setError(ValidationError(context.getString(R.string.eos_ms_validation_date_invalid)))

                    }
                }
            }
        }
    }

    override fun setViewDisabledTemporary(disabledTemporary: Boolean) {
        // The argument is not used; enabled state always follows the slider.
        setViewEnabled(slider.isChangeable)
    }

}
