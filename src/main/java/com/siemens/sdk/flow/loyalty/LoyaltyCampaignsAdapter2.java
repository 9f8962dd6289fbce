/*
 * Adapter that turns each loyalty campaign entry into a compact list row showing title, HTML
 * description, counter and account balances, a progress percentage, what is still missing to the
 * reward or next tier, a tier badge with image, and a subscribe button. getView inflates a row
 * once, caches its views in a ViewHolder stored as the view tag, and then fills and re-shows every
 * part on each bind, because recycled rows keep the visibility left by the previous entry. Rows
 * open LoyaltyDetailActivity on click, and their button subscribes through Utils. An entry
 * animation plays once per campaign info id; the ids are recorded in the Utils set
 * alreadyAnimatedCon. refill swaps the contents of the backing list in place, and MyComparatorB
 * gives orderings by id, balance or name.
 */
package com.siemens.sdk.flow.loyalty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.siemens.sdk.flow.R;
import com.siemens.sdk.flow.loyalty.data.LoyaltyCampaign;
import com.siemens.sdk.flow.loyalty.data.LoyaltyCampaignInfo;
import com.siemens.sdk.flow.loyalty.data.LoyaltyTierType;
import com.siemens.sdk.flow.utils.TrmTracker;
import com.siemens.sdk.flow.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list given to the constructor is both kept in the list field and handed to ArrayAdapter, so
 * both work on the same list object.
 */
public class LoyaltyCampaignsAdapter2 extends ArrayAdapter<LoyaltyCampaignInfo> {
    public final Context context;
    public static final String TAG = LoyaltyCampaignsAdapter2.class.getSimpleName();
    public LayoutInflater inflater;
    public List<Integer> intl = new ArrayList<>();
    public Map<Integer, Integer> plm = new HashMap<>();
    public final List<LoyaltyCampaignInfo> list;
    public Typeface font;
    public Utils utils;
    public RequestManager glide;
    public SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
    public boolean defaultLayout = false;
    /**
     * Deadline in epoch milliseconds; rows inflated after it no longer get the shake animation.
     */
    public long startTimestamp;

    public LoyaltyCampaignsAdapter2(Context context, List<LoyaltyCampaignInfo> list) {
        super(context, R.layout.loyalty_item_account_compact, list);
        this.context = context;
        // Glide request manager tied to the adapter's context; it loads the tier badge images in
        // getView.
        this.glide = Glide.with(context);
        this.intl.clear();
        this.plm.clear();
        this.list = list;
        // Loaded once here and applied to six text views only when a row's holder is first
        // created, so reused rows keep it.
        this.font = Typeface.createFromAsset(context.getAssets(), "OpenSans-CondLight.ttf");
        this.utils = Utils.getInstance();
        // Set 800 ms after construction, so only rows built during the first layout pass shake.
        this.startTimestamp = new Date().getTime() + 800L;
    }

