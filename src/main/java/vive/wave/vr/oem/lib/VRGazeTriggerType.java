/*
 * Maps gaze trigger codes 1 to 3 to enum constants and back: getValue gives the code, and
 * intToEnum looks it up in a HashMap filled once in the static block. intToEnum returns null for
 * an unknown code, which contains can check first. The parcel form writes the ordinal, and CREATOR
 * reads it back by indexing values().
 */
package vive.wave.vr.oem.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public enum VRGazeTriggerType implements Parcelable{
    VRGazeTriggerType_Timeout(0x01),
    VRGazeTriggerType_Button(0x02),
    VRGazeTriggerType_TimeoutButton(0x03) ;

    private final int type;
    VRGazeTriggerType(int type) {
        this.type = type;
    };
    public int getValue() {
        return type;
    }
    private static Map<Integer, VRGazeTriggerType> map = new HashMap<Integer,VRGazeTriggerType>();
    static {
        for(VRGazeTriggerType typeEnum : VRGazeTriggerType.values()) {
            map.put(typeEnum.type,typeEnum);
        }
    }

    public static VRGazeTriggerType intToEnum(int type) {
        return map.get(type);
    }

    public static boolean contains(int type){return map.containsKey(type);}

    @Override
    public int describeContents(){ return 0;}
    /**
     * Only the ordinal is written, one less than the code here: VRGazeTriggerType_Button has code
     * 2 but is written as 1, and intToEnum(0) would return null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {out.writeInt(ordinal());}
    public static final Creator<VRGazeTriggerType> CREATOR = new Creator<VRGazeTriggerType>() {
        public VRGazeTriggerType createFromParcel(Parcel in){
            // An int outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return VRGazeTriggerType.values()[in.readInt()];
        }

        public VRGazeTriggerType[] newArray(int size) {
            return new VRGazeTriggerType[size];
        }
    };
};
