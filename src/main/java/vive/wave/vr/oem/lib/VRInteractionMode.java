/*
 * Maps interaction mode codes 1 to 3 to enum constants and back: getValue gives the code, and
 * intToEnum looks it up in a HashMap filled once in the static block. intToEnum returns null for
 * an unknown code, which contains can check first. The parcel form writes the ordinal, and CREATOR
 * reads it back by indexing values().
 */
package vive.wave.vr.oem.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public enum VRInteractionMode implements Parcelable {
    VRInteractionMode_SystemDefault(0x01),
    VRInteractionMode_Gaze(0x02),
    VRInteractionMode_Controller(0x03);

    private final int mode;
    VRInteractionMode(int mode) {
        this.mode = mode;
    }
    public int getValue() {
        return mode;
    }
    private static Map<Integer, VRInteractionMode> map = new HashMap<Integer,VRInteractionMode>();
    static {
        for(VRInteractionMode modeEnum : VRInteractionMode.values()) {
            map.put(modeEnum.mode,modeEnum);
        }
    }

    public static VRInteractionMode intToEnum(int mode) {
        return map.get(mode);
    }

    public static boolean contains(int mode){return map.containsKey(mode);}

    @Override
    public int describeContents(){ return 0;}
    /**
     * Only the ordinal is written: VRInteractionMode_Controller has code 3 but is written as 2,
     * and values()[2] restores it, whereas intToEnum(2) would give VRInteractionMode_Gaze.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {out.writeInt(ordinal());}
    public static final Creator<VRInteractionMode> CREATOR = new Creator<VRInteractionMode>() {
        public VRInteractionMode createFromParcel(Parcel in){
            // An int outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return VRInteractionMode.values()[in.readInt()];
        }

        public VRInteractionMode[] newArray(int size) {
            return new VRInteractionMode[size];
        }
    };
};