    /**
     * Clears the list and then copies newList into it, so the object shared with the superclass
     * sees the new items before the change is announced. newList must not be the adapter's own
     * list, or it is emptied before the copy.
     */
    public void refill(List<LoyaltyCampaignInfo> newList) {
        this.intl.clear();
        this.plm.clear();
        this.list.clear();
        this.list.addAll(newList);
        this.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public int getListSize() {
        return this.list.size();
    }

    /**
     * Linear search of the reward's tier group for the tier type whose id equals the entry's tier
     * id; returns null when nothing matches. Requires the reward type to have a tier group, since
     * there is no null check here.
     */
    private LoyaltyTierType getCurrentTierType(LoyaltyCampaignInfo lyData) {
        LoyaltyCampaign currentCampaign = lyData.getLoyaltyCampaignRef();
        List<LoyaltyTierType> tierTypes = currentCampaign.getLoyaltyRewardType().getLoyaltyTierGroup().getLoyaltyTierTypes();
        LoyaltyTierType tierType = null;
        for (LoyaltyTierType tp : tierTypes) {
            if (lyData.getLoyaltyTierId() == tp.getId()) {
                tierType = tp;
                break;
            }
        }
        return tierType;
    }

    /**
     * Looks up the tier named by the reward's target reference. Returns null when the reward type
     * has no tier group or no tier carries that id; getView treats null as the top status already
     * reached.
     */
    private LoyaltyTierType getNextTierType(LoyaltyCampaignInfo lyData) {
        LoyaltyCampaign currentCampaign = lyData.getLoyaltyCampaignRef();
        LoyaltyTierType nextTierType = null;
        int nextTier = currentCampaign.getLoyaltyRewardType().getRewardTargetRef();
        if (currentCampaign.getLoyaltyRewardType().getLoyaltyTierGroup() != null) {
            List<LoyaltyTierType> tierTypes = currentCampaign.getLoyaltyRewardType().getLoyaltyTierGroup().getLoyaltyTierTypes();
            for(LoyaltyTierType ntp: tierTypes) {
                if(nextTier == ntp.getId()) {
                    nextTierType = ntp;
                    break;
                }
            }
        }
        return nextTierType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LoyaltyCampaignInfo lyData = list.get(position);
        // Fetched lazily on the first bind from the adapter's context and reused for every later
        // row.
        if (inflater == null) {
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        boolean wasAnimated = false;
        int layoutId = R.layout.loyalty_item_account_compact;
        // Only one layout id exists, so a new row is built only when convertView is null; the tag
        // check guards against recycled views holding a holder built for another layout.
        if ((convertView == null) || ((ViewHolder) convertView.getTag()).layout != layoutId) {
            Log.i(TAG, "new layout");
            convertView = inflater.inflate(layoutId, parent, false);
            final ViewHolder holder = new ViewHolder();
            holder.text_tv = (TextView) convertView.findViewById(R.id.loyalty_text_list);
            holder.title_tv = (TextView) convertView.findViewById(R.id.loyalty_title_list);
            holder.counter_value = (TextView) convertView.findViewById(R.id.loyalty_counter_value_tv);
            holder.account_value = (TextView) convertView.findViewById(R.id.loyalty_account_value_tv);
            holder.counter_value_label = (TextView) convertView.findViewById(R.id.loyalty_counter_label_tv);
            holder.account_value_label = (TextView) convertView.findViewById(R.id.loyalty_account_label_tv);
            holder.subscribe_rl = (RelativeLayout) convertView.findViewById(R.id.loyalty_subscribe_rl);
            holder.status_ll = (LinearLayout) convertView.findViewById(R.id.loyalty_account_ll);
            holder.separator = convertView.findViewById(R.id.loyalty_separator_v);
            holder.counter_rl = (RelativeLayout) convertView.findViewById(R.id.loyalty_counter_value_rl);
            holder.account_rl = (RelativeLayout) convertView.findViewById(R.id.loyalty_account_value_rl);
            holder.subscribe_button = (Button) convertView.findViewById(R.id.loyalty_subscribe_button);
            holder.tier_rl = (RelativeLayout) convertView.findViewById(R.id.loyalty_account_tier_status_rl);
            holder.tier_tv = (TextView) convertView.findViewById(R.id.loyalty_account_tier_status_tv);
            holder.tier_iv = (ImageView) convertView.findViewById(R.id.loyalty_account_tier_status_iv);
            holder.tier_discount_label_tv = (TextView) convertView.findViewById(R.id.loyalty_account_tier_discount_tv);
            holder.loy_percentage = (TextView) convertView.findViewById(R.id.loyalty_title_percentage);
            holder.missing_counter = (TextView) convertView.findViewById(R.id.loyalty_counter_missing_label_tv);
            holder.missing_account = (TextView) convertView.findViewById(R.id.loyalty_account_missing_label_tv);
            holder.loy_percentage_ll = (LinearLayout) convertView.findViewById(R.id.loyalty_title_percentage_ll);
            holder.layout = layoutId;
            holder.text_tv.setTypeface(font);
            holder.title_tv.setTypeface(font);
            holder.counter_value.setTypeface(font);
            holder.account_value.setTypeface(font);
            holder.tier_tv.setTypeface(font);
            holder.loy_percentage.setTypeface(font);

            convertView.setTag(holder);
            // Plays only on freshly inflated rows whose id is not yet in the animated set and only
            // before the deadline. The delay staggers rows: position 5 waits 5 × 60 = 300 ms.
            if (!utils.alreadyAnimatedCon.contains(lyData.getId()) && startTimestamp > new Date().getTime()) {
                YoYo.with(Techniques.Shake)
                        .delay(position * 60)
                        .duration(1000)
                        .playOn(convertView);
                // Tells the end of getView not to play the second animation on this same row.
                wasAnimated = true;
            }
        } else {
            Log.i(TAG, "same layout");
        }

        final LoyaltyCampaign loyaltyCampaignData = lyData.getLoyaltyCampaignRef();
        // Read back from the tag in both paths, so the code below works the same on new and reused
        // rows.
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.layout = layoutId;
        holder.type = loyaltyCampaignData.getCampaignType();

        // Prints at most two decimals and drops trailing zeros, so 7.5 shows as "7.5" and 10.0 as
        // "10".
        DecimalFormat df2 = new DecimalFormat("#.##");
        df2.setMaximumFractionDigits(2);
        // A new listener is attached on every bind, so a recycled button always subscribes the
        // entry at the current position.
        holder.subscribe_button.setOnClickListener(new View.OnClickListener() {
            private int pos = position;
            @Override
            public void onClick(View view) {
                doSubscribe(pos);
            }
        });

        // Serializes the entry to JSON with the Utils Gson instance and hands it to the detail
        // screen both as an intent extra and through Utils temp storage, alongside the stored
        // entry object.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LoyaltyDetailActivity.class);
                // Needed for startActivity to work when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LoyaltyCampaignInfo loyaltyInfo = list.get(position);
                String data = utils.getGson().toJson(loyaltyInfo);
                Log.i(TAG, "loyaltyData: " + data);

                utils.setLoyalty(list.get(position));
                intent.putExtra("feature_activity_name", list.get(position).getLoyaltyCampaignRef().getName());
                intent.putExtra("loyaltyData", data);
                String action = intent.getAction();
                intent.setAction(action);
                utils.setTempNvp("data", data);
                context.startActivity(intent);
            }
        });

