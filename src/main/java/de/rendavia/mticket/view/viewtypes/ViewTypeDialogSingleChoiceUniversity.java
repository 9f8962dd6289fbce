/*
 * Adds a semester-type link to the university choice field. Each university choice may carry a
 * semester type id, which createChoices collects into a map. Selecting a university tells the
 * registered listeners its semester type. When this field itself hears of a type change, it
 * narrows getChoices to that type and resets its dialog.
 */
package de.rendavia.mticket.view.viewtypes;

import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import de.rendavia.mticket.model.manifest.SemesterInferfaces;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItem;
import de.rendavia.mticket.view.fieldtype.FieldTypeDefault;
import de.rendavia.mticket.view.viewtypes.content.Choice;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ViewTypeDialogSingleChoiceUniversity extends ViewTypeDialogSingleChoice implements SemesterInferfaces.SemesterTypeChangedProvider, SemesterInferfaces.SemesterTypeChangedListener {

    private static final String TAG = "ViewTypeDialogSingleChoiceUniversity";
    /**
     * 0 means no filter. Only values above 0 narrow the choice list.
     */
    private int mSemsterType = 0;
    /**
     * Maps a choice key to its semester type id. Choices with id 0 are left out.
     */
    private final HashMap<String, Integer> mUniToSemesterType = new HashMap<>();
    /**
     * The set ignores duplicate listeners. Iteration works on a snapshot, so listeners can be
     * added or removed during a notification.
     */
    private CopyOnWriteArraySet<SemesterInferfaces.SemesterTypeChangedListener> mSemesterChangedListeners = new CopyOnWriteArraySet<>();

    public ViewTypeDialogSingleChoiceUniversity(LayoutFieldManager layoutFieldManager) {
        // empty iconIdentifier, the icon is set in onCreateView
        super(layoutFieldManager, "");
    }

    @Override
    public List<Choice> createChoices() {
        List<Choice> choices = super.createChoices();

        for (Choice choice : choices) {
            // save mapping from Uni to Type
            if (choice.getSemesterTypeId() != 0) {
                mUniToSemesterType.put(choice.getKey(), choice.getSemesterTypeId());
            }
        }

        return choices;
    }

    @Override
    public List<Choice> getChoices() {
        List<Choice> choices = super.getChoices();

        // With a filter set, each call returns a new list of the matching choices. For example,
        // type 2 over ids [1, 2, 2] gives two items. The dialog positions and key lookups in the
        // parent class then refer to this narrowed list.
        if (mSemsterType > 0) {
            List<Choice> filteredChoices = new ArrayList<>(choices.size());
            for (Choice choice : choices) {
                if (choice.getSemesterTypeId() == mSemsterType) {
                    filteredChoices.add(choice);
                }
            }
            return filteredChoices;
        }

        return choices;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);

        // Listeners are notified whenever a choice is selected after the call. That includes a
        // rejected value that leaves an earlier selection in place.
        if (getSelectedChoice() != null) {
            notifySemesterTypeChanged();
        }
    }

    @Override
    public void setValueChoice(@Nullable Choice choice) {
        super.setValueChoice(choice);
        if (choice != null) {
            notifySemesterTypeChanged();
        }
    }

    @Override
    public boolean addSemesterTypeChangedListener(SemesterInferfaces.SemesterTypeChangedListener listener) {
        // Rejects null and this field itself. It returns false when the listener is already
        // registered.
        return listener != null && !listener.equals(this) && mSemesterChangedListeners.add(listener);
    }

    @Override
    public boolean removeSemesterTypeChangedListener(SemesterInferfaces.SemesterTypeChangedListener listener) {
        return mSemesterChangedListeners.remove(listener);
    }

    @Override
    public EosUiViewHolderListItem onCreateView(LayoutInflater layoutInflater, BaseLayoutField baseLayoutField) {
        EosUiListItem listItem = new EosUiListItem(getContext(), null, R.attr.eosUiListItemIconLabelStyle);
        EosUiViewHolderListItem holder = new EosUiViewHolderListItem(listItem);
        holder.setValueText(baseLayoutField.getLabel());
        holder.setIconLeftDrawable(getContext().getResources().getDrawable(R.drawable.eos_ui_ic_idcard));
        return holder;
    }

    @Override
    public void onSemesterTypeChanged(int value) {
        // Only a real change resets the dialog, because getChoices now filters differently from
        // the choice list the dialog was built with.
        if (value != mSemsterType) {
            mSemsterType = value;
            //update/reset dialog
            resetDialog();
        }
    }

    private void notifySemesterTypeChanged() {
        // Notifies only when the field type is FieldTypeDefault.
        if (getLayoutFieldManager().getFieldType() instanceof FieldTypeDefault) {
            // The selected choice's value string is looked up in the key map. A string with no
            // entry gives type 0.
            int semsterType = uniToSemesterType(getSelectedChoice().toValueString());
            for (SemesterInferfaces.SemesterTypeChangedListener semesterTypeChangedListener : mSemesterChangedListeners) {
                semesterTypeChangedListener.onSemesterTypeChanged(semsterType);
            }
        }
    }

    private int uniToSemesterType(String uni) {
        Integer value = mUniToSemesterType.get(uni);
        return value == null ? 0 : value;
    }
}
