/*
 * Lists PackageItem rows. An item with a null package id becomes the free watch-a-video row, and
 * every other item shows its own title, price and description. A tap on the first kind calls
 * onRewardRequested; a tap on any other calls onPackageClick with that item's id.
 */
package app.matches.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmelor.android.Code_Classes.AppUtil;
import com.calmelor.android.R;

import java.util.ArrayList;

/**
 * The watch-a-video row (the item without an id), then a row per credit package.
 */
public class PackageAdapter extends ItemListAdapter<PackageItem> {

    public interface PackageClickListener {
        void onRewardRequested();

        void onPackageClick(String packageId);
    }

    private final PackageClickListener listener;

    public PackageAdapter(ArrayList<PackageItem> items, Context context, PackageClickListener listener) {
        super(items, context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so each bind starts
        // from the layout's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.item_package, parent, false);
        PackageItem item = items.get(position);
        TextView title = view.findViewById(R.id.package_title);
        TextView price = view.findViewById(R.id.package_price);
        TextView description = view.findViewById(R.id.package_description);
        if (item.getPackageId() == null) {
            // The placeholder's texts come from string resources in the app's chosen language, not
            // the device locale.
            Resources resources = AppUtil.localize(context).getResources();
            title.setText(resources.getString(R.string.watch_video));
            price.setText(resources.getString(R.string.free));
            description.setText(resources.getString(R.string.watch_video_description));
            view.setOnClickListener(v -> listener.onRewardRequested());
        } else {
            // For a package not yet fetched these getters return null, because PackageItem(String)
            // leaves them unset until updateDetails runs.
            title.setText(item.getTitle());
            price.setText(item.getPrice());
            description.setText(item.getDescription());
            view.setOnClickListener(v -> listener.onPackageClick(item.getPackageId()));
        }
        return view;
    }
}
