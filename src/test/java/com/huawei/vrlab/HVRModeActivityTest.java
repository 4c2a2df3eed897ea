/*
 * Tests HVRModeActivity, the screen the launcher opens. Its text comes from the app's own
 * resources chosen by locale, or from the server's resources once the server is installed; its
 * back button and back key close it. forgetServer clears the activity's static server context
 * after each test so a server found by one test does not decide the text of the next.
 */
package com.huawei.vrlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belnotia.AstraeusHTCen.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HVRModeActivityTest {
    @After
    public void forgetServer() {
        // The activity caches the server's context for the process.
        ReflectionHelpers.setStaticField(HVRModeActivity.class, "mServerContext", null);
    }

    private static String shownText() {
        // A new activity each call, so a locale set just before takes effect.
        HVRModeActivity activity = Robolectric.setupActivity(HVRModeActivity.class);
        return ((TextView) activity.findViewById(R.id.textView_vrglass)).getText().toString();
    }

    @Test
    public void withoutServerTheTextFollowsTheSystemLanguage() {
        Locale.setDefault(Locale.TAIWAN);
        assertTrue(shownText().contains("VR 眼镜"));
        Locale.setDefault(Locale.US);
        // Under Locale.US the app's English string is shown.
        assertEquals("Connect your phone to a VR headset to use this app.", shownText());
    }

    @Test
    public void theServerStringWinsWhenTheServerIsInstalled() {
        StartApp.installServer("arm64", 320);
        Locale.setDefault(Locale.CHINA);
        // Under Locale.CHINA the server's English string is shown, so the server resource is used
        // instead of the app's locale choice.
        assertEquals("Put the phone into the VR headset to use this app.", shownText());
    }

    @Test
    public void backButtonShowsItsPressedStateAndCloses() {
        HVRModeActivity activity = Robolectric.setupActivity(HVRModeActivity.class);
        ImageButton back = activity.findViewById(R.id.imagebutton_keyback);

        // ACTION_DOWN shows the pressed background and ACTION_UP restores the normal one.
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertSame(activity.getDrawable(R.drawable.ic_back_pressed).getConstantState(),
            back.getBackground().getConstantState());
        back.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertSame(activity.getDrawable(R.drawable.ic_back).getConstantState(),
            back.getBackground().getConstantState());
        // View posts the click on ACTION_UP, so the looper must run before the finish is seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyCloses() {
        HVRModeActivity activity = Robolectric.setupActivity(HVRModeActivity.class);
        // Keys other than back return false and leave the activity open.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