        // The description label is parsed as HTML, so markup in it is rendered rather than shown
        // as text.
        holder.text_tv.setText(Html.fromHtml(utils.getLabel(loyaltyCampaignData.getDescription())));
        holder.title_tv.setText(utils.getLabel(loyaltyCampaignData.getCampaignLabel()));
        long diff = loyaltyCampaignData.getCampaignEnd().getTime() - new Date().getTime();
        long daysLeft = (long) Math.floor(diff / (1000 * 60 * 60 * 24));
        String stringLeft = "This program is active until: " + sdf.format(loyaltyCampaignData.getCampaignEnd());

        // These three views are shown only by the branches below; resetting them first stops a
        // recycled row from keeping another entry's progress text.
        holder.loy_percentage_ll.setVisibility(View.GONE);
        holder.missing_counter.setVisibility(View.GONE);
        holder.missing_account.setVisibility(View.GONE);
        // Non type 3 campaigns measure progress with the counter, and only when counter and
        // account are both visible and the threshold is positive, which also keeps the division
        // below from dividing by zero.
        if (loyaltyCampaignData.getCampaignType() != 3) {
            if (loyaltyCampaignData.getLoyaltyCounterType().getVisibility() == 1
                    && loyaltyCampaignData.getLoyaltyAccountType().getVisibility() == 1
                    && loyaltyCampaignData.getLoyaltyCounterType().getConversionThreshold() > 0) {
                // Example: threshold 50 and counter 20 give missing 30 and percentage 100 / 50 ×
                // 20 = 40, shown as "40%". A counter of 70 gives missing 0 after clamping and 140
                // capped to "100%", with no missing text.
                double missing = Math.max(loyaltyCampaignData.getLoyaltyCounterType().getConversionThreshold()
                        - lyData.getLoyaltyCounter().getCounterValue(), 0.);
                double percentage = Math.min((100d / loyaltyCampaignData.getLoyaltyCounterType().getConversionThreshold()
                        * lyData.getLoyaltyCounter().getCounterValue()), 100d);
                holder.loy_percentage.setText((int)percentage + "%");
                holder.loy_percentage_ll.setVisibility(View.VISIBLE);


                // The missing text is shown only while something is still missing, so a completed
                // counter shows just the percentage.
                if(missing > 0) {
                    String s = String.format(context.getString(R.string.trans_loy_missing_till_reward),
                            df2.format(missing), utils.getLabel(loyaltyCampaignData
                            .getLoyaltyCounterType().getUnitsLabel()));
                    holder.missing_counter.setText(s);
                    holder.missing_counter.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Type 3 campaigns measure progress with the account balance against the account
            // threshold; the counter's visibility plays no part here.
            if (loyaltyCampaignData.getLoyaltyAccountType().getVisibility() == 1
                    && loyaltyCampaignData.getLoyaltyAccountType().getConversionThreshold() > 0) {
                double missing = Math.max(loyaltyCampaignData.getLoyaltyAccountType().getConversionThreshold()
                        - lyData.getLoyaltyAccount().getAccountValue(), 0.);
                double percentage = Math.min((100d / loyaltyCampaignData.getLoyaltyAccountType().getConversionThreshold()
                        * lyData.getLoyaltyAccount().getAccountValue()), 100d);
                holder.loy_percentage.setText((int)percentage + "%");
                holder.loy_percentage_ll.setVisibility(View.VISIBLE);

                if(missing > 0) {
                    String s;
                    // A missing next tier means no further level exists, so a fixed max status
                    // string replaces the amount text even though missing is above zero.
                    if(getNextTierType(lyData) == null) {
                        holder.missing_account.setText(R.string.trans_loy_max_status);
                    } else {
                        s = String.format(context.getString(R.string.trans_loy_missing_reward_till),
                                df2.format(missing), utils.getLabel(loyaltyCampaignData.getLoyaltyAccountType().getUnitsLabel()),
                                getNextTierType(lyData).getName());
                        holder.missing_account.setText(s);
                    }
                    holder.missing_account.setVisibility(View.VISIBLE);
                }
            }
        }
        // Labels are set for every entry, even when their containers are hidden further down.
        holder.counter_value_label.setText(utils.getLabel(loyaltyCampaignData.getLoyaltyCounterType().getLabel()));
        holder.account_value_label.setText(utils.getLabel(loyaltyCampaignData.getLoyaltyAccountType().getLabel()));

        // The tier area is shown only for type 3 campaigns; every other type hides it.
        if (loyaltyCampaignData.getCampaignType() == 3) {
            holder.tier_rl.setVisibility(View.VISIBLE);
            // A type 3 row whose tier id differs from the reward's current tier type hides the tier
            // area. Its status and subscribe visibility are then set by the branch without a tier
            // group.
            if (lyData.getLoyaltyTierId() != loyaltyCampaignData.getLoyaltyRewardType().getRewardCurrentTierType()) {
                holder.tier_rl.setVisibility(View.GONE);
            }
            // Only an entry sitting on the reward's current tier, with a tier group present, gets
            // a filled tier badge.
            if (lyData.getLoyaltyTierId() == loyaltyCampaignData.getLoyaltyRewardType().getRewardCurrentTierType()
                    && loyaltyCampaignData.getLoyaltyRewardType().getLoyaltyTierGroup() != null) {
                List<LoyaltyTierType> loyaltyTypes = loyaltyCampaignData.getLoyaltyRewardType().getLoyaltyTierGroup().getLoyaltyTierTypes();
                String label = "";
                String desc = "";
                String imageRef = "";
                // Each tier type whose id matches overwrites the values, so the last match wins;
                // with no match the name, benefits and image stay empty strings.
                for (LoyaltyTierType tierType : loyaltyTypes) {
                    if (tierType.getId() == lyData.getLoyaltyTierId()) {
                        // Status 2 with subscription type 1 shows the subscribe area in place of
                        // the balances; any other combination shows the balances.
                        if (lyData.getStatus() == 2
                                && loyaltyCampaignData.getSubscriptionType() == 1) {
                            holder.status_ll.setVisibility(View.GONE);
                            holder.subscribe_rl.setVisibility(View.VISIBLE);
                        } else {
                            holder.status_ll.setVisibility(View.VISIBLE);
                            holder.subscribe_rl.setVisibility(View.GONE);
                        }
                        label = tierType.getName();
                        desc = tierType.getBenefits();
                        imageRef = tierType.getImageRef();
                    }
                }
                holder.tier_tv.setText(utils.getLabel(label));
                holder.tier_discount_label_tv.setText(utils.getLabel(desc));
                RequestBuilder<?> load;
                BaseRequestOptions<?> loadOptions;
                // Refs ending in ".gif" are loaded as animated images with a placeholder during
                // loading; other refs, including the empty string, load normally and show the same
                // drawable only on error.
                if(imageRef.endsWith(".gif")) {
                    load = glide.asGif();
                    // set the image reference as the request model
                    load = load.load(imageRef);
                    loadOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_con_reward_blue_xl);
                } else {
                    load = glide.load(imageRef);
                    loadOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.ic_con_reward_blue_xl);
                }
                // fitCenter is added to whichever option set was chosen, so both branches scale
                // the image the same way.
                load.apply(loadOptions.fitCenter()).into(holder.tier_iv);
            } else {
                // Same status and subscribe rule as inside the tier loop, for type 3 rows that
                // skip the tier badge.
                if (lyData.getStatus() == 2 && loyaltyCampaignData.getSubscriptionType() == 1) {
                    holder.status_ll.setVisibility(View.GONE);
                    holder.subscribe_rl.setVisibility(View.VISIBLE);
                } else {
                    holder.status_ll.setVisibility(View.VISIBLE);
                    holder.subscribe_rl.setVisibility(View.GONE);
                }
            }
        } else {
            holder.tier_rl.setVisibility(View.GONE);
        }

