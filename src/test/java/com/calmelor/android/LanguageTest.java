/*
 * Opens Main_A as the demo user and checks the texts of the information page, page 4, and the two
 * rows of the language list, page 3. Choosing Turkish must save the choice, switch which launcher
 * alias is enabled and, after a delay, restart the process through ProcessPhoenix into Splash_A.
 * With the cached language cleared, localizing the application must give Turkish resources.
 */
package com.calmelor.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calmelor.android.All_Activity.Main_A;
import com.calmelor.android.All_Activity.Splash_A;
import com.calmelor.android.Code_Classes.AppConfig;
import com.calmelor.android.Code_Classes.AppUtil;
import com.jakewharton.processphoenix.ProcessPhoenix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void choosingTurkishSavesItSwitchesTheAliasAndRestartsIntoSplash() throws Exception {
        Main_A main = Host.toMain("demo@example.com", "demo1234");
        View information = Host.page(main, 4);
        assertEquals("About the app", Host.text(information, R.id.app_information_title));
        assertEquals(main.getString(R.string.app_information_warning), Host.text(information, R.id.app_information_warning));

        ListView languages = Host.page(main, 3).findViewById(R.id.language_list);
        // Rows are built straight from the adapter, without laying out the list.
        assertEquals("English", Host.text(languages.getAdapter().getView(0, null, languages), R.id.language_name));
        assertEquals("Turkish", Host.text(languages.getAdapter().getView(1, null, languages), R.id.language_name));
        // Clicking the Turkish row is what triggers the save, the toast and the alias switch.
        languages.getAdapter().getView(1, null, languages).performClick();

        Context app = RuntimeEnvironment.getApplication();
        assertEquals("tr", app.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).getString("language", null));
        assertEquals("Please wait…", Host.toast());
        PackageManager packages = app.getPackageManager();
        // Only the Turkish alias stays enabled, so the launcher starts the app through it.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                packages.getComponentEnabledSetting(new ComponentName(app, "com.calmelor.android.All_Alias.Alias_Tr")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                packages.getComponentEnabledSetting(new ComponentName(app, "com.calmelor.android.All_Alias.Alias_Eng")));

        // the language page left before the restart is due
        ViewPager pager = main.findViewById(R.id.viewPager);
        main.getSupportFragmentManager().beginTransaction().remove((Fragment) pager.getAdapter().instantiateItem(pager, 3)).commitNow();
        // The restart is delayed, so four seconds of looper time are passed for it to be started.
        Host.pass(Duration.ofSeconds(4));
        Intent restart = null;
        // Every started intent is drained and the last ProcessPhoenix one kept, since other
        // activities may have been started before it.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (ProcessPhoenix.class.getName().equals(started.getComponent().getClassName())) restart = started;
        }
        // ProcessPhoenix carries the intents to launch after the restart in this extra; the first
        // must target Splash_A.
        ArrayList<Intent> next = restart.getParcelableArrayListExtra("phoenix_restart_intents");
        assertEquals(Splash_A.class.getName(), next.get(0).getComponent().getClassName());

        // the restarted process reads the saved language
        AppConfig.language = null;
        // The buy-credits text read through AppUtil.localize is then the Turkish one.
        assertEquals("Kredi al", AppUtil.localize(app).getResources().getString(R.string.buy_credits));
    }
}
