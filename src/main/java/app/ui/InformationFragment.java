/*
 * Shows a fixed information screen whose title, body and warning texts are taken from the
 * resources AppUtil.localize returns for the fragment's context.
 */
package app.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calmelor.android.Code_Classes.AppUtil;
import com.calmelor.android.R;

/**
 * Keeps no state; each onCreateView inflates the layout and sets the three texts again.
 */
public class InformationFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //. İlgili bileşenleri bul
        View layoutView = inflater.inflate(R.layout.fragment_information, container, false);
        // Texts come from the resources of AppUtil.localize and are set in code, replacing
        // whatever the layout holds.
        Resources resources = AppUtil.localize(getContext()).getResources();

        ((TextView)layoutView.findViewById(R.id.app_information_title)).setText(resources.getString(R.string.app_information_title));
        ((TextView)layoutView.findViewById(R.id.app_information)).setText(resources.getString(R.string.app_information));
        ((TextView)layoutView.findViewById(R.id.app_information_warning)).setText(resources.getString(R.string.app_information_warning));

        // The view is returned unattached, as attachToRoot was false in inflate.
        return layoutView;
    }
}
