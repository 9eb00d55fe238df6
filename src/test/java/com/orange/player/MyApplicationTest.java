/*
 * Robolectric tests of the application class that the manifest starts. One test checks the state
 * and the SDK start-up logs left by application start. The other checks that exit() finishes every
 * registered activity before ending the process with status 0. It traps System.exit with a
 * security manager so the JVM survives and the status can be read from the exception.
 */
package com.orange.player;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

import main.opalyer.rbrs.utils.OrgConfigPath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void hostStartsMyApplicationFromTheManifest() {
        // Robolectric has already created the app from the manifest, so this only reads the
        // result: the config URL must have been copied into OrgConfigPath and appSecret left
        // empty.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertNotNull(MyApplication.appInfo);
        assertEquals(app.cfgUrl, OrgConfigPath.orgBaseUrl);
        assertEquals("", app.parameter.appSecret);
        // Each SDK logs under its own tag when started, so an empty log for a tag means that SDK
        // was never started; the tag doubles as the failure message.
        for (String tag : new String[]{"TCAgent", "FacebookSdk", "AppEventsLogger", "MobileAds"}) {
            assertFalse(tag, ShadowLog.getLogsForTag(tag).isEmpty());
        }
    }

    @Test
    public void exitFinishesEveryActivityThenEndsTheProcess() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        MyApplication.allActivities.add(first);
        MyApplication.allActivities.add(second);
        // Permits everything except exit, which it turns into a SecurityException carrying the
        // status, so exit() can be observed without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            // Left empty so no other permission check fails, including the one for removing this
            // manager in finally.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ((MyApplication) RuntimeEnvironment.getApplication()).exit();
            // Reached only if exit() returned without calling System.exit; the AssertionError from
            // fail is not caught below.
            fail("exit() returned");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in every case so that later tests and the runner can exit normally.
            System.setSecurityManager(null);
        }
        // Checked after the exception, so both activities must already be finishing before
        // System.exit is called.
        assertTrue(first.isFinishing() && second.isFinishing());
    }
}
