package com.calmelor.android.Code_Classes;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class AppUtil {

    /**
     * A context whose resources use AppConfig.language. The language is read once from the
     * preferences; without a saved choice it is Turkish on a Turkish device, else English.
     */
    public static Context localize(Context context) {
        if (AppConfig.language == null) {
            String deviceLanguage = Locale.getDefault().getLanguage().equals("tr") ? "tr" : "en";
            AppConfig.language = context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE)
                    .getString("language", deviceLanguage);
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(AppConfig.language));
        return context.createConfigurationContext(configuration);
    }
}
