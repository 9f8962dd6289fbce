/*
 * Forwards each click to the static method o of PoiDetailsFragment, passing the stored target,
 * which must be a PoiDetailsFragment, and the clicked view.
 */
package talnolor;

import android.view.View;

import com.siemens.sdk.flow.poi.presentation.details.PoiDetailsFragment;

public final class PoiDetailsClickListener implements View.OnClickListener {

    public final Object target;

    public PoiDetailsClickListener(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        PoiDetailsFragment.o((PoiDetailsFragment) this.target, view);
    }
}
