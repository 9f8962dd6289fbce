/*
 * Renders rows of LoyaltyCampaignsAdapter2 under Robolectric from two campaigns that Gson reads
 * out of one JSON array, and checks what each row shows by view id. The first test gets both rows
 * with no view to reuse, then clicks the tier row and inspects the activity it started. The second
 * test hands the first row's view back for the second row, so values bound for one campaign must
 * not stay in the other's row.
 */
package com.siemens.sdk.flow.loyalty

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import com.siemens.sdk.flow.R
import com.siemens.sdk.flow.loyalty.data.LoyaltyCampaignInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The loyalty campaign list: each row shows the user's progress toward the reward (or, for tier
 * campaigns, toward the next tier) and opens the campaign's details.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyCampaignsAdapter2Test {
    /**
     * The first campaign counts rides: status 2, counter 50, counter threshold 200. The second is
     * a tier campaign (campaignType 3) with its counter hidden and 30 of 100 account points. Its
     * user is in tier 1, and the reward targets tier 2.
     */
    private val campaigns = """[
        {"id":1,"status":2,"loyaltyTierId":0,"loyaltyCounter":{"counterValue":50},"loyaltyAccount":{"accountValue":3},
         "loyaltyCampaignRef":{"id":11,"name":"Trips","campaignLabel":"Ride more","description":"<b>Ten</b> rides","campaignType":1,
          "subscriptionType":1,"campaignEnd":"Jan 1, 2099, 12:00:00 AM",
          "loyaltyCounterType":{"visibility":1,"conversionThreshold":200,"label":"Rides","unitsLabel":"trips"},
          "loyaltyAccountType":{"visibility":1,"conversionThreshold":0,"label":"Vouchers","unitsLabel":"vouchers"},
          "loyaltyRewardType":{}}},
        {"id":2,"status":1,"loyaltyTierId":1,"loyaltyCounter":{"counterValue":0},"loyaltyAccount":{"accountValue":30},
         "loyaltyCampaignRef":{"id":12,"name":"Status","campaignLabel":"Climb","description":"Tiers","campaignType":3,
          "subscriptionType":1,"campaignEnd":"Jan 1, 2099, 12:00:00 AM",
          "loyaltyCounterType":{"visibility":0,"conversionThreshold":0,"label":"","unitsLabel":""},
          "loyaltyAccountType":{"visibility":1,"conversionThreshold":100,"label":"Points","unitsLabel":"points"},
          "loyaltyRewardType":{"rewardCurrentTierType":1,"rewardTargetRef":2,"loyaltyTierGroup":{"loyaltyTierTypes":[
            {"id":1,"name":"Silver","benefits":"5% off","imageRef":""},{"id":2,"name":"Gold","benefits":"10% off","imageRef":""}]}}}}
    ]"""

    @Test
    fun rowsShowProgressAndOpenDetails() {
        val context = RuntimeEnvironment.getApplication()
        val list = Gson().fromJson(campaigns, Array<LoyaltyCampaignInfo>::class.java).toMutableList()
        val adapter = LoyaltyCampaignsAdapter2(context, list)
        val parent = ListView(context)

        val counterRow = adapter.getView(0, null, parent)
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
        assertEquals("Ride more", counterRow.text(R.id.loyalty_title_list))
        // 50 of the counter threshold 200 is 25 %.
        assertEquals("25%", counterRow.text(R.id.loyalty_title_percentage))
        // 200 − 50 = 150 trips still to go.
        assertEquals("150 trips missing until your reward", counterRow.text(R.id.loyalty_counter_missing_label_tv))
        assertEquals("50 trips", counterRow.text(R.id.loyalty_counter_value_tv))
        // not yet subscribed: the subscribe button instead of the values
        assertEquals(View.VISIBLE, counterRow.findViewById<View>(R.id.loyalty_subscribe_rl).visibility)
        assertEquals(View.GONE, counterRow.findViewById<View>(R.id.loyalty_account_ll).visibility)

        val tierRow = adapter.getView(1, null, parent)
        // The account drives a tier row, not the counter: 30 of 100 points is 30 %.
        assertEquals("30%", tierRow.text(R.id.loyalty_title_percentage))
        // 100 − 30 = 70, and the target is the tier type with id 2 (rewardTargetRef), named Gold.
        assertEquals("70 points missing until Gold", tierRow.text(R.id.loyalty_account_missing_label_tv))
        // The user's loyaltyTierId 1 matches the tier type named Silver.
        assertEquals("Silver", tierRow.text(R.id.loyalty_account_tier_status_tv))
        assertEquals(View.GONE, tierRow.findViewById<View>(R.id.loyalty_counter_value_rl).visibility)

        tierRow.performClick()
        // The click starts the detail screen on the application context, where Robolectric records
        // the intent.
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(LoyaltyDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("Status", intent.getStringExtra("feature_activity_name"))
        // The campaign travels as JSON in the loyaltyData extra; read back, it carries the second
        // campaign's ref id 12.
        assertEquals(12, Gson().fromJson(intent.getStringExtra("loyaltyData"), LoyaltyCampaignInfo::class.java).loyaltyCampaignRef.id)
    }

    @Test
    fun tierRowOfAnotherTierShowsItsOwnValuesInARecycledView() {
        val context = RuntimeEnvironment.getApplication()
        // the user's tier (2) is not the reward's current tier type (1)
        val list = Gson().fromJson(campaigns.replace("\"loyaltyTierId\":1", "\"loyaltyTierId\":2"), Array<LoyaltyCampaignInfo>::class.java).toMutableList()
        val adapter = LoyaltyCampaignsAdapter2(context, list)
        val parent = ListView(context)

        // Row 0's view comes back as convertView, so the adapter must overwrite the counter row's
        // values with the tier campaign's.
        val row = adapter.getView(1, adapter.getView(0, null, parent), parent)
        assertEquals("30 points", row.findViewById<TextView>(R.id.loyalty_account_value_tv).text.toString())
        assertEquals(View.GONE, row.findViewById<View>(R.id.loyalty_subscribe_rl).visibility)
    }
}
