/*
 * Holds the result of a validation as three flags (success, external display present, dim screen),
 * set once in the constructor, and moves them through a Parcel as three bytes.
 */
package vive.wave.vr.oem.lib;

import android.os.Parcel;
import android.os.Parcelable;

public class VRValidationResult implements Parcelable {
    private boolean mSuccess;
    private boolean mHasExternalDisplay;
    private boolean mDimScreen;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each boolean becomes one byte, 1 or 0, in the order success, external display, dim
        // screen. The private Parcel constructor reads them back in that same order.
        out.writeByte((byte) (this.mSuccess ? 1 : 0));
        out.writeByte((byte) (this.mHasExternalDisplay ? 1 : 0));
        out.writeByte((byte) (this.mDimScreen ? 1 : 0));
    }

    public VRValidationResult(boolean success, boolean hasExternalDisplay, boolean dimScreen){
        mSuccess = success;
        mHasExternalDisplay = hasExternalDisplay;
        mDimScreen = dimScreen;
    }

    public boolean getSuccess(){return mSuccess;}
    public boolean getHasExternalDisplay(){return mHasExternalDisplay;}
    public boolean getDimScreen(){return mDimScreen;}

    public static final Creator<VRValidationResult> CREATOR = new Creator<VRValidationResult>() {
        @Override
        public VRValidationResult createFromParcel(Parcel in) {
            return new VRValidationResult(in);
        }

        @Override
        public VRValidationResult[] newArray(int size) {
            return new VRValidationResult[size];
        }
    };

    /**
     * Reached only through CREATOR.
     */
    private VRValidationResult(Parcel in) {
        // Any nonzero byte reads as true, so a written 1 comes back true and 0 comes back false.
        mSuccess = (in.readByte() != 0);
        mHasExternalDisplay = (in.readByte() != 0);
        mDimScreen = (in.readByte() != 0);
    }
}
