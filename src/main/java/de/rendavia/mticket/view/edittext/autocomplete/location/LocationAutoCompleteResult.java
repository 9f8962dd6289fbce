/*
 * Autocomplete result whose items are locations, built from the HTTP response and the location
 * list that came with it.
 */
package de.rendavia.mticket.view.edittext.autocomplete.location;

import de.rendavia.mticket.autocomplete.AutoCompleteResult;
import de.rendavia.mticket.model.location.BaseLocation;
import de.rendavia.mticket.request.BaseHttpResponse;

import java.util.List;

public class LocationAutoCompleteResult extends AutoCompleteResult<BaseLocation> {

    public LocationAutoCompleteResult(BaseHttpResponse response, List<BaseLocation> locations) {
        super(response, locations);
    }
}
