/*
 * Splash activity that registers itself as the app's shared context and as an open activity, then
 * on a new thread loads the config and shows an ad only when that load returns "OK".
 */
package main.opalyer.Splash;

import android.app.Activity;
import android.os.Bundle;

import com.orange.player.MyApplication;

import main.opalyer.business.LoadADs;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the thread starts, so code that reads MyApplication.AppContext, such as
        // DeviceUtils, finds this activity.
        MyApplication.AppContext = this;
        MyApplication.allActivities.add(this);
        // The network call runs off the main thread, where Android refuses network access.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if ("OK".equals(new SplashModel().getCfgInfo())) {
                    new LoadADs().showAD();
                }
            }
        }).start();
    }
}
