/*
 * Makes a Unity player the activity's whole content view and relays lifecycle, configuration,
 * focus, key and motion events to it. onCreate builds the player by reflection, trying a Context
 * constructor and then a ContextWrapper one, and falls back to a direct call. Every other callback
 * uses mUnityPlayer and relies on onCreate having set it. Subclasses such as HVRActivity extend
 * onCreate and the key handling.
 */
package com.huawei.vrlab;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Constructor;

/**
 *  Unity相关的Activity.
 *
 */
public class UnityPlayerActivity extends Activity
{
    /**
     * Set in onCreate and used by every callback; protected so subclasses can reach the player.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     *  创建Activity
     *
     * @param savedInstanceState 保存的实例
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this comes first in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Gives the window a 32-bit surface format with no alpha channel.
        getWindow().setFormat(PixelFormat.RGBX_8888);

        autoCreateUnityPlayer();
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    /**
     *  自动创建UnityPlayer
     *
     */
    private void autoCreateUnityPlayer()
    {
        Object playerObj = null;
        try
        {
            // getConstructor finds only a public constructor with exactly this parameter type; a
            // failed lookup or an exception from the constructor itself lands in the catch below.
            Constructor<?> unityPlayerContextCtor = UnityPlayer.class.getConstructor(Context.class);
            playerObj = unityPlayerContextCtor.newInstance(this);
            Log.i("HVRActivity", "HVRActivity find Context Constructor");

        }
        catch (Exception e1)
        {
            Log.w("HVRActivity", "HVRActivity can not find Context Constructor,try ContextWrapper Constructor");
            try
            {
                Constructor<?> unityPlayerContextWrapperCtor = UnityPlayer.class.getConstructor(ContextWrapper.class);
                // An Activity is a ContextWrapper, so this instance fits the parameter type.
                playerObj = unityPlayerContextWrapperCtor.newInstance(this);
                Log.i("HVRActivity", "HVRActivity find ContextWrapper Constructor");

            }
            catch (Exception e)
            {
                // Only the stack trace is printed; playerObj stays null and the direct
                // construction below applies.
                e.printStackTrace();
            }
        }


        if(null != playerObj)
        {
            mUnityPlayer = (UnityPlayer)playerObj;
        }
        else
        {
            // Used when neither reflective attempt produced an instance; an exception thrown here
            // is not caught and ends onCreate.
            mUnityPlayer = new UnityPlayer(this);
            Log.i("HVRActivity", "HVRActivity use default Constructor");
        }
    }

    /**
     * 退出UnityPlayer
     *
     */
    @Override
    protected void onDestroy ()
    {
        // The player quits before super.onDestroy, while the activity is still alive.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    // 暂停UnityPlayer
    @Override
    protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    // 恢复UnityPlayer
    @Override
    protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

    // 配置改变回调
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // 窗口焦点改变回调
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     *  分发Key事件
     *
     * @param event Key事件
     * @return 已处理返回true，未处理返回false
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
        {
            // ACTION_MULTIPLE key events go straight to the player; other actions take the normal
            // path to onKeyDown and onKeyUp, which inject them as well.
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The player's result is returned without calling super, so the base Activity key
        // handling, including finishing on back, does not run.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        // Generic motion events, such as joystick or mouse input, go to the player the same way
        // touch events do.
        return mUnityPlayer.injectEvent(event);
    }
}