        // Balances use the two-decimal format followed by the unit label, for example 12.5 with
        // unit "pts" gives "12.5 pts".
        holder.counter_value.setText(df2.format(lyData.getLoyaltyCounter().getCounterValue()) + " " +
                utils.getLabel(loyaltyCampaignData.getLoyaltyCounterType().getUnitsLabel()));
        holder.account_value.setText(df2.format(lyData.getLoyaltyAccount().getAccountValue()) + " " +
                utils.getLabel(loyaltyCampaignData.getLoyaltyAccountType().getUnitsLabel()));

        // Type 3 rows already set status and subscribe visibility in the tier block above; this
        // covers all other types with the same rule.
        if(loyaltyCampaignData.getCampaignType() != 3) {
            if (lyData.getStatus() == 2 && loyaltyCampaignData.getSubscriptionType() == 1) {
                holder.status_ll.setVisibility(View.GONE);
                holder.subscribe_rl.setVisibility(View.VISIBLE);
            } else {
                holder.status_ll.setVisibility(View.VISIBLE);
                holder.subscribe_rl.setVisibility(View.GONE);
            }
        }

        // The separator is set twice and the account check runs last, so it ends up visible
        // exactly when the account is visible; a hidden counter with a visible account still shows
        // it.
        if (loyaltyCampaignData.getLoyaltyCounterType().getVisibility() == 0) {
            holder.counter_rl.setVisibility(View.GONE);
            holder.separator.setVisibility(View.GONE);
        } else {
            holder.counter_rl.setVisibility(View.VISIBLE);
            holder.separator.setVisibility(View.VISIBLE);
        }
        if (loyaltyCampaignData.getLoyaltyAccountType().getVisibility() == 0) {
            holder.account_rl.setVisibility(View.GONE);
            holder.separator.setVisibility(View.GONE);
        } else {
            holder.account_rl.setVisibility(View.VISIBLE);
            holder.separator.setVisibility(View.VISIBLE);
        }

