/*
 * Initializes analytics, the Facebook SDK and Mobile Ads when the process starts, and seeds shared
 * state that other classes read through static fields: the User, the activity list and the
 * configuration URL that SplashModel.getCfgInfo later fetches. exit closes the listed activities,
 * then ends the process.
 */
package com.orange.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.orange.player.user.User;

import java.util.ArrayList;
import java.util.List;

import main.opalyer.business.sdk.SDKParameter;
import main.opalyer.rbrs.utils.OrgConfigPath;
import main.opalyer.root.statistics.TCAgentData;

public class MyApplication extends Application {

    public static  Context AppContext = null;
    public static String ssoid = "";
    public static User appInfo;
    public static final boolean facebookAvailable = true;
    /**
     * exit finishes the activities held here and skips null or already finishing entries.
     */
    public  static  List<Activity> allActivities = new ArrayList<>();
    public SDKParameter parameter;
    String cfgUrl = "https://api.config-host.example/m/cfg.php?device=android";
    @Override
    public void onCreate() {

        super.onCreate();
        TCAgentData.init(this);
        init();
    }


    public void init() {
        appInfo = new User();
        // getCfgInfo reads this URL to load the server paths.
        OrgConfigPath.orgBaseUrl = cfgUrl;
        parameter  = new SDKParameter();
        parameter.appSecret = "";
        FacebookSdk.sdkInitialize(this);
        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(this);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
    }

    public void exit(){
        for(Activity act :allActivities){
            if(act!=null&&!act.isFinishing()) {
                act.finish();
            }
        }
        System.exit(0);
    }
}
