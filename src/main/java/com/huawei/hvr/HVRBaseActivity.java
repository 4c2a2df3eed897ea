/*
 * Base activity that sets its window to full screen, keeps the screen on, shows it over the lock
 * screen, hides navigation and swallows the Back key. It gives subclasses two rotation angles and
 * an empty adaptHelmetRotation to override.
 */
package com.huawei.hvr;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class HVRBaseActivity extends Activity {
    private static final String TAG = "BaseActivity";

    protected static final float RIGHT_HELMET_ROTATION = 90f;

    protected static final float LEFT_HELMET_ROTATION = 270f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, so subclasses call setContentView only after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Does nothing here; subclasses override it.
     */
    protected void adaptHelmetRotation() {
        // Base Operation
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A null event or Back is consumed by returning true, so Back never reaches the activity.
        if (event == null || KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Log.i(TAG, "dispatchKeyEvent KEYCODE_BACK");
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
