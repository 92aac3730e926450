package com.valvato.app.gearbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Looper;

import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.support.network.HttpManager;
import com.valvato.app.gearbest.support.network.ResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.security.Permission;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start. This build is not signed with the shop's own key, so the install check in
 * UserSession.setup ends the process while GearbestApplication starts, before any screen shows:
 * the start stops behind the check. The process exit is turned into an exception here so the test
 * can see it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartTest {
    /** Records the exit status the app asks for and refuses the exit. */
    private static final class ExitTrap extends SecurityManager {
        Integer status;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    private final ExitTrap trap = new ExitTrap();

    @Before
    public void trapExit() {
        System.setSecurityManager(trap);
    }

    @After
    public void releaseExit() {
        System.setSecurityManager(null);
    }

    @Test
    public void startEndsTheProcessAtTheInstallCheckAndNoRequestIsSent() {
        try {
            Application app = RuntimeEnvironment.getApplication();
            fail("the app started past the install check: " + app);
        } catch (RuntimeException e) {
            Throwable t = e;
            while (t != null && !(t instanceof SecurityException)) {
                t = t.getCause();
            }
            assertNotNull("the start ended by the exit, not by " + e, t);
        }
        assertEquals("the process ends with status 0", Integer.valueOf(0), trap.status);
        GearbestApplication app = GearbestApplication.getInstance();
        assertNull("no screen is opened", shadowOf(app).getNextStartedActivity());

        final int[] failure = {0};
        HttpManager.getInstance(app).request(0, "/home/tab", null, null, false, String.class, false,
                ApiConfig.ApiVersion.API_0_9_0, HttpManager.HttpMethod.GET, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int type, Object requestObj, int code, String response) {
                        fail("a request was answered: " + response);
                    }

                    @Override
                    public void onFailure(int type, Object requestObj, int code, Exception e) {
                        failure[0] = code;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("refused before sending, with status -1", -1, failure[0]);
    }
}
