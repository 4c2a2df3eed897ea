/*
 * Checks that the OEM library's Parcelable types survive being written to a Parcel and read back.
 * Each case writes a value, moves the parcel back to offset 0 and rebuilds the value through the
 * type's CREATOR, or for NotificationItem also through readFromParcel, then compares field by
 * field. Robolectric's runner supplies Parcel, Bitmap and the reflection helper, so the tests run
 * on the JVM.
 */
package vive.wave.vr.oem.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vive.wave.vr.oem.notification.server.NotificationItem;

@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {
    /**
     * Writes with flags 0, rewinds and reads exactly once, so any read that consumes more or fewer
     * bytes than the write produced shows up as wrong fields.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // Without this rewind the read would start at the end of the written data.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            // In finally, so a write or read that throws still returns the parcel to the pool.
            parcel.recycle();
        }
    }

    @Test
    public void oemEventKeepsEveryField() {
        // Most enum constants are picked by their position in values() (indexes 3, 2, 1, 2); only
        // the tracking mode and arena setting are named.
        VROEMEvent sent = new VROEMEvent(VROEMEvent.VREventType.values()[3], 4, VRDeviceType.values()[2],
            VRExternalTrackerType.values()[1], VROEMEvent.VRDeviceErrorStatus.values()[2],
            VROEMEvent.VRTrackingMode.VRTrackingMode_6DoF, VROEMEvent.VRArenaVisible.VRArenaVisible_ForceOff, 1234567890123L);
        VROEMEvent got = roundTrip(sent, VROEMEvent.CREATOR);
        assertEquals(sent.getEventType(), got.getEventType());
        assertEquals(4, got.getDeviceId());
        assertEquals(sent.getDeviceType(), got.getDeviceType());
        assertEquals(sent.getExternalTrackerType(), got.getExternalTrackerType());
        assertEquals(sent.getDeviceErrorStatus(), got.getDeviceErrorStatus());
        // The constructor above takes no input id, so the value read back is expected to be
        // VRInputId_Invalid.
        assertEquals(VRInputId.VRInputId_Invalid, got.getInputId());
        // 1234567890123 is larger than Integer.MAX_VALUE (2147483647), so this only passes if the
        // tick travels as a long.
        assertEquals(1234567890123L, got.getTick());
        assertEquals(VROEMEvent.VRTrackingMode.VRTrackingMode_6DoF, got.getTrackingMode());
        assertEquals(VROEMEvent.VRArenaVisible.VRArenaVisible_ForceOff, got.getArenaVisibleSetting());
    }

    @Test
    public void deviceActionAndValidationResultComeBack() {
        VROEMDeviceAction action = roundTrip(new VROEMDeviceAction(VROEMDeviceAction.ActionType.Recenter,
            VROEMDeviceAction.DeviceProtocol.WIFI), VROEMDeviceAction.CREATOR);
        assertEquals(VROEMDeviceAction.ActionType.Recenter, action.getActionType());
        assertEquals(VROEMDeviceAction.DeviceProtocol.WIFI, action.getDeviceProtocol());

        VRValidationResult result = roundTrip(new VRValidationResult(true, false, true), VRValidationResult.CREATOR);
        assertEquals(true, result.getSuccess());
        assertEquals(false, result.getHasExternalDisplay());
        assertEquals(true, result.getDimScreen());
    }

    @Test
    public void notificationItemComesBackThroughCreatorAndReadFromParcel() {
        Bitmap icon = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);
        // The 2 by 3 bitmap makes the read-back icon height 3, the last value in the expected
        // string below.
        NotificationItem sent = new NotificationItem("key", "title", "content", 7, icon, 40, 100, "pkg", 2);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // The data written once is read twice: pass 0 through CREATOR and pass 1 into a fresh
        // instance through readFromParcel, so both read paths must take the fields in the order
        // writeToParcel wrote them.
        for (int pass = 0; pass < 2; pass++) {
            parcel.setDataPosition(0);
            // On pass 0 this instance is replaced by the one CREATOR returns.
            NotificationItem got = new NotificationItem();
            if (pass == 0) {
                got = NotificationItem.CREATOR.createFromParcel(parcel);
            } else {
                got.readFromParcel(parcel);
            }
            assertNull(got.remoteViews);
            // Joining the fields into one string reports every mismatch in a single failure; the
            // icon is compared only by its height, 3.
            assertEquals("key|title|content|pkg|7|40|100|2|3",
                String.join("|", got.key, got.title, got.content, got.packageName, "" + got.iconId,
                    "" + got.progress_value, "" + got.progress_max, "" + got.flag, "" + got.largeIcon.getHeight()));
        }
        parcel.recycle();
    }

    @Test
    public void everyParcelableEnumComesBack() {
        // Each array holds every constant of one enum, so all constants of these seven types are
        // round-tripped.
        Enum<?>[][] all = {RecenterType.values(), VRDeviceType.values(), VRExternalTrackerType.values(),
            VRGazeTriggerType.values(), VRInputId.values(), VRInteractionMode.values(), VRServerState.values()};
        for (Enum<?>[] values : all) {
            for (Enum<?> value : values) {
                // The enum's CREATOR is fetched by reflection because Enum<?> gives no typed
                // access to it; the cast below assumes each of these enums implements Parcelable.
                Parcelable.Creator<?> creator = org.robolectric.util.ReflectionHelpers.getStaticField(value.getClass(), "CREATOR");
                assertEquals(value, roundTrip((Parcelable) value, creator));
            }
        }
    }
}
