/*
 * Tests SplashModel's server calls against a local GameServer. setUp gives the app a context and a
 * fixed ANDROID_ID, points OrgConfigPath at a new server and loads the config, so every test
 * starts with the paths filled; tearDown stops the server. The server answers with data only when
 * every signed field is non-empty and the sign matches, so empty arguments exercise the refused
 * path.
 */
package main.opalyer.Splash;

import android.provider.Settings;

import com.orange.player.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import main.opalyer.rbrs.utils.OrgConfigPath;
import server.GameServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashModelTest {

    private GameServer server;
    private final SplashModel model = new SplashModel();

    @Before
    public void setUp() throws Exception {
        // Code that reads ANDROID_ID through MyApplication.AppContext, as DeviceUtils does, needs
        // this context; the next line gives it a fixed id.
        MyApplication.AppContext = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(MyApplication.AppContext.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e");
        server = new GameServer();
        OrgConfigPath.orgBaseUrl = server.baseUrl();
        // Asserted here so every test fails early if the config cannot be loaded.
        assertEquals("OK", model.getCfgInfo());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getCfgInfoFillsThePathsFromTheServer() {
        // each call below reaches its own path; nothing calls pathNotify
        assertTrue(OrgConfigPath.pathNotify.endsWith("/android_huantv_callback"));
    }

    @Test
    public void getCfgInfoWithNoServerAnsweringGivesNull() {
        // With the server stopped the connection fails, and getCfgInfo gives null rather than
        // throwing.
        server.stop();
        assertNull(model.getCfgInfo());
    }

    @Test
    public void getCodeGivesTheServersCode() {
        // The server answers with the first 8 hex digits of an MD5 of uid and time, so only the
        // length is stable.
        assertEquals(8, model.getCode("1001", "7").length());
    }

    @Test
    public void getUserATsGivesTokenAndTs() {
        String[] ats = model.getUserATs("7");
        // The token is a full 32-digit MD5 hex string and ts is the server's time in seconds, so
        // only its sign is checked.
        assertEquals(32, ats[0].length());
        assertTrue(Long.parseLong(ats[1]) > 0);
    }

    @Test
    public void getGenerateOrderGivesOrderPriceAndName() {
        String[] order = model.getGenerateOrder("c0de", "t0ken", "7", "1700000000", "3");
        assertNotNull(order[0]);
        // The server prices each unit at 100, so a count of "3" gives "300" and "3 coins".
        assertEquals("300", order[1]);
        assertEquals("3 coins", order[2]);
    }

    @Test
    public void sendServerNotryIsAcceptedAndQuertOrderCountsTheReports() {
        // Each test gets a new server with an empty report count, so the count starts at "0"; an
        // accepted notification returns 1, and the next query sees "1".
        assertEquals("0", model.quertOrder("1001", "7"));
        assertEquals(1, model.sendServerNotry("c0de", "t0ken", "7", "1700000000", "1001", "100001", "GPA.1", 300, "g"));
        assertEquals("1", model.quertOrder("1001", "7"));
    }

    @Test
    public void refusedCallsGiveNoResult() {
        // Each call passes an empty value, which the server refuses with status 0; the model then
        // gives null, an array of three nulls, or 2 from sendServerNotry.
        assertNull(model.getCode("", "7"));
        assertNull(model.getUserATs(""));
        assertArrayEquals(new String[3], model.getGenerateOrder("", "t0ken", "7", "1700000000", "3"));
        assertNull(model.quertOrder("", "7"));
        assertEquals(2, model.sendServerNotry("c0de", "t0ken", "7", "1700000000", "", "100001", "GPA.1", 300, "g"));
    }
}
