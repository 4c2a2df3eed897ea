/*
 * Maps input codes to enum constants and back: getValue gives the code, and intToEnum looks it up
 * in a HashMap filled once in the static block. intToEnum returns null for an unknown code, which
 * contains can check first. The codes have gaps, while the parcel carries the ordinal, 0 to 7.
 */
package vive.wave.vr.oem.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public enum VRInputId implements Parcelable {
    /**
     * The code -1 is a mapped key, so intToEnum(-1) returns VRInputId_Invalid rather than null.
     */
    VRInputId_Invalid(-1),
    VRInputId_System(0x0000),
    VRInputId_Menu(0x0001),
    VRInputId_Grip(0x0002),
    VRInputId_Volume_Up(0x0007),
    VRInputId_Volume_Down(0x0008),
    VRInputId_Touchpad(0x0010),
    VRInputId_Trigger(0x0011);

    private final int id;
    VRInputId(int id) {
        this.id = id;
    };
    public int getValue() {
        return id;
    }
    private static Map<Integer, VRInputId> map = new HashMap<Integer,VRInputId>();
    static {
        for(VRInputId idEnum : VRInputId.values()) {
            map.put(idEnum.id, idEnum);
        }
    }

    public static VRInputId intToEnum(int id) {
        return map.get(id);
    }

    public static boolean contains(int id){return map.containsKey(id);}

    @Override
    public int describeContents(){ return 0;}
    /**
     * Only the ordinal is written: VRInputId_Trigger has code 0x11, which is 17, but crosses the
     * parcel as 7.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {out.writeInt(ordinal());}
    public static final Creator<VRInputId> CREATOR = new Creator<VRInputId>() {
        public VRInputId createFromParcel(Parcel in){
            return VRInputId.values()[in.readInt()];
        }

        public VRInputId[] newArray(int size) {
            return new VRInputId[size];
        }
    };
}
