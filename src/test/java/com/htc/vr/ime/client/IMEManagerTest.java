/*
 * Checks IMEManager's client side under Robolectric against IMEManagerStandIn and
 * IMEServiceStandIn. Each test gets a manager through start, which can register the manager
 * service for both intent resolution and binding, then moves the main looper past the half-second
 * mark at which the client is expected to connect. Tests then drive the keyboard object with
 * submit and reportError and read what reaches the results list through the callback given to
 * showKeyboard. JUnit builds a new instance for each test, so managerApp, keyboard and results
 * start empty every time.
 */
package com.htc.vr.ime.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.RemoteException;

import com.htc.vr.ime.manager.IMEManagerStandIn;
import com.htc.vr.ime.manager.IMEServiceItem;
import com.htc.vr.ime.server.IIMEServiceApi1;
import com.htc.vr.ime.server.IMEParameter;
import com.htc.vr.ime.server.IMEServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IMEManagerTest {
    /**
     * The component start registers as the target both of the resolve query and of bindService.
     */
    private static final ComponentName MANAGER_SERVICE =
        new ComponentName("com.htc.vr.ime.manager", "com.htc.vr.ime.manager.IMEManagerService");

    private final Application app = RuntimeEnvironment.getApplication();
    private final IMEManagerStandIn managerApp = new IMEManagerStandIn();
    private final IMEServiceItem keyboardItem = new IMEServiceItem();
    private final IMEServiceStandIn keyboard = new IMEServiceStandIn();
    /**
     * Every InputResult the callback receives, in arrival order; assertions read it by position.
     */
    private final List<InputResult> results = new ArrayList<>();

    /**
     * Starts the manager as Unity does, with the IME manager app installed or not.
     */
    private IMEManager start(IMEManager ime, boolean installed) {
        // With installed false nothing is registered, so the client can neither resolve nor bind
        // the manager service.
        if (installed) {
            // The keyboard is added to the manager before binding, so the connected client finds
            // at least one IME service.
            managerApp.addIMEService(keyboardItem, keyboard);
            ResolveInfo info = new ResolveInfo();
            info.serviceInfo = new ServiceInfo();
            info.serviceInfo.packageName = MANAGER_SERVICE.getPackageName();
            info.serviceInfo.name = MANAGER_SERVICE.getClassName();
            // Queries for this action now return the manager service's package and class.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.htc.vr.ime.manager.service"), info);
            // A bindService call for MANAGER_SERVICE hands back managerApp as the service binder.
            shadowOf(app).setComponentNameAndServiceForBindService(MANAGER_SERVICE, managerApp);
        }
        ime.setContext(app);
        ime.onCreate();
        // After 499 ms the client must still be unconnected, and the last 1 ms step reaches 500 ms
        // exactly, so moving the connect delay either way fails one of the two checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertFalse(ime.isInitialized());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        return ime;
    }

    private IMEManager connect() {
        return start(new IMEManager(), true);
    }

    /**
     * Counts the "start to bind" messages logged under the tag "Java_IMEManager".
     */
    private long bindAttempts() {
        return ShadowLog.getLogsForTag("Java_IMEManager").stream().filter(item -> item.msg.startsWith("start to bind")).count();
    }

    @Test
    public void connectsHalfASecondAfterOnCreate() {
        // Goes through getInstance rather than a new IMEManager, so the shared instance is covered
        // too; one bind attempt is expected.
        assertTrue(start(IMEManager.getInstance(), true).isInitialized());
        assertEquals(1, bindAttempts());
    }

    @Test
    public void withoutTheManagerAppItStaysUnconnectedAndStopsRetrying() {
        IMEManager ime = start(new IMEManager(), false);
        // Five more seconds of looper time leave room for any retry; the count staying at 1 shows
        // the client does not bind again after the failed first attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ime.isInitialized());
        assertEquals(1, bindAttempts());
    }

    @Test
    public void submittedTextArrivesWithTheRequestIdAndAServiceErrorWithTheNextResult() throws RemoteException {
        IMEManager ime = connect();
        ime.showKeyboard(new IMEParameter(42), results::add);
        // 1 is the shown state; the next test expects 0 after hideKeyboard.
        assertEquals(1, ime.getKeyboardState());
        keyboard.submit("hello");

        // The error is not delivered by itself: the test expects it to ride on the next submitted
        // result, so "hello" carries 0 and "again", sent after restoreShowKeyboard, carries 5.
        keyboard.reportError(5);
        ime.restoreShowKeyboard();
        keyboard.submit("again");

        // Exactly two results, so reportError adds no entry of its own.
        assertEquals(2, results.size());
        // Joining id, text and error code gives one readable string per result, here "42 hello 0".
        assertEquals("42 hello 0", results.get(0).id + " " + results.get(0).inputContent + " " + results.get(0).errorCode);
        assertEquals("42 again 5", results.get(1).id + " " + results.get(1).inputContent + " " + results.get(1).errorCode);
    }

    @Test
    public void hideAndAKeyboardThatThisClientDidNotShowReadAsHidden() throws RemoteException {
        IMEManager ime = connect();
        ime.showKeyboard(new IMEParameter(1), results::add);
        ime.hideKeyboard();
        assertEquals(0, ime.getKeyboardState());

        // A second client talking to the keyboard's API binder directly, under the name
        // "UnityPlugin_IMEService" and version 1, without going through IMEManager.
        IIMEServiceApi1 otherClient = IIMEServiceApi1.Stub.asInterface(keyboard.getApi("UnityPlugin_IMEService", 1));
        otherClient.showKeyboard(new IMEParameter(2));
        assertEquals(1, otherClient.getState());
        // The keyboard is shown for the other client (state 1), yet this manager reads 0 because
        // it did not show that keyboard.
        assertEquals(0, ime.getKeyboardState());
    }

    @Test
    public void placementComesBackAsSetAndHasDefaultsWhenUnconnected() {
        IMEManager unconnected = new IMEManager();
        // Before connecting, the getters are expected to return null, -1 and an empty array rather
        // than throw.
        assertNull(unconnected.getPosition());
        assertEquals(-1, unconnected.getBackShadow());
        assertEquals(0, unconnected.getKeyboardSize().length);

        IMEManager ime = connect();
        ime.setPosition(new double[] {1, 2, 3}, true);
        ime.setRotation(new double[] {0, 90, 0});
        ime.setBackShadow(4);
        ime.setKeyboardSize(800, 300);
        // A delta of 0 demands the exact doubles back.
        assertArrayEquals(new double[] {1, 2, 3}, ime.getPosition(), 0);
        assertArrayEquals(new double[] {0, 90, 0}, ime.getRotation(), 0);
        assertEquals(4, ime.getBackShadow());
        assertArrayEquals(new int[] {800, 300}, ime.getKeyboardSize());
    }

    @Test
    public void switchingTheImeReconnectsToTheNewKeyboard() throws RemoteException {
        IMEServiceItem otherItem = new IMEServiceItem();
        IMEServiceStandIn otherKeyboard = new IMEServiceStandIn();
        // otherItem is added before start adds keyboardItem, and the expected list keeps that
        // order, with the first added item as the current service.
        managerApp.addIMEService(otherItem, otherKeyboard);
        IMEManager ime = connect();
        assertArrayEquals(new IMEServiceItem[] {otherItem, keyboardItem}, ime.getAllIMEService());
        assertSame(otherItem, ime.getCurrentIMEService());

        // After the switch, text submitted by keyboard reaches the callback, which shows the
        // client now talks to the newly chosen service.
        ime.setCurrentIMEService(keyboardItem);
        assertSame(keyboardItem, ime.getCurrentIMEService());
        ime.showKeyboard(new IMEParameter(9), results::add);
        keyboard.submit("switched");
        assertEquals("switched", results.get(0).inputContent);
    }

    @Test
    public void releaseDropsTheServiceAndOnDestroyUnbinds() throws RemoteException {
        IMEManager ime = connect();
        ime.showKeyboard(new IMEParameter(3), results::add);
        // After release the client counts as unconnected, lists no services and no longer passes
        // on input from the keyboard.
        ime.release();
        assertFalse(ime.isInitialized());
        assertNull(ime.getAllIMEService());
        keyboard.submit("late");
        assertTrue(results.isEmpty());

        ime.onDestroy();
        // Exactly one connection has been unbound once onDestroy has run.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
