package de.rendavia.mticket.autocomplete;

import de.rendavia.mticket.request.BaseHttpResponse;

import java.util.List;

/**
 * The suggestions an autocomplete request found (null when the response held none it could use),
 * with the response itself.
 */
public class AutoCompleteResult<T> {

    private final BaseHttpResponse mResponse;
    private final List<T> mAutocompleteResult;

    public AutoCompleteResult(BaseHttpResponse response, List<T> autocompleteResult) {
        mResponse = response;
        mAutocompleteResult = autocompleteResult;
    }

    public BaseHttpResponse getResponse() {
        return mResponse;
    }

    public List<T> getAutocompleteResult() {
        return mAutocompleteResult;
    }
}
