/*
 * Carries one VR runtime event through a Parcel. The event holds what happened, which device it
 * concerns, event-specific detail (input id, error status, tracking mode or arena visibility) and
 * a tick count. Each nested enum maps its integer code to a constant through a static HashMap
 * filled at class initialization, and intToEnum turns ints read from a parcel back into constants.
 * The three public constructors cover different event shapes, and each fills the fields it doesn't
 * take with Invalid or None values. writeToParcel and the Parcel constructor must keep the same
 * nine-field order.
 */
package vive.wave.vr.oem.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class VROEMEvent implements Parcelable {
    /**
     * The codes are far from contiguous (0, 99, 100 to 107, 200 to 203, 30004 and up, 1001), so
     * decoding has to go through the map rather than the ordinal.
     */
    public enum VREventType{
        VREventType_None(0),
        VREventType_Quit(99),
        VREventType_DeviceConnected(100),
        VREventType_DeviceDisconnected(101),
        VREventType_DeviceStatusUpdate(102),
        VREventType_DeviceSuspend(106),
        VREventType_DeviceResume(107),
        VREventType_ButtonPressed(200),
        VREventType_ButtonUnpressed(201),
        VREventType_TouchTapped(202),
        VREventType_TouchUntapped(203),
        VREventType_BatteryStatus_Update(30004),
        VREventType_ChargeStatus_Update(30005),
        VREventType_DeviceErrorStatus_Update(30006),
        VREventType_BatteryTemperatureStatus_Update(30007),
        VREventType_RecenterSuccess(30010),
        VREventType_RecenterFail(30011),
        VREventType_RecenterSuccess_3DoF(30012),
        VREventType_RecenterFail_3DoF(30013),
        VREventType_Settings_Arena(30021),
        VREventType_OutOfWall(30100),
        VREventType_BackWithinWall(30101),
        VREventType_DeviceLoading(30102),
        VREventType_DeviceLoadingDone(30103),
        VREventType_DevicePoseReady(30104),
        VREventType_ClientNativeReady(30105),
        VREventType_TrackingModeChanged(30106),
        VREventType_ArenaVisibleChanged(30107),
        VREventType_InteractionModeChanged(1001);

        /**
         * Keyed by code and built once in the static block below. Looking up a code no constant
         * has, such as 150, yields null.
         */
        private static Map<Integer, VREventType> map = new HashMap<Integer, VREventType>();
        private final int eventType;

        static {
            for (VREventType eventEnum : VREventType.values())
                map.put(eventEnum.eventType, eventEnum);
        }

        private VREventType(int eventType) {
            this.eventType = eventType;
        }

        public int getValue() { return eventType; }

        public static boolean contains(int type) { return map.containsKey(type); }
        public static VREventType intToEnum(int eventType) { return map.get(eventType); }
    }

    /**
     * Every code above None is a single bit: 1, 2, 4 and so on up to 512. The map holds only those
     * exact values, so a combined value such as 1 | 4 = 5 has no constant and intToEnum(5) returns
     * null.
     */
    public enum VRDeviceErrorStatus{
        VRDeviceErrorStatus_None(0),
        VRDeviceErrorStatus_BatteryOverheat(1),
        VRDeviceErrorStatus_BatteryOverheatRestore(1 << 1),
        VRDeviceErrorStatus_BatteryOvervoltage(1 << 2),
        VRDeviceErrorStatus_BatteryOvervoltageRestore(1 << 3),
        VRDeviceErrorStatus_DeviceConnectFail(1 << 4),
        VRDeviceErrorStatus_DeviceConnectRestore(1 << 5),
        VRDeviceErrorStatus_DeviceLostTracking(1 << 6),
        VRDeviceErrorStatus_DeviceTrackingRestore(1 << 7),
        VRDeviceErrorStatus_ChargeFail(1 << 8),
        VRDeviceErrorStatus_ChargeRestore(1 << 9);

        private static Map<Integer, VRDeviceErrorStatus> map = new HashMap<Integer, VRDeviceErrorStatus>();
        private final int errorStatus;

        static {
            for (VRDeviceErrorStatus statusEnum : VRDeviceErrorStatus.values())
                map.put(statusEnum.errorStatus, statusEnum);
        }

        private VRDeviceErrorStatus(int errorStatus) {
            this.errorStatus = errorStatus;
        }

        public int getValue() { return errorStatus; }

        public static boolean contains(int type) { return map.containsKey(type); }
        public static VRDeviceErrorStatus intToEnum(int errorStatus) { return map.get(errorStatus); }
    }

    /**
     * Invalid uses -99, outside the real modes 0 and 1. It is the value set by the constructors
     * that take no tracking mode.
     */
    public enum VRTrackingMode{
        VRTrackingMode_Invalid(-99),
        VRTrackingMode_3DoF(0),
        VRTrackingMode_6DoF(1) ;

        private static Map<Integer, VRTrackingMode> map = new HashMap<Integer, VRTrackingMode>();
        private final int trMode;

        static {
            for (VRTrackingMode modeEnum : VRTrackingMode.values())
                map.put(modeEnum.trMode, modeEnum);
        }

        private VRTrackingMode(int mode) {
            this.trMode = mode;
        }

        public int getValue() { return trMode; }

        public static boolean contains(int type) { return map.containsKey(type); }
        public static VRTrackingMode intToEnum(int mode) { return map.get(mode); }
    }

    /**
     * As with tracking mode, -99 marks Invalid, apart from the real settings 0 to 2. It is the
     * value set by the constructors that take no arena setting.
     */
    public enum VRArenaVisible{
        VRArenaVisible_Invalid(-99),
        VRArenaVisible_Auto(0),
        VRArenaVisible_ForceOn(1),
        VRArenaVisible_ForceOff(2) ;

        private static Map<Integer, VRArenaVisible> map = new HashMap<Integer, VRArenaVisible>();
        private final int arenaVisible;

        static {
            for (VRArenaVisible visibleEnum : VRArenaVisible.values())
                map.put(visibleEnum.arenaVisible, visibleEnum);
        }

        private VRArenaVisible(int visible) {
            this.arenaVisible = visible;
        }

        public int getValue() { return arenaVisible; }

        public static boolean contains(int type) { return map.containsKey(type); }
        public static VRArenaVisible intToEnum(int visible) { return map.get(visible); }
    }

    private VREventType eventType = VREventType.VREventType_None;
    private int deviceId = -1;
    private VRDeviceType deviceType = VRDeviceType.VRDeviceType_Invalid;
    private VRExternalTrackerType externalTrackerType = VRExternalTrackerType.VRExternalTrackerType_Invalid;
    private VRDeviceErrorStatus errorStatus = VRDeviceErrorStatus.VRDeviceErrorStatus_None;
    private VRTrackingMode trackingMode = VRTrackingMode.VRTrackingMode_Invalid;
    private VRInputId inputId = VRInputId.VRInputId_Invalid;
    private long ticks = 0;
    private VRArenaVisible arenaVisibleSetting = VRArenaVisible.VRArenaVisible_Invalid;

    /**
     * Reads in exactly the order writeToParcel writes. inputId comes before ticks, and ticks, the
     * only long, comes before trackingMode and arenaVisibleSetting. Moving a read on either side
     * shifts every later value. An unmapped code leaves that enum field null.
     */
    protected VROEMEvent(Parcel in) {
        eventType = VREventType.intToEnum(in.readInt());
        deviceId = in.readInt();
        deviceType = VRDeviceType.intToEnum(in.readInt());
        externalTrackerType = VRExternalTrackerType.intToEnum(in.readInt());
        errorStatus = VRDeviceErrorStatus.intToEnum(in.readInt());
        inputId = VRInputId.intToEnum(in.readInt());
        ticks = in.readLong();
        trackingMode = VRTrackingMode.intToEnum(in.readInt());
        arenaVisibleSetting = VRArenaVisible.intToEnum(in.readInt());
    }

    /**
     * Used for events that carry an input id and an error status; tracking mode and arena
     * visibility are set to Invalid. Its parameters take inputId before errorStatus, which is the
     * reverse of the order in the next constructor.
     */
    public VROEMEvent(VREventType eventType, int deviceId, VRDeviceType deviceType, VRExternalTrackerType externalTrackerType, VRInputId inputId, VRDeviceErrorStatus errorStatus, long ticks) {
        this.eventType = eventType;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.externalTrackerType = externalTrackerType;
        this.inputId = inputId;
        this.errorStatus = errorStatus;
        this.trackingMode = VRTrackingMode.VRTrackingMode_Invalid;
        this.arenaVisibleSetting = VRArenaVisible.VRArenaVisible_Invalid;
        this.ticks = ticks;
    }


    /**
     * Used for events that carry tracking mode and arena visibility. inputId is forced to Invalid,
     * while error status is passed in.
     */
    public VROEMEvent(VREventType eventType, int deviceId, VRDeviceType deviceType, VRExternalTrackerType externalTrackerType, VRDeviceErrorStatus errorStatus, VRTrackingMode trackingMode, VRArenaVisible arenaVisibleSetting, long ticks) {
        this.eventType = eventType;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.externalTrackerType = externalTrackerType;
        this.errorStatus = errorStatus;
        this.inputId = VRInputId.VRInputId_Invalid;
        this.trackingMode = trackingMode;
        this.arenaVisibleSetting = arenaVisibleSetting;
        this.ticks = ticks;
    }



    /**
     * Shortest form: only event type, device id, input id and ticks are given. Device and tracker
     * types are set to Invalid, error status to None, and tracking mode and arena visibility to
     * Invalid.
     */
    public VROEMEvent(VREventType eventType, int deviceId, VRInputId inputId, long ticks) {
        this.eventType = eventType;
        this.deviceId = deviceId;
        this.deviceType = VRDeviceType.VRDeviceType_Invalid;
        this.externalTrackerType = VRExternalTrackerType.VRExternalTrackerType_Invalid;
        this.errorStatus = VRDeviceErrorStatus.VRDeviceErrorStatus_None;
        this.inputId = inputId;
        this.trackingMode = VRTrackingMode.VRTrackingMode_Invalid;
        this.arenaVisibleSetting = VRArenaVisible.VRArenaVisible_Invalid;
        this.ticks = ticks;
    }

    public VREventType getEventType() {
        return eventType;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public VRDeviceType getDeviceType() {
        return deviceType;
    }

    public VRExternalTrackerType getExternalTrackerType() {
        return externalTrackerType;
    }

    public VRDeviceErrorStatus getDeviceErrorStatus() {
        return errorStatus;
    }

    public VRTrackingMode getTrackingMode() {return trackingMode;}

    public VRArenaVisible getArenaVisibleSetting() {return arenaVisibleSetting;}

    public VRInputId getInputId() {
        return inputId;
    }

    public long getTick() {
        return ticks;
    }

    public static final Creator<VROEMEvent> CREATOR = new Creator<VROEMEvent>() {
        @Override
        public VROEMEvent createFromParcel(Parcel in) {
            return new VROEMEvent(in);
        }

        @Override
        public VROEMEvent[] newArray(int size) {
            return new VROEMEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each enum is written as its getValue code, never its ordinal, and the Parcel constructor
        // decodes it with intToEnum. If an enum field is null, this method throws
        // NullPointerException.
        out.writeInt(eventType.getValue());
        out.writeInt(deviceId);
        out.writeInt(deviceType.getValue());
        out.writeInt(externalTrackerType.getValue());
        out.writeInt(errorStatus.getValue());
        out.writeInt(inputId.getValue());
        out.writeLong(ticks);
        out.writeInt(trackingMode.getValue());
        out.writeInt(arenaVisibleSetting.getValue());
    }
}
