/*
 * Represents a device action, made of an action kind and a connection protocol, as a Parcelable so
 * it can travel in an Android Parcel. Each nested enum keeps its own integer code. Each enum also
 * has a static map from code back to constant, which is built once when the enum class
 * initializes. writeToParcel writes the two codes as ints, action first, and the Parcel
 * constructor reads them back in that same order through intToEnum.
 */
package vive.wave.vr.oem.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class VROEMDeviceAction implements Parcelable {

    public enum ActionType{
        NotFound(0),
        Scan(1),
        Pairing(2),
        Recenter(3),
        Connected(4),
        ControllerLowBattery(5);

        /**
         * Filled by the static block from values(). The codes are distinct, so no entry overwrites
         * another. A code with no constant, such as 9, is absent: contains(9) is false and
         * intToEnum(9) returns null.
         */
        private static Map<Integer, ActionType> map = new HashMap<Integer, ActionType>();
        private final int actionType;

        static {
            for (ActionType actionEnum : ActionType.values())
                map.put(actionEnum.actionType, actionEnum);
        }

        private ActionType(int actionType) {
            this.actionType = actionType;
        }

        public int getValue() { return actionType; }

        public static boolean contains(int type) { return map.containsKey(type); }
        public static ActionType intToEnum(int actionType) { return map.get(actionType); }
    };

    public enum DeviceProtocol{
        NONE(0),
        BLE(1),
        USB(2),
        BTC(3),
        WIFI(4);

        /**
         * Same code-to-constant map as ActionType. Here the codes run 0 to 4, and any other int
         * looks up to null.
         */
        private static Map<Integer, DeviceProtocol> map = new HashMap<Integer, DeviceProtocol>();
        private final int protocol;

        static {
            for (DeviceProtocol protocolEnum : DeviceProtocol.values())
                map.put(protocolEnum.protocol, protocolEnum);
        }

        private DeviceProtocol(int protocol) {
            this.protocol = protocol;
        }

        public int getValue() { return protocol; }

        public static boolean contains(int type) { return map.containsKey(type); }
        public static DeviceProtocol intToEnum(int protocol) { return map.get(protocol); }
    };

    private ActionType actionType = ActionType.NotFound;
    private DeviceProtocol deviceProtocol = DeviceProtocol.NONE;

    /**
     * Reads the two ints in the order writeToParcel wrote them. A code that no constant carries
     * leaves the field null, not the NotFound or NONE default.
     */
    protected VROEMDeviceAction(Parcel in) {
        actionType = ActionType.intToEnum(in.readInt());
        deviceProtocol = DeviceProtocol.intToEnum(in.readInt());
    }

    public VROEMDeviceAction(ActionType actionType, DeviceProtocol deviceProtocol) {
        this.actionType = actionType;
        this.deviceProtocol = deviceProtocol;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public DeviceProtocol getDeviceProtocol() {
        return deviceProtocol;
    }

    public static final Creator<VROEMDeviceAction> CREATOR = new Creator<VROEMDeviceAction>() {
        @Override
        public VROEMDeviceAction createFromParcel(Parcel in) {
            return new VROEMDeviceAction(in);
        }

        @Override
        public VROEMDeviceAction[] newArray(int size) {
            return new VROEMDeviceAction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the numeric codes, not ordinals, so the reader must decode them with intToEnum. A
        // null field throws NullPointerException here.
        out.writeInt(actionType.getValue());
        out.writeInt(deviceProtocol.getValue());
    }
}
