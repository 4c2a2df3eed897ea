/*
 * Hosts the Unity player through the base activity and adds three things on top. On creation it
 * starts a library update run. It keeps the latest launch intent. It forwards volume key presses
 * to the Unity scene before the base class injects the key into the player.
 */
package com.huawei.vrlab;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.hvr.LibUpdateClient;
import com.unity3d.player.UnityPlayer;

/**
 *  HVR相关的Activity.
 *
 */
public class HVRActivity extends UnityPlayerActivity
{
    /**
     *  创建Activity
     *
     * @param savedInstanceState 保存的实例
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first, so the Unity player view is already set up when the update
        // client is started with this activity.
        new LibUpdateClient(this).runUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Without this, getIntent() would keep returning the intent that first launched the
        // activity rather than the newest one.
        setIntent(intent);
    }

    /**
     *  分发按键事件
     *
     * @param keyCode 按下的的键值
     * @param event 按键事件
     * @return 已处理返回true，未处理返回false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // UnitySendMessage calls the VolumeKeyCallBack method on the Unity object named
                // HVRCamera, passing the key name as its string argument.
                UnityPlayer.UnitySendMessage("HVRCamera", "VolumeKeyCallBack", "KEYCODE_VOLUME_UP");
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                UnityPlayer.UnitySendMessage("HVRCamera", "VolumeKeyCallBack", "KEYCODE_VOLUME_DOWN");
                break;
            default:
                break;
        }
        // Every key, volume or not, still reaches the base handler, which injects it into the
        // Unity player, so the volume message is sent in addition to normal handling.
        return super.onKeyDown(keyCode, event);
    }
}
