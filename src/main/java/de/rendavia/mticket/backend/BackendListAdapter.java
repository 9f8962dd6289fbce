/*
 * Shows backend names in a list and acts as a SectionIndexer in which every row is its own
 * section, labelled by the first three characters of its name.
 */
package de.rendavia.mticket.backend;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

public class BackendListAdapter extends ArrayAdapter<CharSequence> implements SectionIndexer {

    private CharSequence[] mBackendNames;

    public BackendListAdapter(Context context, int resource, int textViewResourceId,
            CharSequence[] backendNames) {
        super(context, resource, textViewResourceId, backendNames);
        this.mBackendNames = backendNames;
    }

    @Override
    public int getPositionForSection(int section) {
        return section;
    }

    @Override
    public int getSectionForPosition(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[mBackendNames.length];
        int i = 0;
        for (CharSequence sequence : mBackendNames) {
            // Each name needs at least three characters, or subSequence throws; a name such as
            // "Alpha" gives the label "Alp".
            sections[i++] = String.valueOf(sequence.subSequence(0, 3));
        }
        return sections;
    }
}
