/*
 * Lists the slider's semesters whose begin lies inside the validity range as formatted dates in a
 * ListView, and lets the user pick one. updateSelection rebuilds the filtered, begin-sorted
 * mSemesterList and the chosen begin in mSelTime, which setSelectedSemester mirrors into
 * mInitialTime. Rows are built from mSemesterList in the same order, so a clicked row's position
 * indexes it directly. A row click commits at once through notifyDateSet, OK commits the current
 * selection and Cancel asks the slider to reset; each path dismisses the dialog, so setDialog must
 * have been called first.
 */
package de.rendavia.mticket.view.dateslider.interval;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.rendavia.mticket.model.manifest.Semester;
import de.rendavia.mticket.model.manifest.SemesterBeginComparator;
import de.rendavia.mticket.view.dateslider.ValidationDateSlider;
import de.tickeos.mobile.android.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class IntervalSemester extends Interval implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "IntervalSemester";
    private List<Semester> mSemesterList;
    /**
     * Begin of the chosen semester in milliseconds, or -1 when none is chosen; getSelectedTime
     * returns null for any negative value.
     */
    private long mSelTime = -1;
    private boolean mMultipleChoices = false;
    private ArrayAdapter<String> mAdapter = null;
    private ArrayList<String> mAdapterList = null;

    public IntervalSemester(ValidationDateSlider validationDateSlider) {
        super(validationDateSlider);
    }

    private void updateSelection() {
        boolean multipleChoices = false;
        ValidationDateSlider slider = getSlider();
        mSemesterList = new ArrayList<>(slider.getSemesterList());
        Calendar calendar = Calendar.getInstance();
        Iterator<Semester> it = mSemesterList.iterator();
        Semester selected = null;
        boolean isEmpty = true;
        while (it.hasNext()) {
            Semester semester = it.next();
            calendar.setTimeInMillis(semester.getBegin());
            if (slider.cmpValidity(calendar) != 0) {
                it.remove();
            } else {
                long selTime = mSelTime;
                // Keeps the semester whose begin equals the requested mSelTime. Until one matches,
                // the first in-range semester in the slider's order stands in. Example: with
                // begins A, B and C in range, an mSelTime equal to B's begin picks B, while one
                // matching none picks A.
                if ((selTime >= 0 && selTime == semester.getBegin()) || selected == null) {
                    selected = semester;
                }
                // Counts in-range semesters only far enough to know whether there are at least
                // two.
                if (isEmpty) {
                    isEmpty = false;
                } else {
                    multipleChoices = true;
                }
            }
        }
        // Sorting comes after the pick, so the fallback is first in the slider's order, not
        // necessarily the earliest begin.
        Collections.sort(mSemesterList, new SemesterBeginComparator());
        // With no semester in range this stores -1 and disables selection through
        // setInitialTime(null).
        setSelectedSemester(selected);
        mMultipleChoices = multipleChoices;
    }

    /**
     * Appends formatted begin dates in mSemesterList order, one row for each semester, so a row's
     * position is its semester's position.
     */
    private void updateSemesterList(ArrayList<String> arrayList) {
        DateFormat simpleDateFormat = getSimpleDateFormat();
        for (Semester next : mSemesterList) {
            String format = simpleDateFormat.format(new Date(next.getBegin()));
            arrayList.add(format);
        }
    }

    @Override
    public Calendar getSelectedTime() {
        if (mSelTime < 0) {
            return null;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(mSelTime);
        return instance;
    }

    @Override
    public CharSequence getTitle(Calendar calendar) {
        // Ignores the calendar; the title comes from the slider's title provider.
        return getSlider().getTitleProvider().getTitle();
    }

    @Override
    public View getView(Context context) {
        // The layout is cached by the base class, but each call builds a new row list and adapter
        // and replaces mAdapter and mAdapterList, which onSemesterTypeChanged later refills in
        // place.
        View inflate = super.getView(context);
        ListView listView = (ListView) inflate.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        ArrayList<String> arrayList = new ArrayList<>();
        updateSemesterList(arrayList);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, arrayList);
        listView.setAdapter(arrayAdapter);
        mAdapterList = arrayList;
        mAdapter = arrayAdapter;
        inflate.findViewById(R.id.tickeos_dateSliderOkButton).setOnClickListener(this);
        inflate.findViewById(R.id.tickeos_dateSliderCancelButton).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void initLimits() {
        updateSelection();
    }

    @Override
    public View initView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.eos_ms_tickeos_dialog_semester, null);
    }

    @Override
    public boolean isChangeable() {
        // True only when the last updateSelection kept at least two semesters.
        return mMultipleChoices;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tickeos_dateSliderCancelButton) {
            getSlider().resetToChosenTime();
            getDialog().dismiss();
        } else if (id == R.id.tickeos_dateSliderOkButton) {
            // The value sent may be null when no semester is in range.
            getSlider().notifyDateSet(getSelectedTime());
            getDialog().dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Relies on rows and mSemesterList sharing order, as updateSemesterList builds them.
        setSelectedSemester(mSemesterList.get(position));
        getSlider().notifyDateSet(getSelectedTime());
        getDialog().dismiss();
    }

    @Override
    public void onSemesterTypeChanged() {
        updateSelection();
        ArrayAdapter<String> arrayAdapter = mAdapter;
        // Before getView there is no adapter and only the selection is recomputed. After it, the
        // adapter's own list is cleared and refilled so the rows match the new mSemesterList.
        if (arrayAdapter != null) {
            mAdapterList.clear();
            updateSemesterList(mAdapterList);
            arrayAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectedSemester(Semester semester) {
        Calendar calendar;
        if (semester == null) {
            mSelTime = -1;
        } else {
            mSelTime = semester.getBegin();
        }
        long selTime = mSelTime;
        if (selTime >= 0) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mSelTime);
        } else {
            calendar = null;
        }
        // A null calendar leaves mInitialTime as it was and only clears the selectable flag.
        setInitialTime(calendar);
    }

    @Override
    public void setSelectedTime(Calendar calendar) {
        if (calendar == null) {
            mSelTime = -1;
        } else {
            mSelTime = calendar.getTimeInMillis();
        }
        // The stored time survives only if it equals an in-range semester's begin; otherwise it is
        // replaced by the fallback semester's begin.
        updateSelection();
    }
}
