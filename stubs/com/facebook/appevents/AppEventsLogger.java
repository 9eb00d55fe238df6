/* Stand-in for the Facebook SDK's app events (not usable from Maven here): it only logs the activation. */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
