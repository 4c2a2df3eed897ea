/*
 * Shows a full-screen phone-mode screen that tells the user to use a VR headset, with a back
 * button that closes it. On creation it tries to read the message text from the string resources
 * of a separate server package, reached through a package context cached in a static field. If
 * that lookup gives null, it picks a built-in Chinese or English text by the system language. The
 * window flags are set before setContentView, and layoutInit must follow it because it looks up
 * views in the inflated layout.
 */
package com.huawei.vrlab;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Locale;

/**
 *  手机模式下的Activity.
 *
 */
public class HVRModeActivity extends Activity
{
    private static String TAG = "HVRModeActivity";

    private static final String REMOTE_PACKAGE_NAME = "com.huawei.hvrsdkserverapp";

    /**
     * Static, so a package context created once is reused by later instances of this activity in
     * the same process.
     */
    private static Context mServerContext = null;

    private boolean isSystemChinese = false;

    private ImageButton mKeyBackButton;

    private TextView mVRGlassTextView;

    private final String mVRGlassText_zh = "若要打开该应用，请连接手机和华为 VR 眼镜，在眼镜中使用应用。";

    private final String mVRGlassText_en = "Connect your phone to a VR headset to use this app.";

    /**
     * Null means the server string could not be read; layoutInit then falls back to one of the two
     * fixed texts.
     */
    private String mVRGlassText = null;

    /**
     *  创建Activity
     *
     * @param savedInstanceState 保存的实例
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //采用getDialogueContent从服务端读取，getDialogueContent读不到采用硬编码
        mVRGlassText = getDialogueContent("Hvr_huaweiVR_open", 0);

        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the screen from turning off while this prompt is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // requestWindowFeature above must come before this call, because Android rejects window
        // features requested after content has been added.
        setContentView(R.layout.hvrmode);
        layoutInit();
    }

    /**
     *  布局初始化
     */
    private void layoutInit()
    {
        // getLanguage() returns "zh" for every Chinese locale, so zh_CN and zh_TW both select the
        // Chinese text here, unlike HVRPlugin.isLanguageZh, which matches zh_CN only.
        isSystemChinese = Locale.getDefault().getLanguage().contains("zh");

        mKeyBackButton = findViewById(R.id.imagebutton_keyback);
        if (null != mKeyBackButton)
        {
            mKeyBackButton.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent event)
                {
                    // Swaps to the pressed image on ACTION_DOWN and back to the normal image on
                    // ACTION_UP.
                    if(event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        mKeyBackButton.setBackgroundResource(R.drawable.ic_back_pressed);
                    }
                    else if(event.getAction() == MotionEvent.ACTION_UP)
                    {
                        mKeyBackButton.setBackgroundResource(R.drawable.ic_back);
                    }
                    // Returning false leaves the touch unconsumed, so the button still processes
                    // it and the click listener below fires.
                    return false;
                }
            });
            mKeyBackButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }

        mVRGlassTextView = findViewById(R.id.textView_vrglass);
        if (null != mVRGlassTextView)
        {
            // 通过API读取失败，则根据系统语言显示英文和中文
            if (null != mVRGlassText)
            {
                mVRGlassTextView.setText(mVRGlassText);
            }
            else if (isSystemChinese)
            {
                mVRGlassTextView.setText(mVRGlassText_zh);
            }
            else
            {
                mVRGlassTextView.setText(mVRGlassText_en);
            }
        }
    }

    /**
     * 返回键关闭Activity。
     *
     * @param keyCode 按下按键的键值。
     * @param event 按键事件。
     * @return 始终返回false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the back key has an effect; returning false for every key, back included, reports
        // the event as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }

        return false;
    }

    /**
     *  获取服务端Context.
     *
     * @return 返回服务端Context上下文对象，失败返回null
     */
    private Context getServerContext()
    {
        // The context is created on first use and reused afterwards; a failed attempt leaves the
        // field null, so the next call tries again.
        if (null == mServerContext)
        {
            Log.w(TAG, "Server context is null, maybe not running with hot update 2.0, try create it");
            try
            {
                // Only the server's strings are read, so its code is not loaded into this process.
                mServerContext = createPackageContext(REMOTE_PACKAGE_NAME, 0);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // The server package is not installed; the caller receives null and falls back to
                // the built-in texts.
                Log.e(TAG, "Remote server package not found");
                return null;
            }
            catch (SecurityException e)
            {
                // Handled like a missing package: null is returned and nothing is cached.
                e.printStackTrace();
                return null;
            }
        }

        return mServerContext;
    }

    /**
     * 根据资源名获取Dialogue的内容
     *
     * @param resIdName 资源文件的名字
     * @param formatArg 字符串的格式化参数
     * @return 获取的文字内容，获取失败返回null
     */
    private String getDialogueContent(String resIdName, int formatArg)
    {
        String dialogueContent = null;
        Context hvrContext = getServerContext();
        if (null == hvrContext)
        {
            Log.e(TAG, "ServerCtx is null");
            return dialogueContent;
        }

        Resources resources = hvrContext.getResources();
        // getIdentifier looks the name up among the server package's string resources and returns
        // 0 when no such name exists, which the check below catches.
        int resId = resources.getIdentifier(resIdName, "string", hvrContext.getPackageName());

        if (0 == resId)
        {
            Log.e(TAG, "Can not find valid resource id");
            return dialogueContent;
        }

        // getString formats the resource with formatArg, so a string holding %d would read "0" for
        // the 0 passed from onCreate; a NotFoundException yields null instead.
        try
        {
            // A plain string without placeholders ignores the format argument.
            dialogueContent = resources.getString(resId, formatArg);
            if (null == dialogueContent)
            {
                Log.e(TAG, "Can not find valid res " + resIdName);
                return dialogueContent;
            }
        }
        catch (Resources.NotFoundException e)
        {
            Log.e(TAG, "Can not find valid res " + resIdName);
            return dialogueContent;
        }
        // The formatted text; every failure path above returns null.
        return dialogueContent;
    }
}
