/* Stand-in for TalkingData's statistics agent (not served by any registry here): it only logs its start. */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    public static void init(Context context) {
        Log.i("TCAgent", "init " + context.getPackageName());
    }
}
