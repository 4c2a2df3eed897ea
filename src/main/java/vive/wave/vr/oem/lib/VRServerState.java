/*
 * Defines a three-state server status enum that is itself Parcelable. Like the other enums, it
 * keeps a code-to-constant map for intToEnum and contains, but it is parcelled by ordinal:
 * writeToParcel writes ordinal(), and CREATOR indexes values() with the int it reads back.
 */
package vive.wave.vr.oem.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public enum VRServerState implements Parcelable {
    VRServerState_STOP(0),
    VRServerState_CHECKING(1),
    VRServerState_RUNNING(2);

    private static Map<Integer, VRServerState> map = new HashMap<Integer, VRServerState>();
    static {
        for (VRServerState stateEnum : VRServerState.values())
            map.put(stateEnum.state, stateEnum);
    }

    private final int state;

    private VRServerState(int state) {
        this.state = state;
    }

    public int getValue() {
        return state;
    }
    public static VRServerState intToEnum(int state) {
        return map.get(state);
    }
    public static boolean contains(int state) {
        return map.containsKey(state);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the ordinal, not getValue. The two agree here (0, 1, 2) only because the codes
        // follow declaration order.
        out.writeInt(this.ordinal());
    }

    public static final Creator<VRServerState> CREATOR = new Creator<VRServerState>() {
        @Override
        public VRServerState createFromParcel(Parcel in) {
            // An int outside 0 to 2 throws ArrayIndexOutOfBoundsException. Reordering the
            // constants changes which state each int decodes to.
            return VRServerState.values()[in.readInt()];
        }

        @Override
        public VRServerState[] newArray(int size) {
            return new VRServerState[size];
        }
    };
}
