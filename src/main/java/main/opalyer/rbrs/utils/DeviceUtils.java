/*
 * Reads the ANDROID_ID secure setting through MyApplication.AppContext, which must be set first or
 * getContentResolver throws NullPointerException.
 */
package main.opalyer.rbrs.utils;

import android.provider.Settings;

import com.orange.player.MyApplication;

public class DeviceUtils {

    public static String getdeviceId() {
        return Settings.Secure.getString(MyApplication.AppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
