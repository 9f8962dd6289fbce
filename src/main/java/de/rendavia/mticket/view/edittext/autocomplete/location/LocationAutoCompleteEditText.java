/*
 * Fetches location suggestions from a server URL for the debounced lookups of its base class and
 * merges them with caller-supplied extra points. Queries shorter than three characters make no
 * request and reapply the last server points. Longer queries start a LocationAutoCompleteTask and
 * show the progress bar. When the newest task finishes, its points are stored in mAcPoints and the
 * merged list is pushed through setCandidates. Only one task is tracked at a time, and
 * cancelUpdate drops it before each text change. An entry counts as valid when it exactly matches
 * a candidate's complete name.
 */
package de.rendavia.mticket.view.edittext.autocomplete.location;

import android.content.Context;
import android.util.AttributeSet;

import de.rendavia.mticket.autocomplete.AutoCompleteResult;
import de.rendavia.mticket.model.location.BaseLocation;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.view.edittext.autocomplete.AutoCompleteEditText;
import de.rendavia.mticket.view.edittext.autocomplete.AutocompleteAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocationAutoCompleteEditText extends AutoCompleteEditText<BaseLocation, AutoCompleteResult<BaseLocation>> {

    private static final int REQUEST_MIN_LENGTH = 3;

    private String mUrl;
    private List<BaseLocation> mAdditionalPoints;
    private OnInvalidResponseListener mInvalidResponseListener;
    private LocationAutoCompleteTask mAsyncTask;
    /**
     * Last point list returned by the server, kept so applyCandidatesInternal can rebuild the
     * candidates when the extra points change or the text becomes short.
     */
    private List<BaseLocation> mAcPoints;

    public LocationAutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LocationAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationAutoCompleteEditText(Context context, String url) {
        super(context);
        mUrl = url;
    }

    private void applyCandidatesInternal() {
        // Extra points are first removed from the server list and then put at the front, so each
        // appears once and on top: server [A, B, C] with extras [B, X] gives [B, X, A, C].
        List<BaseLocation> candidates = newList(mAcPoints);
        if (mAdditionalPoints != null) {
            candidates.removeAll(mAdditionalPoints);
            candidates.addAll(0, mAdditionalPoints);
        }
        setCandidates(candidates);
    }

    @Override
    public AutocompleteAdapter<BaseLocation> createAdapter(List<BaseLocation> candidates) {
        return new LocationListAdapter(getContext(), candidates);
    }

    private static <T> List<T> newList(List<T> base) {
        if (base == null) {
            return new ArrayList<>();
        } else {
            return new ArrayList<>(base);
        }
    }


    @Override
    public void cancelUpdate() {
        if (mAsyncTask != null) {
            // Cancelling with interruption and clearing the field means a task still running fails
            // the identity check in its onPostExecute, and its result is discarded.
            mAsyncTask.cancel(true);
            mAsyncTask = null;
        }
    }

    @Override
    public void update() {
        // For example "Be" has two characters, so no request is made and the current points are
        // simply reapplied.
        if (getText().length() < REQUEST_MIN_LENGTH) {
            applyCandidatesInternal();
            return;
        }

        setProgressBarVisibile(true);

        mAsyncTask = new LocationAutoCompleteTask(getContext(), mUrl) {
            @Override
            public LocationAutoCompleteResult doInBackground(String... strings) {
                Thread.currentThread().setName("LocationAutoCompleteTask");
                return super.doInBackground(strings);
            }

            @Override
            public void onPostExecute(LocationAutoCompleteResult result) {
                super.onPostExecute(result);

                if (isCancelled()) {
                    return;
                }

                // A task replaced by a newer one, or dropped by cancelUpdate, leaves its result
                // unused and the progress bar to the current task.
                if (mAsyncTask != this) {
                    return;
                }

                setProgressBarVisibile(false);

                // A null result comes from an exception inside doInBackground; the candidates stay
                // as they were.
                if (result == null) {
                    return;
                }

                final List<BaseLocation> locationAutoCompletePoints = result.getAutocompleteResult();

                if (locationAutoCompletePoints == null) {
                    // no usable result: report the response to the listener
                    onInvalidResponse(result.getResponse());
                    return;
                }

                // Stored before applying so later calls to setAdditionalPoints or short-text
                // updates merge with these points.
                mAcPoints = locationAutoCompletePoints;
                applyCandidatesInternal();
            }
        };
        mAsyncTask.execute(getText().toString());
    }

    public BaseLocation getLocation() {
        for (BaseLocation pt : getCandidates()) {
            if (pt.getCompleteName().equals(getText())) {
                return pt;
            }
        }
        return null;
    }

    @Override
    public boolean isEntryValid(CharSequence input) {
        final String inputStr = input.toString();
        for (BaseLocation location : getCandidates()) {
            if (location.getCompleteName().equals(inputStr)) {
                return true;
            }
        }
        return false;
    }

    public void onInvalidResponse(BaseHttpResponse response) {
        if (mInvalidResponseListener != null) {
            mInvalidResponseListener.onInvalidResponse(response);
        }
    }

    public void setOnInvalidResponseListener(OnInvalidResponseListener invalidResponseListener) {
        mInvalidResponseListener = invalidResponseListener;
    }

    /**
     * Sets additional points which always appear on top of the candidates from the server (if any).
     *
     * @param list The list of points to appear on top.
     */
    public void setAdditionalPoints(List<BaseLocation> list) {
        mAdditionalPoints = list;
        applyCandidatesInternal();
    }

    public interface OnEmptyResponseListener {
        void onEmptyResponse();
    }

    public interface OnInvalidResponseListener {
        void onInvalidResponse(BaseHttpResponse response);
    }
}
