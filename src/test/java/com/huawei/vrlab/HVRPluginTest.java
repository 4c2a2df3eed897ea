/*
 * Tests HVRPlugin's static helpers. AlertBox is expected to show a dialog only when called on a
 * thread without a Looper, keep that thread waiting until the dialog goes away after 3 seconds of
 * clock time, and do nothing on a Looper thread. GetLanguage is expected to map zh-CN to 1, zh-HK
 * to 2 and English to 0.
 */
package com.huawei.vrlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HVRPluginTest {
    @Test
    public void alertBoxShowsForThreeSecondsOnAThreadWithoutALooper() throws Exception {
        HVRActivity activity = Robolectric.setupActivity(HVRActivity.class);
        Thread unityThread = new Thread(() -> HVRPlugin.AlertBox(activity, "Controller disconnected"));
        unityThread.start();
        // The thread shows the box, then waits in its looper for the dismissal.
        for (int i = 0; i < 500 && unityThread.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(10);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Controller disconnected", shadowOf(dialog).getMessage());

        // At 2999 ms the thread must still be alive; one more millisecond reaches 3000 ms, after
        // which the thread ends and the dialog is gone.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2999));
        unityThread.join(200);
        assertTrue(unityThread.isAlive());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        unityThread.join(5000);
        assertFalse(unityThread.isAlive());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertBoxIsRefusedOnALooperThread() {
        // The test thread has a Looper, so no dialog is expected.
        HVRPlugin.AlertBox(Robolectric.setupActivity(HVRActivity.class), "Controller disconnected");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void languageCodes() {
        Locale.setDefault(Locale.CHINA);
        assertEquals(1, HVRPlugin.GetLanguage());
        assertTrue(HVRPlugin.isLanguageZh());
        Locale.setDefault(new Locale("zh", "HK"));
        // zh-HK gives 2 and does not count as zh for isLanguageZh.
        assertEquals(2, HVRPlugin.GetLanguage());
        assertFalse(HVRPlugin.isLanguageZh());
        Locale.setDefault(Locale.UK);
        assertEquals(0, HVRPlugin.GetLanguage());
    }
}
