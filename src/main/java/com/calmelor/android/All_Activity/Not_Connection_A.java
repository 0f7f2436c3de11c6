/*
 * Shows a waiting screen while the device is offline and returns to another activity once it is
 * back online. A background task started in onStart checks AppUtils.isNetworkAvailable every 100
 * ms. When the network is available and AppUtils.isReady() passes, it starts the class given to
 * setNextActivity and finishes this screen. The task is cancelled in onStop and onDestroy, so
 * polling runs only while the screen is started.
 */
package com.calmelor.android.All_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.calmelor.android.Code_Classes.AppUtil;
import com.calmelor.android.Code_Classes.AppUtils;
import com.calmelor.android.R;

public class Not_Connection_A extends AppCompatActivity
{
    /**
     * Set by callers through setNextActivity before starting this screen, and read when the
     * connection returns.
     */
    private static Class nextActivity;
    @SuppressLint({"StaticFieldLeak"})private static Activity activity;
    @SuppressLint({"StaticFieldLeak"})private static Context appContext;
    private ConnectionWaiterTask connectionWaiterTask;
    public static void setNextActivity(Class activity){
        Not_Connection_A.nextActivity = activity;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_not_connection);

        appContext = getApplicationContext();
        activity = this;

        TextView notConnection = findViewById(R.id.not_connection);
        notConnection.setText(AppUtil.localize(appContext).getResources().getString(R.string.not_connection));

        LottieAnimationView networkConnection = findViewById(R.id.network_connection);
        networkConnection.setImageAssetsFolder("drawable/");
        networkConnection.playAnimation();

    }

    /**
     * Back is ignored, so the user can leave this screen only when the connection comes back.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectionWaiterTask != null)
            connectionWaiterTask.cancel(true);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // cancel(true) interrupts the sleeping thread, and the loop then sees isCancelled and
        // returns.
        connectionWaiterTask.cancel(true);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        connectionWaiterTask = new ConnectionWaiterTask();
        connectionWaiterTask.execute();
    }

    private static class ConnectionWaiterTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids)
        {
            // Polls every 100 ms until the network is available; an interrupted sleep is only
            // logged and the loop goes on.
            while (!AppUtils.isNetworkAvailable(appContext))
            {
                if (isCancelled())
                    return null;

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // If the network is back but isReady fails, the task ends without navigating, and
            // polling starts again only on the next onStart.
            if (AppUtils.isNetworkAvailable(appContext) && AppUtils.isReady() && !isCancelled()) {
                Intent intent = new Intent(appContext, Not_Connection_A.nextActivity);
                // NEW_TASK is required because the start is made from the application context
                // rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                activity.overridePendingTransition(0,0);
                activity.finish();
            }
            return null;
        }
    }

}
