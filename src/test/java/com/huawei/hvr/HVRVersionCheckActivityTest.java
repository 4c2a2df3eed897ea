/*
 * Tests how HVRVersionCheckActivity lays out its prompt depending on the attached USB device's
 * product name. attachUsb puts one device into the UsbManager before the activity is set up. With
 * another product name the test expects the dimension-based sizes, fixed padding, upright phone
 * images and version_img_vr2; with "VR CV10" the phone images turn and both images use
 * version_img_vr3. A further test covers the back key and pausing.
 */
package com.huawei.hvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HVRVersionCheckActivityTest {
    /**
     * Only the product name varies; the other fields are fixed, and the builder's build call needs
     * a serial reader.
     */
    private static void attachUsb(String productName) {
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1, 2, 0, 0, 0, "maker", productName,
            "1.0", new UsbConfiguration[0], "serial", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                @Override
                public String getSerial(String packageName) {
                    return "serial";
                }
            });
        UsbManager usb = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        // The true argument gives the app permission for the device.
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void withoutTheHelmetTheViewsAreSizedFromTheDimensAndStayUpright() {
        attachUsb("Other device");
        HVRVersionCheckActivity activity = Robolectric.setupActivity(HVRVersionCheckActivity.class);
        Resources res = activity.getResources();

        // The dimension in pixels, not scaled a second time.
        assertEquals((int) res.getDimension(R.dimen.notification_content2_size),
            ((TextView) activity.findViewById(R.id.text_right)).getTextSize(), 0.01f);
        assertEquals((int) res.getDimension(R.dimen.notification_image2_height),
            activity.findViewById(R.id.image_left).getLayoutParams().height);
        View layout = activity.findViewById(R.id.activity_prompt_layout);
        // The same fixed pixel padding is expected on both sides.
        assertEquals(73, layout.getPaddingLeft());
        assertEquals(73, layout.getPaddingRight());
        assertEquals(0f, activity.findViewById(R.id.phone_left).getRotation(), 0f);
        // getDrawable returns a new object on each call, so the images are compared through their
        // ConstantState, which drawables loaded from the same resource share.
        assertSame(activity.getDrawable(R.drawable.version_img_vr2).getConstantState(),
            ((ImageView) activity.findViewById(R.id.image_left)).getDrawable().getConstantState());
    }

    @Test
    public void aCv10HelmetTurnsThePhonesAndShowsItsImage() {
        attachUsb("VR CV10");
        HVRVersionCheckActivity activity = Robolectric.setupActivity(HVRVersionCheckActivity.class);

        // The two phone images turn in opposite directions, to 270 and 90 degrees.
        assertEquals(270f, activity.findViewById(R.id.phone_left).getRotation(), 0f);
        assertEquals(90f, activity.findViewById(R.id.phone_right).getRotation(), 0f);
        for (int id : new int[] {R.id.image_left, R.id.image_right}) {
            assertSame(activity.getDrawable(R.drawable.version_img_vr3).getConstantState(),
                ((ImageView) activity.findViewById(id)).getDrawable().getConstantState());
        }
    }

    @Test
    public void backIsSwallowedAndLeavingClosesTheTask() {
        ActivityController<HVRVersionCheckActivity> controller =
            Robolectric.buildActivity(HVRVersionCheckActivity.class).setup();

        // Back is consumed: dispatchKeyEvent returns true and the activity does not start
        // finishing.
        assertTrue(controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(controller.get().isFinishing());
        // Pausing alone is enough to make the activity finish.
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }
}
