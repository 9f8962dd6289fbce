/*
 * Renders location candidates as single text rows in the autocomplete drop-down, each labelled
 * with its complete name.
 */
package de.rendavia.mticket.view.edittext.autocomplete.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.rendavia.mticket.model.location.BaseLocation;
import de.rendavia.mticket.view.edittext.autocomplete.AutocompleteAdapter;
import de.tickeos.mobile.android.R;

import java.util.List;

public class LocationListAdapter extends AutocompleteAdapter<BaseLocation> {

    public LocationListAdapter(Context context, List<BaseLocation> objects) {
        super(context, R.layout.eos_ms_tickeos_autocomplete_location_row, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; a new row is inflated with the parent for layout
            // params but not attached, because the list adds adapter views itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.eos_ms_tickeos_autocomplete_location_row, parent, false);
        }

        ((TextView) convertView.findViewById(R.id.tickeos_autocomplete_location_row_text)).setText(itemToString(getItem(position)));
        return convertView;
    }

    @Override
    public String itemToString(BaseLocation location) {
        // The same string fills the row and is written into the field when the row is chosen, so
        // the chosen text matches a candidate name.
        return location.getCompleteName();
    }
}
