package de.rendavia.mticket.view.edittext.autocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The suggestions of an autocomplete field; itemToString gives the text a picked item puts into
 * the field.
 */
public abstract class AutocompleteAdapter<T> extends ArrayAdapter<T> {

    public AutocompleteAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public abstract String itemToString(T item);
}
