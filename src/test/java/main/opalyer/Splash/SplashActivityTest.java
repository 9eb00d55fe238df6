/*
 * Runs the splash screen against a local GameServer. Start.startSplash sets the config URL and
 * starts the activity, then idles the main looper until an interstitial shows or about ten seconds
 * pass. The test checks that the activity registered itself and that the ad showed.
 */
package main.opalyer.Splash;

import com.orange.player.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashLoadsTheConfigThenShowsTheInterstitial() throws Exception {
        GameServer server = new GameServer();
        SplashActivity splash = Start.startSplash(server);
        server.stop();
        assertSame(splash, MyApplication.AppContext);
        assertTrue(MyApplication.allActivities.contains(splash));
        // get(0) throws IndexOutOfBoundsException if the wait ended before any ad was shown.
        assertEquals("show ca-app-pub-0000000000000000/0000000000", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }
}
