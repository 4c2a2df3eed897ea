/*
 * Maps recenter codes 0 to 2 to enum constants and back: getValue gives the code, and intToEnum
 * looks it up in a HashMap filled once in the static block. intToEnum returns null for an unknown
 * code, which contains can check first. The parcel form writes the ordinal, and CREATOR reads it
 * back by indexing values().
 */
package vive.wave.vr.oem.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public enum RecenterType implements Parcelable{
    RecenterType_All(0x00),  /* All Recenter */
    RecenterType_HMD(0x01),  /* HMD Recenter */
    RecenterType_Controller(0x02), /* Controller Recenter */;

    private final int type;
    RecenterType(int type) {
        this.type = type;
    };
    public int getValue() {
        return type;
    }
    private static Map<Integer, RecenterType> map = new HashMap<Integer,RecenterType>();
    static {
        for(RecenterType typeEnum : RecenterType.values()) {
            map.put(typeEnum.type,typeEnum);
        }
    }

    public static RecenterType intToEnum(int type) {
        return map.get(type);
    }

    public static boolean contains(int type){return map.containsKey(type);}

    @Override
    public int describeContents(){ return 0;}
    /**
     * Here each code happens to equal its ordinal, but only the ordinal crosses the parcel, so
     * both sides must declare the constants in the same order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {out.writeInt(ordinal());}
    public static final Creator<RecenterType> CREATOR = new Creator<RecenterType>() {
        public RecenterType createFromParcel(Parcel in){
            // An int outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return RecenterType.values()[in.readInt()];
        }

        public RecenterType[] newArray(int size) {
            return new RecenterType[size];
        }
    };

};
