/*
 * Shows a full-screen prompt with left and right panels, each holding text and an image. onCreate
 * inflates the layout and sizes the text and images from dimension resources. It then pads the
 * root layout and calls adaptHelmetRotation, which rotates both panels and swaps their image when
 * isHalliday matches a USB device. Pausing finishes this screen together with the activities below
 * it that share its affinity.
 */
package com.huawei.hvr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

public class HVRVersionCheckActivity extends HVRBaseActivity {
    private static final String TAG = "HVRVersionCheckActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.hvrversioncheck);
        modifyViews();
        // setViewForVR ignores a missing layout.
        setViewForVR(findViewById(R.id.activity_prompt_layout));
        adaptHelmetRotation();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        // Any pause, even a brief one, closes this screen and the lower activities in the task
        // that share its affinity.
        finishAffinity();
        super.onPause();
    }

    private void setViewForVR(View layout) {
        if (layout != null) {
            // setPadding takes pixels, so this sets 73 px on the left and right and none on the
            // top or bottom.
            layout.setPadding(73, 0, 73, 0);
        }
    }

    private boolean isHalliday() {
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        // Returns true on the first attached device whose product name contains "CV10"; with no
        // devices attached it returns false.
        for (UsbDevice device : deviceList.values()) {
            // Product name may be absent for some devices
            if (device.getProductName() != null && device.getProductName().contains("CV10")) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void adaptHelmetRotation() {
        // Turns the left panel to 270 degrees and the right one to 90, then gives both images the
        // same drawable resource.
        if (isHalliday()) {
            findViewById(R.id.phone_left).setRotation(LEFT_HELMET_ROTATION);
            findViewById(R.id.phone_right).setRotation(RIGHT_HELMET_ROTATION);
            ImageView pngLeft = findViewById(R.id.image_left);
            ImageView pngRight = findViewById(R.id.image_right);

            Drawable drawableLeft = getResources().getDrawable(R.drawable.version_img_vr3, null);
            pngLeft.setImageDrawable(drawableLeft);
            Drawable drawableRight = getResources().getDrawable(R.drawable.version_img_vr3, null);
            pngRight.setImageDrawable(drawableRight);
        }
    }

    private void modifyViews() {
        TextView textLeft = findViewById(R.id.text_left);
        ImageView pngLeft = findViewById(R.id.image_left);
        TextView textRight = findViewById(R.id.text_right);
        ImageView pngRight = findViewById(R.id.image_right);

        // getDimension returns pixels, so setTextSize below takes them as pixels.
        int content2Size = (int) getResources().getDimension(R.dimen.notification_content2_size);
        // The pixel size is cast to int, so any fractional part is dropped.
        int image2Height = (int) getResources().getDimension(R.dimen.notification_image2_height);
        textLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, content2Size);
        textRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, content2Size);

        ViewGroup.LayoutParams layoutParamLeft = pngLeft.getLayoutParams();
        ViewGroup.LayoutParams layoutParamRight = pngRight.getLayoutParams();
        // The fetched params are changed and then set back, so each image is laid out again at the
        // new height.
        layoutParamLeft.height = image2Height;
        layoutParamRight.height = image2Height;
        pngLeft.setLayoutParams(layoutParamLeft);
        pngRight.setLayoutParams(layoutParamRight);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "Quit");
    }
}
