/*
 * Shows a blocking notice with a message and nothing else to do on screen. The message is
 * required_play_store by default and is replaced by the string resource whose id arrives in the
 * "alertText" extra. When "isRequiredPlayStore" is also true, tapping the text opens this app's
 * Play Store page. Back uses the same press-twice-within-2000-ms exit as the main screen.
 */
package com.calmelor.android.All_Activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calmelor.android.Code_Classes.AppUtil;
import com.calmelor.android.R;

import es.dmoral.toasty.Toasty;

public class Sorry_A extends AppCompatActivity {
    private long lastBackPressTime;

    /**
     * Used as the text's click listener, and opens the store page for this app's package.
     */
    private void openStorePage(View view){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and records the time, and a second press inside 2000 ms
        // ends the process.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            finishAndRemoveTask();
            System.exit(0);
        } else {
            Toasty.info(getApplicationContext(), AppUtil.localize(getApplicationContext()).getResources().getString(R.string.tap_exit), Toast.LENGTH_LONG).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sorry);

        Intent intent = getIntent();
        TextView alertText = findViewById(R.id.alert_text);
        Resources resources = AppUtil.localize(getApplicationContext()).getResources();

        alertText.setText(resources.getString(R.string.required_play_store));
        // The extras are read only when alertText holds a nonzero resource id, so
        // isRequiredPlayStore alone adds no click handler.
        if(intent == null || intent.getIntExtra("alertText",0) == 0)
            return;

        alertText.setText(resources.getString(intent.getIntExtra("alertText",0)));
        if(intent.getBooleanExtra("isRequiredPlayStore",false))
            alertText.setOnClickListener(this::openStorePage);

    }
}
