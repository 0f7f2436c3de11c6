/*
 * Binds a mixed list of NativeAd and Match objects into a RecyclerView. getItemViewType sorts each
 * element by its class, onCreateViewHolder inflates either the ad layout or the shared match
 * layout, and onBindViewHolder fills it. A match row is drawn in one of four ways, tested in this
 * order: placeholder sample, waiting-coupon sample, locked row with a purchase button, and
 * unlocked row showing its result. The last two differ again for coupons and single matches.
 * Clicks are forwarded to a MatchClickListener, and the static highlightViews list exposes two
 * views of the last bound placeholder to other code.
 */
package app.matches.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.calmelor.android.Code_Classes.AppUtil;
import com.calmelor.android.R;
import com.jcminarro.roundkornerlayout.RoundKornerRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so all adapters share it: each constructor replaces it with an empty list, and each
     * placeholder bind clears it and adds the system and count layouts.
     */
    public static ArrayList<View> highlightViews;
    private final Context context;
    /**
     * Texts, colours and drawables come from the resources of the context returned by
     * AppUtil.localize, while the lock tint uses the original context through ContextCompat.
     */
    private final Resources resources;
    /**
     * The caller's list, held by reference; each element must be a NativeAd or a Match, or the
     * cast in onBindViewHolder throws.
     */
    private final ArrayList<Object> items;
    private final MatchClickListener listener;

    /**
     * View type for NativeAd elements; every other element uses type 0.
     */
    private final int adViewType = 1;

    public MatchAdapter(Context context, ArrayList<Object> items, MatchClickListener listener) {
        this.context = context;
        this.resources = AppUtil.localize(context).getResources();
        this.items = items;
        this.listener = listener;
        this.highlightViews = new ArrayList<>();
    }

    /**
     * onLockedMatchClick comes from the purchase button of a locked row, onCouponClick from the
     * waiting-coupon sample and onMatchClick from an unlocked row; the placeholder row sets no
     * click handler.
     */
    public interface MatchClickListener {
        void onLockedMatchClick(Match match, int adapterPosition);
        void onCouponClick();
        void onMatchClick(Match match);
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // adViewType marks a NativeAd entry. This test, onCreateViewHolder and getItemViewType
        // must agree, or the casts below throw ClassCastException.
        if (getItemViewType(position) == adViewType) {
            NativeAd nativeAd = (NativeAd) items.get(position);
            NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
            NativeAdView adView = adHolder.getNativeAdView();
            bindNativeAd(nativeAd, adView);
        } else {
            // Every element that is not an ad is taken as a Match here.
            MatchViewHolder matchHolder = (MatchViewHolder) holder;
            Match match = (Match) items.get(position);

            matchHolder.mainLayout.setVisibility(View.VISIBLE);

            // Maps colorIndex 0, 1 and 2 to the three backgrounds; Match only produces these
            // values, and the placeholder, which keeps 0, sets no background at all.
            int matchBackgroundResId = 0;
            switch (match.getColorIndex()) {
                case 0: matchBackgroundResId = R.drawable.ic_match_background; break;
                case 1: matchBackgroundResId = R.drawable.ic_match_background_2; break;
                case 2: matchBackgroundResId = R.drawable.ic_match_background_3; break;
            }

            // The placeholder shows fixed sample text from resources and literals, with no data
            // from the Match.
            if (match.isPlaceholder()) {
                matchHolder.lockedLayout.setVisibility(View.GONE);
                matchHolder.unlockedLayout.setVisibility(View.VISIBLE);

                matchHolder.uMatchSystemInfo.setText(" " + resources.getString(R.string.s_k));

                matchHolder.uMatchSystemInfoText.setText("1,3 ");
                matchHolder.uMatchColumnInfo.setText(resources.getString(R.string.colon_count));
                matchHolder.uMatchLeague.setText(resources.getString(R.string.league_name));
                matchHolder.uMatchTeams.setText(resources.getString(R.string.teams));
                matchHolder.uMatchTime.setText(resources.getString(R.string.played_date));
                matchHolder.uMatchStatusText.setText(resources.getString(R.string.match_status));
                matchHolder.uMatchOddText.setText(resources.getString(R.string.odd));
                matchHolder.uMatchOutcomeText.setText(resources.getString(R.string.total_outcome));
                matchHolder.uMatchPlayedCount.setText(resources.getString(R.string.match_played_count_message));
                matchHolder.uMatchCount.setText("x5 ");

                // Replaces the previous contents, so highlightViews holds the two layouts of the
                // most recently bound placeholder.
                highlightViews.clear();
                highlightViews.add(matchHolder.uMatchSystemLayout);
                highlightViews.add(matchHolder.uMatchCountLayout);
            } else {
                // A waiting coupon is also a fixed sample: it reads only colorIndex from the Match
                // and shows today's date, formatted day.month.year, with a fixed time.
                if (match.isWaitingCoupon()) {
                    matchHolder.lockedLayout.setVisibility(View.GONE);
                    matchHolder.unlockedLayout.setVisibility(View.VISIBLE);

                    matchHolder.uMatchBackgroundImage.setImageDrawable(resources.getDrawable(matchBackgroundResId));

                    matchHolder.uMatchPlayedCount.setText(resources.getString(R.string.match_played_count_message));
                    matchHolder.uMatchColumnInfo.setVisibility(View.GONE);

                    matchHolder.uMatchStatusText.setText(resources.getString(R.string.coupon_wait));
                    matchHolder.uMatchStatusText.setTextColor(resources.getColor(R.color.wait_color));

                    Drawable imageDrawable = resources.getDrawable(R.drawable.ic_match_wait);

                    matchHolder.uMatchStatusImage.setImageDrawable(imageDrawable);
                    matchHolder.uMatchStatusImage2.setImageDrawable(imageDrawable);

                    String couponTotalRate = resources.getString(R.string.coupon_total_rate);
                    // The sample total is a fixed literal put into the same template that real
                    // coupons fill with their own rate.
                    couponTotalRate = couponTotalRate.replace("%total_coupon_rate%", "1.300,00");

                    matchHolder.uMatchTeams.setText("👉 " + resources.getString(R.string.coupon_detail_click) + " 👈");
                    matchHolder.uMatchTime.setText(resources.getString(R.string.start) + ": " + new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date()) + " - 20:00");
                    matchHolder.uMatchLeague.setText(resources.getString(R.string.a_league));
                    matchHolder.uMatchOddLayout.setVisibility(View.GONE);

                    matchHolder.uMatchCountLayout.setVisibility(View.VISIBLE);
                    matchHolder.uMatchCount.setText("x4");

                    matchHolder.uMatchSystemLayout.setVisibility(View.VISIBLE);
                    matchHolder.uMatchSystemInfo.setText("S");
                    matchHolder.uMatchSystemInfoText.setText("2,3");

                    matchHolder.uMatchColumnInfo.setVisibility(View.VISIBLE);
                    matchHolder.uMatchColumnInfo.setText(resources.getString(R.string.colon) + ": 4");

                    matchHolder.uMatchOutcomeText.setText(couponTotalRate);

                    if (listener != null) {
                       // Tapping the sample calls onCouponClick, which receives no match.
                       matchHolder.unlockedLayout.setOnClickListener(v -> onUnlockedClick(v));
                    }
                } else {
                    // The played-count template gets the count and, for %data_type%, the coupon
                    // word or the match word.
                    String playedCount = resources.getString(R.string.match_played_count).replace("%match_played_count%", match.getPlayedCount());
                    playedCount = playedCount.replace("%data_type%", match.isCoupon() ? resources.getString(R.string.to_coupon) :  resources.getString(R.string.to_match));

                    // Locked rows show the purchase view with the credit price; unlocked rows show
                    // the status and details.
                    if (match.isLocked()) {
                        matchHolder.lockedLayout.setVisibility(View.VISIBLE);
                        matchHolder.unlockedLayout.setVisibility(View.GONE);

                        matchHolder.matchBackgroundImage.setImageDrawable(resources.getDrawable(matchBackgroundResId));

                        // Both templates start unfilled here and get their values per kind below.
                        String requiredCredit = resources.getString(R.string.required_credit_match);
                        String couponTotalRate = resources.getString(R.string.coupon_total_rate);

                        // Hidden by default and shown again only for system coupons below.
                        matchHolder.matchColumnInfo.setVisibility(View.GONE);

                        matchHolder.purchaseText.setText(resources.getString(R.string.purchase_text));

                        // Coupon rows read combineText, leagueName, startTime and subMatches,
                        // which only the coupon constructor sets; combineText and subMatches must
                        // be non-null here.
                        if (match.isCoupon()) {
                            matchHolder.lockImage.setColorFilter(ContextCompat.getColor(context, R.color.lock_blue));
                            matchHolder.purchaseLayout.setBackground(resources.getDrawable(R.drawable.ic_coupon_purchase_background));

                            requiredCredit = requiredCredit.replace("%data_type%", resources.getString(R.string.lower_coupon));
                            couponTotalRate = couponTotalRate.replace("%total_coupon_rate%", match.getCouponTotalRate());

                            matchHolder.matchLeague.setText(match.getLeagueName());

                            matchHolder.matchCountLayout.setVisibility(View.VISIBLE);
                            // The count comes from countMatches: for a waiting coupon only premium
                            // sub-matches count, e.g. x2 out of 5, otherwise every sub-match does.
                            matchHolder.matchCount.setText("x" + match.countMatches(match.getSubMatches(), match.getStatus()));

                            String combine = match.getCombineText();

                            matchHolder.matchSystemLayout.setVisibility(View.VISIBLE);

                            // The text "false" marks a plain combined coupon, shown with the
                            // short_combine label; any other text is a system such as "2,3", which
                            // also shows the column count taken from order.
                            if (combine.equals("false")) {
                                matchHolder.matchSystemInfo.setText(resources.getString(R.string.short_combine));
                                matchHolder.matchSystemInfoText.setText("");
                            } else {
                                matchHolder.matchSystemInfo.setText("S");
                                matchHolder.matchSystemInfoText.setText(combine);
                                matchHolder.matchColumnInfo.setVisibility(View.VISIBLE);
                                matchHolder.matchColumnInfo.setText(resources.getString(R.string.colon) + ": " + match.getOrder());
                            }
                        } else {
                            requiredCredit = requiredCredit.replace("%data_type%", resources.getString(R.string.lower_match));
                            couponTotalRate = couponTotalRate.replace("%total_coupon_rate%", match.getMatchTotalRate());

                            matchHolder.matchLeague.setText(match.getMatchTitle());
                            matchHolder.matchCountLayout.setVisibility(View.GONE);
                            matchHolder.matchSystemLayout.setVisibility(View.GONE);
                        }

                        // The credit price goes into the required-credit text for coupons and
                        // single matches alike.
                        requiredCredit = requiredCredit.replace("%credit%", String.valueOf(match.getCredit()));

                        // Single matches show their summary as the time line; coupons replace it
                        // with the start label and startTime.
                        String time = match.getSummary();
                        if (match.isCoupon()) {
                            time = resources.getString(R.string.start) + ": " + match.getStartTime();
                        }

                        matchHolder.matchStartedTime.setText(time);
                        matchHolder.matchTotalRate.setText(couponTotalRate);
                        matchHolder.matchDescription.setText(requiredCredit);
                        matchHolder.matchPlayedCount.setText(playedCount);

                        if (listener != null) {
                            // The position is captured at bind time; onPurchaseClick checks
                            // isLocked again when tapped, so a match opened with setLocked after
                            // binding ignores the tap.
                            matchHolder.purchaseLayout.setOnClickListener(v -> onPurchaseClick(match, position, v));
                        }
                    } else {
                        matchHolder.lockedLayout.setVisibility(View.GONE);
                        matchHolder.unlockedLayout.setVisibility(View.VISIBLE);

                        matchHolder.uMatchBackgroundImage.setImageDrawable(resources.getDrawable(matchBackgroundResId));

                        matchHolder.uMatchPlayedCount.setText(playedCount);
                        matchHolder.uMatchColumnInfo.setVisibility(View.GONE);

                        String text = "", couponTotalRate;
                        int statusColor = 0, statusIcon = 0;

                        // Status must be "lose", "win" or "wait": for any other value statusColor
                        // and statusIcon stay 0, and the getColor and getDrawable calls below
                        // throw Resources.NotFoundException.
                        switch (match.getStatus()) {
                            case "lose": statusColor = R.color.loss_color; text = resources.getString(R.string.lost); statusIcon = R.drawable.ic_match_loss; break;
                            case "win": statusColor = R.color.win_color; text = resources.getString(R.string.won); statusIcon = R.drawable.ic_match_win; break;
                            case "wait": statusColor = R.color.wait_color; text = (match.isCoupon() ? resources.getString(R.string.upper_coupon) : resources.getString(R.string.upper_match)) + " " + resources.getString(R.string.waiting); statusIcon = R.drawable.ic_match_wait; break;
                        }

                        matchHolder.uMatchStatusText.setText(text);
                        matchHolder.uMatchStatusText.setTextColor(resources.getColor(statusColor));

                        Drawable imageDrawable = resources.getDrawable(statusIcon);
                        matchHolder.uMatchStatusImage.setImageDrawable(imageDrawable);
                        matchHolder.uMatchStatusImage2.setImageDrawable(imageDrawable);

                        couponTotalRate = resources.getString(R.string.coupon_total_rate);

                        // Coupons show the count and system info as in the locked row; single
                        // matches show teams, summary, country and odd, and hide both coupon
                        // layouts.
                        if (match.isCoupon()) {
                            matchHolder.uMatchTeams.setText("👉 " + resources.getString(R.string.coupon_detail_click) + " 👈");
                            matchHolder.uMatchTime.setText(resources.getString(R.string.start) + ": " + match.getStartTime());
                            matchHolder.uMatchLeague.setText(match.getLeagueName());
                            matchHolder.uMatchOddLayout.setVisibility(View.GONE);

                            couponTotalRate = couponTotalRate.replace("%total_coupon_rate%", match.getCouponTotalRate());
                            matchHolder.uMatchCountLayout.setVisibility(View.VISIBLE);
                            matchHolder.uMatchCount.setText("x" + match.countMatches(match.getSubMatches(), match.getStatus()));

                            String combine = match.getCombineText();

                            matchHolder.uMatchSystemLayout.setVisibility(View.VISIBLE);

                            if (combine.equals("false")) {
                                matchHolder.uMatchSystemInfo.setText(resources.getString(R.string.short_combine));
                                matchHolder.uMatchSystemInfoText.setText("");
                            } else {
                                matchHolder.uMatchSystemInfo.setText("S");
                                matchHolder.uMatchSystemInfoText.setText(combine);
                                matchHolder.uMatchColumnInfo.setVisibility(View.VISIBLE);
                                matchHolder.uMatchColumnInfo.setText(resources.getString(R.string.colon) + ": " + match.getOrder());
                            }
                        } else {
                            matchHolder.uMatchTeams.setText(match.getMatchTitle());
                            matchHolder.uMatchTime.setText(match.getSummary());
                            matchHolder.uMatchLeague.setText(match.getCountry());

                            matchHolder.uMatchOddLayout.setVisibility(View.VISIBLE);
                            matchHolder.uMatchOddText.setText(match.getOddText());
                            couponTotalRate = couponTotalRate.replace("%total_coupon_rate%", match.getMatchTotalRate());
                            matchHolder.uMatchCountLayout.setVisibility(View.GONE);
                            matchHolder.uMatchSystemLayout.setVisibility(View.GONE);
                        }

                        matchHolder.uMatchOutcomeText.setText(couponTotalRate);

                        if (listener != null) {
                            // An unlocked row hands its Match to onMatchClick.
                            matchHolder.unlockedLayout.setOnClickListener(v -> onDetailClick(match, v));
                        }
                    }
                }
            }
            // With setIsRecyclable(false) RecyclerView keeps this holder out of its recycle pool,
            // so views one branch left visible or hidden are not carried into another row's
            // holder.
            matchHolder.setIsRecyclable(false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The ad type gets item_unified_ad; every match row, locked or not, uses
        // item_locked_match, whose lockedLayout and unlockedLayout are switched by visibility
        // during binding.
        if (viewType == adViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unified_ad, parent, false);
            return new NativeAdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_locked_match, parent, false);
            return new MatchViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Decided by class alone, so a Match and any other object that is not an ad both map to
        // type 0.
        return (items.get(position) instanceof NativeAd)
                ? adViewType
                : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each element's hashCode; Match does not override it, so a match's id
        // follows object identity, and a rebuilt Match with the same data gets a different id.
        return items.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onDetailClick(Match match, View view) {
        listener.onMatchClick(match);
    }

    private void onPurchaseClick(Match match, int adapterPosition, View view) {
        if (match.isLocked()) listener.onLockedMatchClick(match, adapterPosition);
    }

    private void onUnlockedClick(View view) {
        listener.onCouponClick();
    }

    /**
     * Headline, body and call-to-action are set in every case; each optional asset (icon, price,
     * store, rating, advertiser) is hidden with INVISIBLE when the ad lacks it, which keeps its
     * space in the layout.
     */
    private void bindNativeAd(NativeAd nativeAd, NativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called only after all asset views are filled; it registers the ad with the view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Registers each asset view with the NativeAdView once, at creation, so bindNativeAd can reach
     * them through its getters; every id must exist in item_unified_ad, or those getters return
     * null and the calls on them in bindNativeAd fail.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {

        private final NativeAdView nativeAdView;

        public NativeAdViewHolder(View view) {
            super(view);
            // ad_view is the NativeAdView inside the inflated layout, and the asset ids below are
            // looked up inside it.
            nativeAdView = view.findViewById(R.id.ad_view);
            nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
            nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
            nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
            nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
            nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        }

        public NativeAdView getNativeAdView() {
            return nativeAdView;
        }
    }

    /**
     * Field initializers run after super(itemView) has stored itemView, which is why the lookups
     * can sit in the declarations and the constructor needs no body of its own.
     */
    public static class MatchViewHolder extends RecyclerView.ViewHolder {
        private final ImageView matchBackgroundImage = itemView.findViewById(R.id.match_background_image);
        private final ImageView lockImage = itemView.findViewById(R.id.lock_image);
        private final TextView matchLeague = itemView.findViewById(R.id.match_league);
        private final TextView matchStartedTime = itemView.findViewById(R.id.match_started_time);
        private final TextView matchTotalRate = itemView.findViewById(R.id.match_total_rate);
        private final TextView matchDescription = itemView.findViewById(R.id.match_description);
        private final TextView matchPlayedCount = itemView.findViewById(R.id.match_played_count);
        private final RelativeLayout purchaseLayout = itemView.findViewById(R.id.purchase_layout);
        private final TextView purchaseText = itemView.findViewById(R.id.purchase_text);
        private final RelativeLayout lockedLayout = itemView.findViewById(R.id.locked_layout);
        private final View unlockedLayout = itemView.findViewById(R.id.unlocked_layout);
        private final TextView matchCount = itemView.findViewById(R.id.match_count);
        private final RelativeLayout matchCountLayout = itemView.findViewById(R.id.match_count_layout);
        private final RoundKornerRelativeLayout mainLayout = itemView.findViewById(R.id.main_layout);
        private final RelativeLayout matchSystemLayout = itemView.findViewById(R.id.match_system_layout);
        private final TextView matchSystemInfo = itemView.findViewById(R.id.match_system_info);
        private final TextView matchSystemInfoText = itemView.findViewById(R.id.match_system_info_text);
        private final TextView matchColumnInfo = itemView.findViewById(R.id.match_column_info);
        private final ImageView uMatchBackgroundImage = itemView.findViewById(R.id.u_match_background_image);
        private final TextView uMatchTeams = itemView.findViewById(R.id.u_match_teams);
        private final TextView uMatchTime = itemView.findViewById(R.id.u_match_time);
        private final TextView uMatchLeague = itemView.findViewById(R.id.u_match_league);
        private final TextView uMatchOddText = itemView.findViewById(R.id.u_match_odd_text);
        private final TextView uMatchOutcomeText = itemView.findViewById(R.id.u_match_outcome_text);
        private final ImageView uMatchStatusImage = itemView.findViewById(R.id.u_match_status_image);
        private final ImageView uMatchStatusImage2 = itemView.findViewById(R.id.u_match_status_image_2);
        private final TextView uMatchStatusText = itemView.findViewById(R.id.u_match_status_text);
        private final TextView uMatchPlayedCount = itemView.findViewById(R.id.u_match_played_count);
        private final LinearLayout uMatchOddLayout = itemView.findViewById(R.id.u_match_odd_layout);
        private final TextView uMatchCount = itemView.findViewById(R.id.u_match_count);
        private final RelativeLayout uMatchCountLayout = itemView.findViewById(R.id.u_match_count_layout);
        private final RelativeLayout uMatchSystemLayout = itemView.findViewById(R.id.u_match_system_layout);
        private final TextView uMatchSystemInfo = itemView.findViewById(R.id.u_match_system_info);
        private final TextView uMatchSystemInfoText = itemView.findViewById(R.id.u_match_system_info_text);
        private final TextView uMatchColumnInfo = itemView.findViewById(R.id.u_match_column_info);

        public MatchViewHolder(View itemView) {
            super(itemView);
        }
    }

}
