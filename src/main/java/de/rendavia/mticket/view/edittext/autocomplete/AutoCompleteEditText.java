/*
 * Turns typing into debounced candidate lookups for a drop-down edit field. Every text change
 * cancels pending work through cancelUpdate. When the text is at least one character long and is
 * not already a valid entry, it restarts a 500 ms timer that runs update. Subclasses supply the
 * adapter, the lookup in update and the validity rule. They pass results to setCandidates, which
 * refills the adapter and list, shows every candidate and opens the drop-down.
 */
package de.rendavia.mticket.view.edittext.autocomplete;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import de.rendavia.mticket.autocomplete.AutoCompleteResult;
import de.rendavia.mticket.view.edittext.LimitedEntryEditText;

import java.util.ArrayList;
import java.util.List;

public abstract class AutoCompleteEditText<T, R extends AutoCompleteResult<T>> extends LimitedEntryEditText implements AdapterView.OnItemClickListener {

    protected static final int DEFAULT_UPDATE_DELAY = 500;

    protected static final int AUTO_COMPLETE_START_LENGTH = 1;

    private final List<T> mCandidates = new ArrayList<>();
    private ArrayAdapter<T> mAdapter;
    private Runnable mUpdateRunnable;
    private int mUpdateDelay = DEFAULT_UPDATE_DELAY;

    public AutoCompleteEditText(Context context) {
        super(context);
        // Keeping one runnable instance lets removeCallbacks find exactly the callback that
        // postDelayed queued.
        mUpdateRunnable = this::update;
        init();
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mUpdateRunnable = this::update;
        init();
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mUpdateRunnable = this::update;
        init();
    }

    private void init() {
        mAdapter = createAdapter(mCandidates);

        getEditTextView().setThreshold(AUTO_COMPLETE_START_LENGTH);
        getEditTextView().setOnItemClickListener(this);
        getEditTextView().setAdapter(mAdapter);
    }

    public abstract ArrayAdapter<T> createAdapter(List<T> candidates);

    public List<T> getCandidates() {
        return mCandidates;
    }

    public void setCandidates(List<T> candidates) {
        // Auto-notify is off while the adapter is refilled, so the view is told once, at
        // notifyDataSetChanged, which also switches auto-notify back on.
        mAdapter.setNotifyOnChange(false);
        mAdapter.clear();
        if (candidates != null) {
            for (int i = 0, size = candidates.size(); i < size; i++) {
                mAdapter.add(candidates.get(i));
            }
        }

        mCandidates.clear();
        if (candidates != null) {
            mCandidates.addAll(candidates);
        }

        mAdapter.notifyDataSetChanged();
        // A null constraint makes the adapter's filter keep every new candidate instead of
        // narrowing them by the typed text.
        mAdapter.getFilter().filter(null);
        getEditTextView().setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        getEditTextView().showDropDown();
    }

    private void repostRunnable() {
        // Removing before posting restarts the delay on each change: three keys typed 200 ms apart
        // run update once, 500 ms after the last key.
        removeCallbacks(mUpdateRunnable);
        postDelayed(mUpdateRunnable, mUpdateDelay);
    }

    public abstract void cancelUpdate();

    public abstract void update();

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        AutocompleteAdapter adapter = (AutocompleteAdapter) parent.getAdapter();
        // Going through the adapter's itemToString makes the field text equal the chosen row, so
        // for locations the following afterTextChanged sees a valid entry and posts no lookup.
        String optionString = adapter.itemToString(parent.getItemAtPosition(position));
        setText(optionString);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        cancelUpdate();
        if (editable != null && editable.length() >= AUTO_COMPLETE_START_LENGTH && !isEntryValid(editable)) {
            repostRunnable();
        }
    }
}
