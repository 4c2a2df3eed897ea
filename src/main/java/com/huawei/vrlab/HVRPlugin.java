/*
 * Static entry points for Unity. One shows a message dialog on the calling thread for about three
 * seconds. Others report the default locale as a flag or as a numeric language code. No state is
 * held between calls.
 */
package com.huawei.vrlab;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Locale;

/**
 *  Unity相关接口.
 *
 */
public class HVRPlugin
{
    private static final String TAG = "HVRPlugin";
    /**
     *  提示对话框.
     *
     * @param activity 当前窗口对象
     * @param msg 显示信息
     */
    public static void AlertBox(Activity activity, String msg)
    {
        // Works only on a thread without a Looper, such as a plain worker thread; a thread that
        // already has one, like the main thread, gets only a log entry and no dialog.
        if (null != Looper.myLooper())
        {
            Log.e("AlertBox", "Looper is already used, cancel to display AlertBox");
        }
        else
        {
            // Gives this thread a message queue, so the dialog and the Handler below can post
            // messages to it.
            Looper.prepare();

            final Looper alertBoxLooper = Looper.myLooper();
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage(msg).create();

            alertDialog.show();

            // new Handler() binds to the looper just prepared; after 3000 ms it dismisses the
            // dialog and quits that looper.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    alertDialog.dismiss();
                    if(null != alertBoxLooper)
                    {
                        alertBoxLooper.quit();
                    }
                }
            }, 3000);

            // Blocks the calling thread processing messages until the delayed task quits the
            // looper, so AlertBox returns only after the dialog is dismissed.
            Looper.loop();
        }
    }
    /**
     *  初始化安全模式插件.
     *
     */
    public static void InitSafeModePlugin()
    {
        return;
    }
    /**
     *  安全模式下打开摄像头.
     *
     * @return 成功true，失败false
     */
    public static boolean OpenSafeModeCamera()
    {
        return false;
    }
    /**
     *  安全模式下关闭摄像头.
     *
     */
    public static void CloseSafeModeCamera()
    {
    }
    /**
     *  安全模式下获取摄像头打开状态.
     *
     * @return 打开返回true，未打开返回false
     */
    public static boolean GetOpeningCameraStatus()
    {
        return false;
    }
    /**
     *  安全模式下获取摄像头宽度.
     *
     * @return 返回摄像头宽度
     */
    public static int GetSafeModeCameraWidth()
    {
        return -1;
    }
    /**
     *  安全模式下获取摄像头高度.
     *
     * @return 返回摄像头高度
     */
    public static int GetSafeModeCameraHeight()
    {
        return -1;
    }
    /**
     *  安全模式下获取摄像头素材是否准备好.
     *
     * @return 准备好返回true，没准备好返回false
     */
    public static boolean IsSafeModeCameraReady()
    {
        return false;
    }
    /**
     *  判断系统语言是否为简体中文.
     *
     * @return 简体中文返回true，否则返回false
     */
    public static boolean isLanguageZh()
    {
        // Locale.toString gives strings like "zh_CN" or "zh_CN_#Hans", both of which match;
        // "zh_TW" or plain "zh" do not.
        return Locale.getDefault().toString().contains("zh_CN");
    }

    /**
     * 获取系统语言
     *
     * @return 系统语言类型，其中 1 为中文，2 为繁体，0 为其他
     */
    public static int GetLanguage()
    {
        String language = Locale.getDefault().toString();
        if (language.contains("zh_CN"))
        {
            return 1;
        }
        else if (language.contains("zh_HK") || language.contains("zh_TW"))
        {
            // Traditional Chinese regions, e.g. zh_HK or zh_TW give 2; zh_CN is tested first and
            // never reaches this branch.
            return 2;
        }

        // Any other locale, including plain "zh" with no country or "en_US", gives 0.
        return 0;
    }
}
