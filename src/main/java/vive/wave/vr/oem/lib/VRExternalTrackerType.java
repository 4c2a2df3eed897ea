/*
 * Maps external tracker codes 0 to 3 to enum constants and back: getValue gives the code, and
 * intToEnum looks it up in a HashMap filled once in the static block. intToEnum returns null for
 * an unknown code, which contains can check first. The parcel form writes the ordinal, and CREATOR
 * reads it back by indexing values().
 */
package vive.wave.vr.oem.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public enum VRExternalTrackerType implements Parcelable {
    VRExternalTrackerType_Invalid(0x0000),
    VRExternalTrackerType_Observer(0x0001),
    VRExternalTrackerType_HMD(0x0002),
    VRExternalTrackerType_Controller(0x0003);

    private final int id;
    VRExternalTrackerType(int id) {
        this.id = id;
    };
    public int getValue() {
        return id;
    }
    private static Map<Integer, VRExternalTrackerType> map = new HashMap<Integer,VRExternalTrackerType>();
    static {
        for(VRExternalTrackerType typeEnum : VRExternalTrackerType.values()) {
            map.put(typeEnum.id, typeEnum);
        }
    }

    public static VRExternalTrackerType intToEnum(int id) {
        return map.get(id);
    }

    public static boolean contains(int id){return map.containsKey(id);}

    @Override
    public int describeContents(){ return 0;}
    /**
     * The codes match the ordinals 0 to 3 only because of the declaration order, so inserting a
     * constant would shift what parcels carry without changing the codes.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {out.writeInt(ordinal());}
    public static final Creator<VRExternalTrackerType> CREATOR = new Creator<VRExternalTrackerType>() {
        public VRExternalTrackerType createFromParcel(Parcel in){
            // An int outside 0 to 3 throws ArrayIndexOutOfBoundsException.
            return VRExternalTrackerType.values()[in.readInt()];
        }

        public VRExternalTrackerType[] newArray(int size) {
            return new VRExternalTrackerType[size];
        }
    };


};
