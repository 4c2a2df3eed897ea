/*
 * Reads and writes named settings held as text in content-provider rows with "name" and "value"
 * columns. Every static typed getter calls getString, which queries the row matching the name and
 * returns its value string. The getter then parses that string, or falls back to -1, false, 0.0f,
 * 0.0 or an empty array when it is null. Every static putter turns its value into text and calls
 * putString, which updates the row matching the name and notifies observers of that Uri. The
 * instance methods take the Uri for a key from URIResolvingMap before calling the static form.
 * getString and putString are static synchronized, so those calls take turns on the class lock.
 */
package vive.wave.vr.oem.lib;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.util.Log;

import java.util.HashMap;

public abstract class OEMData {
    private static final String TAG="OEMData";
    /**
     * Content Uri with the authority string "oem_data" and no path segment; AUTHORITY below holds
     * the same text.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://"+"oem_data");
    public static final String AUTHORITY = "oem_data";

    /**
     * Maps a key name to the provider Uri that holds it, and getAllKeysOfType uses the entry
     * "all". Nothing here assigns it, so a subclass must set and fill it before any instance
     * method runs, because each one calls get on it. A key with no entry yields a null Uri.
     */
    protected HashMap<String,Uri> URIResolvingMap;

    /**
     * Setting-name strings for the name argument; each is matched against the "name" column by the
     * "name = ?" selection. VirtualWall and Notification below are further groups of the same
     * kind.
     */
    static public class System {
        public static final String INTERACTION_MODE = "interactionMode";
        public static final String OVERLAY_CONTROLLER_POSITION = "overlayControllerPosition";
        public static final String LAUNCH_MODE = "launchMode";
        public static final String GAZETRIGGER_TYPE = "gazeTriggerType";
        public static final String CONTROLLER_PROPERTY = "controller_property";
        public static final String NECKMODEL_PROPERTY = "neckmodel_property";
        public static final String PERMISSION_MANAGER_PROPERTY = "PermissionMgr_property";
        public static final String PROJECT_NAME = "projectName";
        public static final String KIOSK_MODE = "kiosk_mode";
        public static final String DEVICE_MANAGER = "device_manager";
        public static final String IME_PACKAGENAME = "ime_packageName";
        public static final String IME_SERVICEENAME = "ime_serviceName";
        public static final String DASHBOARD_PACKAGENAME = "dashboard_packageName";
        public static final String DASHBOARD_SERVICEENAME = "dashboard_serviceName";
        public static final String VRHOME_PACKAGENAME = "vrhome_packageName";
        public static final String VRHOME_SERVICEENAME = "vrhome_serviceName";
        public static final String RECENTER_DURATION = "recenter_duration";
        public static final String PSENSOR_DURATION = "psensor_duration";
        public static final String KIOSK_PACKAGE_NAME = "kiosk_package_name";
        public static final String KIOSK_ACTIVITY_NAME = "kiosk_activity_name";
        public static final String KIOSK_LAUNCHER_PACKAGE_NAME = "kiosk_launcher_package_name";
        public static final String KIOSK_LAUNCHER_ACTIVITY_NAME = "kiosk_launcher_activity_name";
        public static final String PERFORMANCE_PROPERTY = "performance_property";
        public static final String WAVE_SERVICE = "wavevr_service";
        public static final String WATCHDOG_CONFIG = "watchdog_config";
        public static final String DEVICE_SERVICE_PKG = "device_service_pkg";
        public static final String OVERLAY_PROPERTY = "overlay_property";
        public static final String 	MIRROR_SCREEN_SETTING = "mirror_screen_setting";
        public static final String COMBO_KEY = "combo_key";
    }
	
    static public class VirtualWall {
        public static final String SCALED_TILE = "scaledTile";
        public static final String SCALED_CAMERA = "scaledCamera";
        public static final String IS_SUPPORT_CAMERA= "isSupportCamera";
        public static final String EXTEND_HEIGHT = "extendHeight";
        public static final String TILE_NAME ="tileName";
        public static final String CAMERA_NAME ="cameraName";
    }

    static public class Notification {
        public static final String BATTERY_LEVEL1 = "battery_level1";
        public static final String TMP_THRESHOLD_MIN = "tmp_threshold_min";
        public static final String TMP_THRESHOLD_LEVEL1 = "tmp_threshold_level1";
        public static final String TMP_THRESHOLD_LEVEL2 = "tmp_threshold_level2";
        public static final String DEVICE_EVENT_LIST = "device_event_list";
        public static final String PACKAGE_NAME_LIST = "package_name_list";
        public static final String TOAST_INTERVAL_TIME = "toast_interval_time";
    }

