/*
 * Base for the list adapters here: it keeps the item list and context that subclasses read in
 * getView, and answers count and item lookups from that list.
 */
package app.matches.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A ListView adapter over a list of items; subclasses make the rows.
 */
abstract class ItemListAdapter<T> extends BaseAdapter {
    final ArrayList<T> items;
    final Context context;

    ItemListAdapter(ArrayList<T> items, Context context) {
        this.items = items;
        this.context = context;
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
        // The id is just the position, so it changes when items shift.
        return position;
    }
}