        // The id is recorded on its first bind, whether or not an animation played, so later binds
        // and recycled rows never animate this entry again. BounceInUp runs only if the shake did
        // not.
        if(!utils.alreadyAnimatedCon.contains(lyData.getId())) {
            if (!wasAnimated) {
                YoYo
                        .with(Techniques.BounceInUp)
                        .duration(1000)
                        .playOn(convertView);
            }
            utils.alreadyAnimatedCon.add(lyData.getId());
        }

        // Called on every bind, so scrolling a row back into view reports it again.
        TrmTracker.getInstance(context).track(
                TAG, loyaltyCampaignData.getName(), 1,
                8, lyData.getLoyaltyCampaignRef().getId());
        return convertView;
    }


    /**
     * Subscribe to loyalty program
     */
    private void doSubscribe(int position) {
        LoyaltyCampaignInfo lyData = list.get(position);
        utils.subscribeToLoyalty(lyData.getLoyaltyCampaignRef().getId());
    }

    /**
     * Cache of a row's child views set as its tag; layout records which layout built them and type
     * the campaign type of the last bound entry.
     */
    public static class ViewHolder {
        public TextView text_tv, title_tv;
        public TextView counter_value, account_value, counter_value_label, account_value_label;
        public TextView tier_tv, tier_discount_label_tv;
        public TextView missing_account, missing_counter;
        public TextView loy_percentage;
        public RelativeLayout subscribe_rl, counter_rl, account_rl, tier_rl;
        public LinearLayout status_ll;
        public LinearLayout loy_percentage_ll;
        public Button subscribe_button;
        public ImageView campaign_audio_iv, campaign_tts_iv, campaign_shop_iv, campaign_info_iv, campaign_yt_iv, campaign_web_iv, image_iv,
                tier_iv;
        public View separator;
        public int type;
        public int layout;
    }

    /**
     * Inner comparator whose mode is fixed at construction; any value other than the three
     * constants makes every pair compare equal.
     */
    public class MyComparatorB implements Comparator<LoyaltyCampaignInfo> {
        public static final int ALPHA = 1;
        public static final int LAST_ACT = 2;
        public static final int BALANCE = 3;

        public int orderType;

        public MyComparatorB(int orderType) {
            this.orderType = orderType;
        }

        @Override
        public int compare(LoyaltyCampaignInfo left, LoyaltyCampaignInfo right) {
            int result = 0;
            switch (orderType) {
                case LAST_ACT:
                    // Orders by ascending info id.
                    result = left.getId() - right.getId();
                    break;
                case BALANCE:
                    // Balance difference is cast to int, so gaps under 1 count as ties: 10.7
                    // against 10.2 gives (int) 0.5 = 0 and falls through to the name comparison.
                    result = (int)(left.getLoyaltyAccount().getAccountValue() - right.getLoyaltyAccount().getAccountValue());
                    if(result != 0) {
                        break;
                    }
                    // equal balance: fall through to ordering by name
                case ALPHA:
                    // Case-sensitive natural String order of the referenced campaign names.
                    result = left.getLoyaltyCampaignRef().getName().compareTo(right.getLoyaltyCampaignRef().getName());
                    break;
                default:
                    result = 0;
                    break;
            }
            return result;
        }
    }

}
