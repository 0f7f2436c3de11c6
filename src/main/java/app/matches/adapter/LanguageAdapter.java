package app.matches.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmelor.android.R;

import java.util.ArrayList;

/**
 * A row per language: its flag and name. A tap reports the language code.
 */
public class LanguageAdapter extends BaseAdapter {

    public interface LanguageClickListener {
        void onLanguageClick(String code);
    }

    private final ArrayList<LanguageItem> items;
    private final Context context;
    private final LanguageClickListener listener;

    public LanguageAdapter(ArrayList<LanguageItem> items, Context context, LanguageClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        LanguageItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.language_flag)).setImageResource(item.getFlagResId());
        ((TextView) view.findViewById(R.id.language_name)).setText(item.getName());
        view.setOnClickListener(v -> listener.onLanguageClick(item.getCode()));
        return view;
    }
}
