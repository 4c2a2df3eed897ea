/*
 * Maps device codes to enum constants and back: getValue gives the code, and intToEnum looks it up
 * in a HashMap filled once in the static block. intToEnum returns null for an unknown code, which
 * contains can check first. The codes are 0, 1, 2, 4 and 0x400, while the parcel carries the
 * ordinal.
 */
package vive.wave.vr.oem.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public enum VRDeviceType implements Parcelable {
    VRDeviceType_Invalid(0x0000),
    VRDeviceType_HMD(0x0001),
    VRDeviceType_Controller(0x0002),
    VRDeviceType_ExternalTracker(0x0004),
    VRDeviceType_Other(0x0400);

    private final int id;
    VRDeviceType(int id) {
        this.id = id;
    };
    public int getValue() {
        return id;
    }
    private static Map<Integer, VRDeviceType> map = new HashMap<Integer,VRDeviceType>();
    static {
        for(VRDeviceType typeEnum : VRDeviceType.values()) {
            map.put(typeEnum.id, typeEnum);
        }
    }

    public static VRDeviceType intToEnum(int id) {
        return map.get(id);
    }

    public static boolean contains(int id){return map.containsKey(id);}

    @Override
    public int describeContents(){ return 0;}
    /**
     * Only the ordinal is written: VRDeviceType_ExternalTracker has code 4 but is written as 3,
     * and intToEnum(3) would return null, so parcel ints and codes must not be mixed.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {out.writeInt(ordinal());}
    public static final Creator<VRDeviceType> CREATOR = new Creator<VRDeviceType>() {
        public VRDeviceType createFromParcel(Parcel in){
            // The int must come from writeToParcel of this type; anything outside 0 to 4 throws
            // ArrayIndexOutOfBoundsException.
            return VRDeviceType.values()[in.readInt()];
        }

        public VRDeviceType[] newArray(int size) {
            return new VRDeviceType[size];
        }
    };
};
