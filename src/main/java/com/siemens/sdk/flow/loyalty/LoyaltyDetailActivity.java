/*
 * Decodes the campaign entry from the loyaltyData extra with the shared Gson and titles the screen
 * from feature_activity_name. It then fills the title view with the campaign's label and the text
 * view with its description, rendered as HTML. getLabel turns a null label or description into
 * empty text.
 */
package com.siemens.sdk.flow.loyalty;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.siemens.sdk.flow.R;
import com.siemens.sdk.flow.loyalty.data.LoyaltyCampaignInfo;
import com.siemens.sdk.flow.utils.Utils;

/**
 * Shows one loyalty campaign (the extra loyaltyData, as JSON): its name and description.
 */
public class LoyaltyDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the two text views are not found.
        setContentView(R.layout.loyalty_activity_detail);
        Utils utils = Utils.getInstance();
        // Both views below call info.getLoyaltyCampaignRef() directly, so the extra must decode to
        // an entry with a campaign reference.
        LoyaltyCampaignInfo info = utils.getGson().fromJson(getIntent().getStringExtra("loyaltyData"), LoyaltyCampaignInfo.class);
        setTitle(getIntent().getStringExtra("feature_activity_name"));
        ((TextView) findViewById(R.id.loyalty_detail_title)).setText(utils.getLabel(info.getLoyaltyCampaignRef().getCampaignLabel()));
        ((TextView) findViewById(R.id.loyalty_detail_text)).setText(Html.fromHtml(utils.getLabel(info.getLoyaltyCampaignRef().getDescription())));
    }
}
