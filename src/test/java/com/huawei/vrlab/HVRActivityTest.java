/*
 * Tests HVRActivity under Robolectric: it embeds a UnityPlayer as its content, runs the native SDK
 * library update when created, and passes input and lifecycle events on to the player. The
 * activity's effects are read back from ShadowLog by tag through logs. Without the server the
 * update fails but the player still runs; with installServer the outcome depends on the library
 * directory and version code, from a successful update to the fallback dex and a start of the
 * version-check screen.
 */
package com.huawei.vrlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.belnotia.AstraeusHTCen.StartApp;
import com.huawei.hvr.HVRVersionCheckActivity;
import com.huawei.hvr.LibUpdateClient;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HVRActivityTest {
    /**
     * All messages logged under tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void withoutServerTheUpdateFailsAndThePlayerStillRuns() {
        HVRActivity activity = Robolectric.setupActivity(HVRActivity.class);

        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        // With no server installed, "can't find apk" is logged and the player is still resumed.
        assertTrue(logs("LibUpdateCall").contains("can't find apk"));
        assertTrue(logs("UnityPlayer").contains("resume"));
    }

    @Test
    public void inputAndLifecycleReachThePlayer() {
        ActivityController<HVRActivity> controller = Robolectric.buildActivity(HVRActivity.class).setup();
        HVRActivity activity = controller.get();

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // This KeyEvent constructor builds an ACTION_MULTIPLE event that carries the characters
        // "ab".
        activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        MotionEvent joystick = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 5, 0);
        // With a joystick source the event is sent through dispatchGenericMotionEvent.
        joystick.setSource(InputDevice.SOURCE_JOYSTICK);
        activity.dispatchGenericMotionEvent(joystick);
        controller.windowFocusChanged(true);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        controller.pause().resume();
        Intent next = new Intent("next");
        // newIntent must replace what getIntent returns.
        controller.newIntent(next);
        assertEquals(next, activity.getIntent());
        controller.pause().stop().destroy();

        List<String> received = logs("UnityPlayer");
        // Only the volume key is expected to become a UnitySendMessage, to
        // HVRCamera.VolumeKeyCallBack; the A key and the other events are passed on only as
        // events.
        assertEquals(List.of("UnitySendMessage HVRCamera.VolumeKeyCallBack(KEYCODE_VOLUME_DOWN)"),
            received.stream().filter(msg -> msg.startsWith("UnitySendMessage")).collect(Collectors.toList()));
        // Each string must appear in at least one player message; keyCode 25 is
        // KEYCODE_VOLUME_DOWN and 29 is KEYCODE_A, and "quit" follows destroy.
        for (String expected : new String[] {"action=ACTION_DOWN, keyCode=25",
            "action=ACTION_UP, keyCode=29", "ACTION_MULTIPLE", "MotionEvent { action=ACTION_DOWN",
            "MotionEvent { action=ACTION_MOVE", "windowFocusChanged true", " land ", "pause", "quit"}) {
            assertTrue(expected, received.stream().anyMatch(msg -> msg.contains(expected)));
        }
    }

    @Test
    public void withTheServerTheUpdateLoadsTheNativeSdk() {
        StartApp.installServer("arm64", 320);
        Robolectric.setupActivity(HVRActivity.class);

        assertTrue(logs("LibUpdateCall").contains("Run update 2.0 succeed"));
        LibUpdateClient.loadClass(7, new Object());
        LibUpdateClient.NotifyEvent(1, 2L, 3L);
        // Exactly these two VrSdk messages are expected, in call order, with the arguments of
        // loadClass and NotifyEvent echoed.
        assertEquals(List.of("setClass eventId=7 obj=set", "setEvent camera=1 key=2 format=3"), logs("VrSdk"));
    }

    @Test
    public void aMismatchedServerFallsBackTo10AndAnOldOneAsksForTheVersionCheck() {
        // Libraries in "arm" and version code 310, where the other tests use "arm64" and 320.
        StartApp.installServer("arm", 310);
        HVRActivity activity = Robolectric.setupActivity(HVRActivity.class);

        assertFalse(logs("LibUpdateCall").contains("Run update 2.0 succeed"));
        // The fallback writes classes.dex into the "SdkLibs" directory and logs "updateAndLoad".
        assertTrue(new File(activity.getDir("SdkLibs", 0), "classes.dex").exists());
        assertTrue(logs("LibUpdate").contains("updateAndLoad"));
        // Resolving the started intent checks its target class whether the intent names the
        // component or only an action.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HVRVersionCheckActivity.class.getName(),
            activity.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }
}
