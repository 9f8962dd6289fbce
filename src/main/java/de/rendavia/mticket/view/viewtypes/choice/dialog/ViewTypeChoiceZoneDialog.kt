/*
 * Collects several zone entries in one dialog, one text input per zone, where the first
 * numberOfRequiredZones inputs are mandatory. The init block inflates the layout, adds the inputs
 * with their prefill values and sets up the buttons. show() must run before the positive button
 * can be replaced. The replacement handler validates the inputs and then reports the sorted values
 * as a Positive result, while the neutral button reports Neutral.
 */
package de.rendavia.mticket.view.viewtypes.choice.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import de.rendavia.mticket.utils.ZoneSortUtils
import de.rendavia.mticket.view.edittext.zone.EosUiZoneTextInput
import de.tickeos.mobile.android.R

class ViewTypeChoiceZoneDialog(
    context: Context,
    callback: DialogCallback<List<String>>,
    title: String,
    type: String,
    private val numberOfRequiredZones: Int,
    numberOfZones: Int,
    maxChoiceWidth: Int,
    choiceFlags: Int,
    prefillValues: List<String> = emptyList()
) : ViewTypeDialog<List<String>>(
    context = context,
    callback = callback,
    title = title
), DialogInterface.OnClickListener {

    private val zoneList: LinearLayout

    init {
        val contentView = View.inflate(context, R.layout.eos_ms_dialog_zones, null)
        zoneList = contentView.findViewById(R.id.zoneListContainer)

        for (i in 0 until numberOfZones) {
            // A missing prefill entry gives an empty field, so with three zones and one prefill
            // value, the second and third inputs start empty.
            val zoneInputBox = EosUiZoneTextInput(context, R.string.eos_ms_text_default_value,
                                                  prefillValues.getOrElse(i) { "" }.trim(),
                                                  type, maxChoiceWidth, choiceFlags)

            // Inputs from index numberOfRequiredZones upward are optional, so with 2 required
            // zones, inputs 2 and later get the optional hint.
            if (i > numberOfRequiredZones - 1) {
                zoneInputBox.setHint(R.string.eos_ms_optional_value)
            }
            zoneList.addView(zoneInputBox)
        }
        setContentView(contentView)
        setPositiveButton(R.string.eos_ms_dialog_set, this)
        setNeutralButton(R.string.eos_ms_dialog_cancel, this)
    }

    private val fieldValues: List<String>
        get() {
            val zones = mutableListOf<String>()
            // Only EosUiZoneTextInput children count, and a null text is skipped while an empty
            // one is kept.
            zoneList.children.forEach { child ->
                if (child is EosUiZoneTextInput) {
                    val zone = child.text
                    zone?.let {
                        zones.add(zone.toString())
                    }
                }
            }
            return ZoneSortUtils.sortZones(zones)
        }

    private fun validateFields(): Boolean {
        var invalid = false
        // The loop visits every input so each missing required field gets its own error; invalid
        // optional fields are not flagged.
        zoneList.children.forEachIndexed { index, view ->
            if (view is EosUiZoneTextInput) {
                if (!view.isContentValid()) {
                    if (index < numberOfRequiredZones) {
                        invalid = true
                        view.error = context.getString(R.string.eos_ms_field_required)
                    }
                }
            }
        }
        return !invalid
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Positive clicks are ignored here because show() installs its own handler for that
        // button.
        if (which == DialogInterface.BUTTON_NEUTRAL)
            callback?.onDialogFinished(DialogResult.Neutral())
    }

    override fun show() {
        super.show()
        // replaces the default listener so the dialog stays open while required zones are missing
        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
            if (validateFields()) {
                dismiss()
                callback?.onDialogFinished(DialogResult.Positive(fieldValues))
            }
        }
    }
}
