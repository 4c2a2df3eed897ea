/*
 * Carries one notification's data (text, icons, optional remote view layout, progress counts and
 * an integer flag) as an Android Parcelable so it can cross process boundaries. The constructors
 * fill different subsets of the fields and leave the rest null or zero. writeToParcel fixes a
 * field order, and both readFromParcel and CREATOR must read back in exactly that order.
 */
package vive.wave.vr.oem.notification.server;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

public class NotificationItem implements android.os.Parcelable {

    public String key = null;
    public String title = null;
    public String content = null;
    public int iconId = 0;
    public int flag = 0;
    public String packageName = null;
    public Bitmap largeIcon = null;
    public int progress_value = 0;
    public int progress_max = 0;
    public RemoteViews remoteViews = null;

    public NotificationItem() {

    }

    /**
     * Full constructor. Its argument order differs from the parcel order, with packageName placed
     * after the progress counts, so callers passing values by position must follow this signature
     * rather than the field list.
     */
    public NotificationItem(String key, String title, String content, int iconId,
                            Bitmap largeIcon, RemoteViews remoteViews, int progress_value, int progress_max, String packageName, int flag) {
        this.key = key;
        this.title = title;
        this.content = content;
        this.packageName = packageName;
        this.iconId = iconId;
        this.largeIcon = largeIcon;
        this.flag = flag;
        this.progress_max = progress_max;
        this.progress_value = progress_value;
        this.remoteViews = remoteViews;
    }

    /**
     * Same as the full constructor but with no remote view, and value and max stored as
     * progress_value and progress_max.
     */
    public NotificationItem(String key, String title, String content, int iconId, Bitmap largeIcon,int value, int max, String packageName, int flag) {
        this.key = key;
        this.title = title;
        this.content = content;
        this.packageName = packageName;
        this.iconId = iconId;
        this.largeIcon = largeIcon;
        this.flag = flag;

        this.progress_value = value;
        this.progress_max = max;
        this.remoteViews = null;
    }

    /**
     * Carries no remote view and sets both progress counts to zero.
     */
    public NotificationItem(String key, String title, String content, int iconId, Bitmap largeIcon, String packageName, int flag) {
        this.key = key;
        this.title = title;
        this.content = content;
        this.packageName = packageName;
        this.iconId = iconId;
        this.largeIcon = largeIcon;
        this.flag = flag;
        this.remoteViews = null;
        this.progress_value = 0;
        this.progress_max = 0;

    }

    /**
     * Text-only form: no large icon, no remote view, and zero progress counts.
     */
    public NotificationItem(String key, String title, String content, int iconId, String packageName, int flag) {
        this.key = key;
        this.title = title;
        this.content = content;
        this.packageName = packageName;
        this.iconId = iconId;
        this.largeIcon = null;
        this.flag = flag;
        this.remoteViews = null;
        this.progress_value = 0;
        this.progress_max = 0;
    }

    /**
     * Layout-only form: only key, remoteViews and flag are kept; the text fields, package name and
     * large icon stay null, and iconId and the progress counts stay zero.
     */
    public NotificationItem(String key, RemoteViews remoteViews, int flag) {
        this.key = key;
        this.title = null;
        this.content = null;
        this.packageName = null;
        this.iconId = 0;
        this.largeIcon = null;
        this.flag = flag;
        this.remoteViews = remoteViews;

        this.progress_value = 0;
        this.progress_max = 0;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * This sequence is the wire format. Adding or reordering a field means changing readFromParcel
     * and CREATOR in the same way, or every later value is read into the wrong field. Null
     * remoteViews or largeIcon are written as null markers, which the matching readParcelable
     * calls return as null.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(remoteViews,flags);
        out.writeString(key);
        out.writeString(title);
        out.writeString(content);
        out.writeString(packageName);
        out.writeInt(iconId);
        out.writeParcelable(largeIcon,flags);
        out.writeInt(progress_value);
        out.writeInt(progress_max);
        out.writeInt(flag);
    }

    /**
     * Overwrites every field of an existing instance from the parcel, using the same order as
     * writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        remoteViews = in.readParcelable(RemoteViews.class.getClassLoader());
        key = in.readString();
        title = in.readString();
        content = in.readString();
        packageName = in.readString();
        iconId = in.readInt();
        largeIcon = in.readParcelable(Bitmap.class.getClassLoader());
        progress_value = in.readInt();
        progress_max = in.readInt();
        flag = in.readInt();
    }

    /**
     * Android finds this static field named CREATOR to rebuild instances when unmarshalling.
     */
    public static final Parcelable.Creator<NotificationItem> CREATOR = new Parcelable.Creator<NotificationItem>() {

        public NotificationItem createFromParcel(Parcel in) {

            RemoteViews remoteViews = in.readParcelable(RemoteViews.class.getClassLoader());
            String key = in.readString();
            String title = in.readString();
            String content = in.readString();
            String packageName = in.readString();
            int iconId = in.readInt();
            Bitmap largeIcon = in.readParcelable(Bitmap.class.getClassLoader());
            int progress_value = in.readInt();
            int progress_max = in.readInt();
            int flag = in.readInt();

            // The reads follow parcel order, but the arguments follow the full constructor's
            // signature, so packageName is passed after progress_max.
            return new NotificationItem(key, title, content, iconId, largeIcon, remoteViews,progress_value,progress_max,packageName,flag);
        }

        // Returns an array of the requested size with every slot null.
        public NotificationItem[] newArray(int size) {
            return new NotificationItem[size];
        }

    };



}
