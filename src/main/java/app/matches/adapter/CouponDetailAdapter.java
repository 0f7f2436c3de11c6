/*
 * Fills one row per Match from the shared item list, writing five Match values into five text
 * views of the item_coupon_detail layout. Counting and item lookup come from ItemListAdapter.
 */
package app.matches.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmelor.android.R;

import java.util.ArrayList;

/**
 * A row per sub-match of a coupon: teams, time, league, odd and rate.
 */
public class CouponDetailAdapter extends ItemListAdapter<Match> {

    public CouponDetailAdapter(ArrayList<Match> matches, Context context) {
        super(matches, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is filled in full below, so every field is overwritten and no text from
        // the match shown before stays.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_coupon_detail, parent, false);
        Match match = items.get(position);
        ((TextView) view.findViewById(R.id.detail_title)).setText(match.getMatchTitle());
        ((TextView) view.findViewById(R.id.detail_time)).setText(match.getSummary());
        ((TextView) view.findViewById(R.id.detail_league)).setText(match.getCountry());
        ((TextView) view.findViewById(R.id.detail_odd)).setText(match.getOddText());
        ((TextView) view.findViewById(R.id.detail_rate)).setText(match.getMatchTotalRate());
        return view;
    }
}
