/*
 * Radio-group listener that forwards every checked change to the fragment's static
 * onAnswerSelected handler. It passes along the question item and fragment captured at
 * construction, together with the group and the checked id.
 */
package talnolor;

import android.widget.RadioGroup;

import com.siemens.sdk.flow.loyalty.data.LoyaltyQuestionItem;
import com.siemens.sdk.flow.loyalty.presentation.feedback.LoyaltyFeedbackFragment;

public final class LoyaltyRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final LoyaltyQuestionItem item;
    public final LoyaltyFeedbackFragment fragment;

    public LoyaltyRadioListener(LoyaltyFeedbackFragment fragment, LoyaltyQuestionItem item) {
        this.item = item;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        LoyaltyFeedbackFragment.onAnswerSelected(this.item, this.fragment, radioGroup, i);
    }
}
