package main.opalyer.Splash;

import com.orange.player.MyApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import main.opalyer.rbrs.utils.OrgConfigPath;
import server.GameServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/* Starts the app under Robolectric, which creates MyApplication from the manifest; the rest of the host's part is here. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.logging", "stdout");
        JUnitCore.main(Start.class.getName());
    }

    /* Points the app at the stand-in server, starts the splash and runs the main looper until the interstitial is shown. */
    static SplashActivity startSplash(GameServer server) throws InterruptedException {
        OrgConfigPath.orgBaseUrl = server.baseUrl();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("InterstitialAd").isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        return splash;
    }

    @Test
    public void run() throws Exception {
        GameServer server = new GameServer();
        startSplash(server);
        server.stop();
        System.out.println("config paths: " + String.join(" ", OrgConfigPath.pathGenerate, OrgConfigPath.pathGetCode,
                OrgConfigPath.pathGetUserATs, OrgConfigPath.pathNotify, OrgConfigPath.pathQueryOrder, OrgConfigPath.PayCallback));
        ((MyApplication) RuntimeEnvironment.getApplication()).exit();
    }
}
