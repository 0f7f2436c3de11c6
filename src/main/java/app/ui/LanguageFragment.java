/*
 * Lets the user switch the app language between Turkish and English. initView builds a two-item
 * list, labelled in Turkish with Turkish first when AppConfig.language is "tr" and in English
 * otherwise, and the adapter reports taps to onLanguageSelected. Choosing a different code saves
 * it under "language" in AppConfig.preferences, enables the matching launcher alias and disables
 * the other, shows a wait toast and restarts the process into Splash_A 4000 ms later.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calmelor.android.All_Activity.Splash_A;
import com.calmelor.android.Code_Classes.AppConfig;
import com.calmelor.android.Code_Classes.AppUtil;
import com.calmelor.android.Code_Classes.AppUtils;
import com.calmelor.android.R;

import app.matches.adapter.LanguageAdapter;
import app.matches.adapter.LanguageItem;

import com.jakewharton.processphoenix.ProcessPhoenix;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class LanguageFragment extends Fragment {
    private Context context;
    private View rootView;
    private Resources resources;
    private ListView languageList;
    private ArrayList<LanguageItem> languageItems;

    private void setupLanguageList(){
        LanguageAdapter languageAdapter = new LanguageAdapter(languageItems, context, this::onLanguageSelected);
        languageList.setAdapter(languageAdapter);
    }

    private void initView() {
        context = getContext();
        // Resources are localized before any text is set, and kept for the wait toast in
        // changeLanguage.
        resources = AppUtil.localize(context).getResources();
        languageList = rootView.findViewById(R.id.language_list);
        languageItems = new ArrayList<>();

        ((TextView)rootView.findViewById(R.id.language_settings)).setText(resources.getString(R.string.language_settings));

        // Any value other than "tr" gets the English labels, with English first.
        if(AppConfig.language.equals("tr")){
            languageItems.add(new LanguageItem("Türkçe", "tr", R.drawable.flag_turkey));
            languageItems.add(new LanguageItem("İngilizce", "en", R.drawable.flag_united_kingdom));
        }else{
            languageItems.add(new LanguageItem("English", "en", R.drawable.flag_united_kingdom));
            languageItems.add(new LanguageItem("Turkish", "tr", R.drawable.flag_turkey));
        }

        setupLanguageList();
    }


    private void onLanguageSelected(String languageCode){
        // Tapping the current language does nothing, so no alias change or restart happens.
        if(!languageCode.equals(AppConfig.language)){
            changeLanguage(languageCode);
        }
    }

    private void restartApp(){
        // ProcessPhoenix starts a fresh process at Splash_A, so static fields such as
        // AppConfig.language start over rather than being patched.
        ProcessPhoenix.triggerRebirth(context, new Intent(context, Splash_A.class));
    }

    private void changeLanguage(String languageCode){
        // apply() writes in the background; the restart only comes 4000 ms after this call.
        AppConfig.preferences.edit().putString("language", languageCode).apply();
        Toasty.info(context, resources.getString(R.string.please_wait), Toast.LENGTH_LONG).show();
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        // Switches the enabled launcher alias to the selected language
        if(languageCode.equals("tr")){
            // DONT_KILL_APP keeps the process running while the alias changes, so the delayed
            // restart below still fires.
            packageManager.setComponentEnabledSetting(new ComponentName(packageName, packageName + ".All_Alias.Alias_Tr"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(new ComponentName(packageName, packageName + ".All_Alias.Alias_Eng"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }else{
            packageManager.setComponentEnabledSetting(new ComponentName(packageName, packageName + ".All_Alias.Alias_Tr"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(new ComponentName(packageName, packageName + ".All_Alias.Alias_Eng"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
        // Until this restart runs, the old process and its views stay in use.
        AppUtils.runDelayed(this::restartApp, 4000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_language, container, false);
        initView();
        return rootView;
    }
}
