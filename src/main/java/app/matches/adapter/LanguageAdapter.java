/*
 * Shows a list of LanguageItem rows and passes the tapped row's language code to the listener
 * given at construction. The listener gets only the code, never the position or the item.
 */
package app.matches.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmelor.android.R;

import java.util.ArrayList;

/**
 * A row per language: its flag and name. A tap reports the language code.
 */
public class LanguageAdapter extends ItemListAdapter<LanguageItem> {

    public interface LanguageClickListener {
        void onLanguageClick(String code);
    }

    private final LanguageClickListener listener;

    public LanguageAdapter(ArrayList<LanguageItem> items, Context context, LanguageClickListener listener) {
        super(items, context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        LanguageItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.language_flag)).setImageResource(item.getFlagResId());
        ((TextView) view.findViewById(R.id.language_name)).setText(item.getName());
        // The click listener is set on every bind and replaces the one a recycled row had, so a
        // tap reports the code of the item now shown, not the one bound before.
        view.setOnClickListener(v -> listener.onLanguageClick(item.getCode()));
        return view;
    }
}