    /**
     * Returns the value of the first matching row whose value is not null, logging and skipping
     * rows whose value is null. It returns null when the Uri is null or has an empty path, when
     * the query gives no cursor, or when no matching row has a value.
     */
    public static synchronized String getString(ContentResolver contentResolver, Uri contentUri, String name) {

        String value = null;
        if(contentUri!= null && !contentUri.getPath().isEmpty()) {
            // Save client's identity and clear it.
            final long ident = Binder.clearCallingIdentity();
            // The name is bound to the ? placeholder as a selection argument rather than joined
            // into the selection text, so every character in it is matched literally.
            String[] projection = {"name", "value"};
            String selection = "name = ?";
            String[] selectionArgs = {name};
            // The query runs inside the try, so the identity is restored even if it throws. A null
            // cursor, from a missing provider, gives null.
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(contentUri, projection, selection, selectionArgs, null);
                // Returning from inside the try still runs the finally block, so the cursor is
                // closed and the calling identity restored on every exit.
                while (cursor != null && cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex("value"));
                    if (value != null) {
                        Log.d(TAG, "getString: (name , value) = (" + name + " , " + value +")");
                        return value;
                    }
                    Log.e(TAG,"null value at name : "+name);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Restore the client's identity.
                Binder.restoreCallingIdentity(ident);
            }
        }
        else {
            // No query is made here; the caller gets null, which the typed getters turn into their
            // defaults.
            Log.w(TAG, "getString: Seems lost some parameter, Please check version of OEM Service match requirement of APP ");

        }
        // Reaching this line means no non-null value was found, so the result here is null in
        // every case.
        return value;
    }

    /**
     * Reads the text that putStringArray writes and returns its elements without their quotes. A
     * missing value or a stored {[]} gives an empty array.
     */
    public static String[] getStringArray(ContentResolver contentResolver, Uri contentUri, String name) {
        String[] value;
        String stringValue = getString(contentResolver,contentUri,name);
        if (stringValue != null) {
            // This drops everything up to and including the first '['. The second step then drops
            // the opening quote and everything from ']' on. The third step removes the closing
            // quote.
            stringValue = stringValue.substring(stringValue.indexOf("[") + 1).trim();
            if (stringValue.startsWith("]")) {
                // An empty array, written as {[]}.
                return new String[0];
            }
            stringValue = stringValue.substring(1, stringValue.indexOf("]")).trim();
            stringValue = stringValue.substring(0, stringValue.length() - 1);
            // Example: for {["a","b"]} the steps above leave "a","b"]} then a","b" then a","b, and
            // splitting on a quote, comma and quote, with optional spaces around the comma, gives
            // the two elements a and b.
            value = stringValue.split("\\\"\\s*,\\s*\\\"");
            if (value.length == 0)
                value = new String[0];
            else
                Log.d(TAG, "getStringArr: (name , value) = (" + name + " , " + value.toString() + ")");
        }
        else{
            // A missing value returns an empty array rather than null, the same result as a stored
            // {[]}.
            Log.e(TAG," Null value get from name : "+name+" return -1");
            value = new  String[0];
        }
        return value;
    }

    /**
     * Returns -1 when no value is found, so a stored -1 and a missing setting look the same. Text
     * that is not a decimal int, such as "1.5", makes Integer.parseInt throw
     * NumberFormatException, which is not caught here.
     */
    public static int getInt(ContentResolver contentResolver, Uri contentUri, String name) {
        String stringValue = getString(contentResolver,contentUri,name);
        int value;
        if(stringValue != null){
            Log.d(TAG, "getInt: (name , value) = (" + name + " , " + stringValue +")");
            value = Integer.parseInt(stringValue);
        }
        else{
            Log.e(TAG," Null value get from name : "+name+" return -1");
            value = -1;
        }
        return value;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case; other text such as "1"
     * or "yes" gives false without an exception, as does a missing value.
     */
    public static boolean getBoolean(ContentResolver contentResolver, Uri contentUri, String name) {
        String stringValue = getString(contentResolver,contentUri,name);
        boolean value;
        if(stringValue != null) {
            Log.d(TAG, "getBoolean: (name , value) = (" + name + " , " + stringValue +")");
            value = Boolean.parseBoolean(stringValue);
        }
        else {
            Log.e(TAG," Null value get from name : "+name+" return false");
            value = false;
        }
        return value;
    }

    /**
     * Float.parseFloat accepts text like "1.5" or "2e3" and throws NumberFormatException, uncaught
     * here, for anything else; a missing value gives 0.0f.
     */
    public static float getFloat(ContentResolver contentResolver, Uri contentUri, String name) {
        String stringValue = getString(contentResolver,contentUri,name);
        float value;
        if(stringValue != null) {
            Log.d(TAG, "getFloat: (name , value) = (" + name + " , " + stringValue +")");
            value = Float.parseFloat(stringValue);
        }
        else {
            Log.e(TAG," Null value get from name : "+name+" return 0.0f");
            value = 0.0f;
        }
        return value;
    }

    /**
     * Same pattern as getFloat but with Double.parseDouble; a missing value gives 0.0 and
     * unparsable text throws NumberFormatException.
     */
    public static double getDouble(ContentResolver contentResolver, Uri contentUri, String name) {
        String stringValue = getString(contentResolver,contentUri,name);
        double value;
        if(stringValue != null) {
            Log.d(TAG, "getDouble: (name , value) = (" + name + " , " + stringValue +")");
            value = Double.parseDouble(stringValue);
        }
        else {
            Log.e(TAG," Null value get from name : "+name+" return 0.0");
            value = 0.0;
        }
        return value;
    }

    /**
     * A null Uri is logged as null and rejected by putString with -1. The same applies to putInt,
     * putFloat, putDouble and putStringArray.
     */
    public static int putBoolean(ContentResolver contentResolver, Uri contentUri, String name, boolean value) {
        // Boolean.toString stores "true" or "false", which getBoolean reads back exactly.
        Log.d(TAG, "SetBoolean :: " + name +" => " + value + " || Uri " + contentUri);
        return putString(contentResolver, contentUri, name, Boolean.toString(value));
    }

    /**
     * Integer.toString stores the decimal form, for example -12 as "-12", which getInt parses
     * back.
     */
    public static int putInt(ContentResolver contentResolver, Uri contentUri, String name, int value) {
        Log.d(TAG, "SetInteger :: " + name +" => " + value + " || Uri " + contentUri);
        return putString(contentResolver, contentUri, name, Integer.toString(value));
    }

    /**
     * Writes by update only, selecting the row by name, and returns the count the provider
     * reports. It returns -1 without contacting the provider when the Uri is null or has an empty
     * path.
     */
    public static synchronized int putString(ContentResolver contentResolver, Uri contentUri, String name, String value) {
        int rc = -1;
        if(contentUri!= null && !contentUri.getPath().isEmpty()) {
            Log.d(TAG, "SetString :: " + name +" => " + value + " || Uri " + contentUri.getPath());
            String selection = "name = ?";
            String[] selectionArgs = {name};
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", name);
            contentValues.put("value", value);
            rc = contentResolver.update(contentUri, contentValues, selection, selectionArgs);
            // Only a negative count is treated as failure; zero and above, including an update
            // that matched no row, count as success and trigger the notification.
            if (rc < 0) {
                Log.e(TAG, "update data failed");
            } else {
                Log.i(TAG, "update " + rc + " data success");
                // Passing null as the observer notifies every observer registered on this Uri.
                contentResolver.notifyChange(contentUri,null);
            }
        }
        else{
            Log.w(TAG, "Some parameter lost, please check version of OEM Service match requirement of APP.");
        }

        return rc;
    }

    /**
     * String.valueOf gives text that getFloat parses back to the same float, for example 0.1f as
     * "0.1".
     */
    public static int putFloat(ContentResolver contentResolver, Uri contentUri, String name, float value) {
        Log.d(TAG, "SetFloat :: " + name +" => " + value + " || Uri " + contentUri);
        return putString(contentResolver, contentUri, name, String.valueOf(value));
    }

    public static int putDouble(ContentResolver contentResolver, Uri contentUri, String name, double value) {
        Log.d(TAG, "putDouble :: " + name +" => " + value + " || Uri " + contentUri);
        return putString(contentResolver, contentUri, name, String.valueOf(value));
    }

    /**
     * Writes the array as {["a","b"]}, and an empty array as {[]}.
     */
    public static int putStringArray(ContentResolver contentResolver, Uri contentUri, String name, String[] value) {
        // Each element is wrapped in double quotes and followed by a comma. Example: {"a","b"}
        // builds {["a","b", then the trailing comma is cut and "]}" closes it, giving {["a","b"]}.
        // value must not be null, since its length is read first.
        String valueStr = "{[";

        for (int i = 0; i < value.length; i++) {
            valueStr = valueStr.concat("\"" + value[i] + "\",");
        }
        if (value.length > 0) {
            // The cut runs only when an element was added; with an empty array the last character
            // is the '[' and must stay, giving {[]}.
            valueStr = valueStr.substring(0, valueStr.length() - 1);
        }
        valueStr = valueStr + "]}";
        Log.d(TAG, "SetStringArray :: " + name +" => " + valueStr + " || Uri " + contentUri);
        return putString(contentResolver, contentUri, name, valueStr);
    }

    /**
     * The instance putters resolve the Uri for name from URIResolvingMap and delegate; a name with
     * no entry reaches putString with a null Uri and returns -1.
     */
    public int  putString(ContentResolver contentResolver, String name, String value){
        Uri contentUri = URIResolvingMap.get(name);
        return putString(contentResolver, contentUri, name,value);
    }

    public int  putInt(ContentResolver contentResolver, String name, int value){
        Uri contentUri = URIResolvingMap.get(name);
        return putInt(contentResolver, contentUri, name,value);
    }

    public int  putBoolean(ContentResolver contentResolver, String name, boolean value){
        Uri contentUri = URIResolvingMap.get(name);
        return putBoolean(contentResolver, contentUri, name,value);
    }

    public int  putDouble(ContentResolver contentResolver, String name, double value){
        Uri contentUri = URIResolvingMap.get(name);
        return putDouble(contentResolver, contentUri, name,value);
    }

    public int  putFloat(ContentResolver contentResolver, String name, float value){
        Uri contentUri = URIResolvingMap.get(name);
        return putFloat(contentResolver, contentUri, name,value);
    }

    public int  putStringArray(ContentResolver contentResolver, String name, String[] value){
        Uri contentUri = URIResolvingMap.get(name);
        return putStringArray(contentResolver, contentUri, name,value);
    }

    /**
     * The instance getters resolve the Uri the same way; an unmapped name reaches getString with a
     * null Uri, so the result is null or the typed default.
     */
    public String  getString(ContentResolver contentResolver, String name){
        Uri contentUri = URIResolvingMap.get(name);
        return getString(contentResolver,contentUri,name);
    }

    public int getInt(ContentResolver contentResolver, String name){
        Uri contentUri = URIResolvingMap.get(name);
        return getInt(contentResolver,contentUri,name);
    }

    public boolean  getBoolean(ContentResolver contentResolver, String name){
        Uri contentUri = URIResolvingMap.get(name);
        return getBoolean(contentResolver,contentUri,name);
    }

    public double  getDouble(ContentResolver contentResolver, String name){
        Uri contentUri = URIResolvingMap.get(name);
        return getDouble(contentResolver,contentUri,name);
    }
    public float  getFloat(ContentResolver contentResolver, String name){
        Uri contentUri = URIResolvingMap.get(name);
        return getFloat(contentResolver,contentUri,name);
    }

    public String[] getStringArray(ContentResolver contentResolver, String name) {
        Uri contentUri = URIResolvingMap.get(name);
        return getStringArray(contentResolver,contentUri,name);
    }
    // Key names grouped by type 1, 2 and 3.
    public String[][] getAllKeys(ContentResolver contentResolver){
        // Runs three separate queries, one per type value, and always returns three arrays, any of
        // which may be empty.
        return new String[][] {getAllKeysOfType(contentResolver, 1),
                getAllKeysOfType(contentResolver, 2),
                getAllKeysOfType(contentResolver, 3)};
    }
    /**
     * Returns the name of each row whose type column equals type, passed in decimal as the
     * selection argument. The calling identity is cleared around the query as in getString. The
     * result is empty when "all" has no entry or the query gives no cursor.
     */
    public String[] getAllKeysOfType(ContentResolver contentResolver, int type){
        // Save client's identity and clear it.
        final long ident = Binder.clearCallingIdentity();
        String[] projection = { "name"};
        String selection = "type = ?";
        String[] selectionArgs = {String.valueOf(type)};
        Uri contentUri = URIResolvingMap.get("all");
        Cursor cursor = null;
        // i starts at -1 and is incremented before each store, so the first name lands in index 0.
        int i = -1;
        // Empty when "all" is not mapped or the provider is missing.
        String[] value = new String[0];
        try {
            if (contentUri != null) {
                cursor = contentResolver.query(contentUri, projection, selection, selectionArgs, null);
            }
            if (cursor != null) {
                // The array is sized from getCount and each moveToNext fills the next slot, so one
                // full pass fills it exactly.
                value = new String[cursor.getCount()];
            }
            while (cursor != null && cursor.moveToNext()) {
                String keyOfI = cursor.getString(cursor.getColumnIndex("name"));
                if(value != null) {
                    i+=1;
                    value[i] = keyOfI;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Restore the client's identity.
            Binder.restoreCallingIdentity(ident);
        }
        return value;
    }


    /**
     * Column names of the provider table; the queries above use the same strings as literals.
     */
    public static final String NAME = "name";
    public static final String VALUE = "value";
    public static final String TYPE =  "type";


}
