/*
 * Tests OEMData's accessors against an OEMDataProvider registered for OEMData.AUTHORITY. Before
 * each test the provider is created and six keys are seeded with type codes 1 to 3. Static methods
 * take the table Uri explicitly, while a Settings instance looks the Uri up in URIResolvingMap by
 * key name, with "all" naming the Uri used to list keys. Tests cover typed round trips, defaults
 * for missing keys and for Uris without a table path or provider, string arrays, and keys grouped
 * by type.
 */
package vive.wave.vr.oem.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import vive.wave.vr.oem.service.OEMDataProvider;

@RunWith(RobolectricTestRunner.class)
public class OEMDataTest {
    /**
     * The path segment appended to CONTENT_URI picks the table.
     */
    private static final Uri SYSTEM = Uri.withAppendedPath(OEMData.CONTENT_URI, "system");
    private static final Uri NOTIFICATION = Uri.withAppendedPath(OEMData.CONTENT_URI, "notification");

    private ContentResolver resolver;

    /**
     * A caller's settings: each key name mapped to the Uri that holds it.
     */
    private static class Settings extends OEMData {
        Settings() {
            // Keys are setting names, plus "all" for the key listing; a name that is not in the
            // map has no Uri.
            URIResolvingMap = new HashMap<>();
            URIResolvingMap.put(System.PROJECT_NAME, SYSTEM);
            URIResolvingMap.put(System.KIOSK_MODE, SYSTEM);
            URIResolvingMap.put(Notification.PACKAGE_NAME_LIST, NOTIFICATION);
            URIResolvingMap.put(Notification.DEVICE_EVENT_LIST, NOTIFICATION);
            URIResolvingMap.put("all", Uri.withAppendedPath(CONTENT_URI, "all"));
        }
    }

    @Before
    public void startTheOemService() {
        // Registers the provider with the resolver; this must come before any resolver call.
        Robolectric.buildContentProvider(OEMDataProvider.class).create(OEMData.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Every row goes in through the SYSTEM Uri, the notification keys included; the types give
        // 1 key of type 1, 3 of type 2 and 2 of type 3.
        seed(OEMData.System.PROJECT_NAME, "none", 1);
        seed(OEMData.System.KIOSK_MODE, "false", 2);
        seed(OEMData.System.RECENTER_DURATION, "0", 2);
        seed(OEMData.System.PSENSOR_DURATION, "0", 2);
        seed(OEMData.Notification.PACKAGE_NAME_LIST, "{[]}", 3);
        seed(OEMData.Notification.DEVICE_EVENT_LIST, "{[]}", 3);
    }

    private void seed(String name, String value, int type) {
        ContentValues row = new ContentValues();
        row.put(OEMData.NAME, name);
        row.put(OEMData.VALUE, value);
        row.put(OEMData.TYPE, type);
        resolver.insert(SYSTEM, row);
    }

    @Test
    public void typedValuesComeBackAsPut() {
        // putInt returns 1, the count of rows changed.
        assertEquals(1, OEMData.putInt(resolver, SYSTEM, OEMData.System.RECENTER_DURATION, 1500));
        assertEquals(1500, OEMData.getInt(resolver, SYSTEM, OEMData.System.RECENTER_DURATION));
        OEMData.putFloat(resolver, SYSTEM, OEMData.System.PSENSOR_DURATION, 2.5f);
        assertEquals(2.5f, OEMData.getFloat(resolver, SYSTEM, OEMData.System.PSENSOR_DURATION), 0f);
        OEMData.putDouble(resolver, SYSTEM, OEMData.System.PSENSOR_DURATION, 0.125);
        assertEquals(0.125, OEMData.getDouble(resolver, SYSTEM, OEMData.System.PSENSOR_DURATION), 0);

        Settings settings = new Settings();
        assertEquals(1, settings.putBoolean(resolver, OEMData.System.KIOSK_MODE, true));
        assertTrue(settings.getBoolean(resolver, OEMData.System.KIOSK_MODE));
        settings.putString(resolver, OEMData.System.PROJECT_NAME, "vr");
        assertEquals("vr", settings.getString(resolver, OEMData.System.PROJECT_NAME));
    }

    @Test
    public void missingKeysAndUrisWithoutAPathGiveTheirDefaults() {
        // Missing keys give -1, false, 0f, 0.0 and an empty array.
        assertEquals(-1, OEMData.getInt(resolver, SYSTEM, "missing"));
        assertFalse(OEMData.getBoolean(resolver, SYSTEM, "missing"));
        assertEquals(0f, OEMData.getFloat(resolver, SYSTEM, "missing"), 0f);
        assertEquals(0.0, OEMData.getDouble(resolver, SYSTEM, "missing"), 0);
        assertEquals(0, OEMData.getStringArray(resolver, SYSTEM, "missing").length);
        // putString on a missing key returns 0, so it changes no row and adds none.
        assertEquals(0, OEMData.putString(resolver, SYSTEM, "missing", "value"));

        // CONTENT_URI has no table path: getString gives null and putString gives -1.
        assertNull(OEMData.getString(resolver, OEMData.CONTENT_URI, OEMData.System.PROJECT_NAME));
        assertEquals(-1, OEMData.putString(resolver, OEMData.CONTENT_URI, OEMData.System.PROJECT_NAME, "vr"));

        // No provider serves this authority, so its queries give null cursors.
        Uri unserved = Uri.parse("content://unserved/system");
        assertNull(OEMData.getString(resolver, unserved, OEMData.System.PROJECT_NAME));
        Settings settings = new Settings();
        // A listing Uri with no provider and no listing Uri at all both give empty arrays.
        settings.URIResolvingMap.put("all", unserved);
        assertEquals(0, settings.getAllKeysOfType(resolver, 1).length);
        settings.URIResolvingMap.remove("all");
        assertEquals(0, settings.getAllKeysOfType(resolver, 1).length);
    }

    @Test
    public void stringArraysComeBackAsWritten() {
        Settings settings = new Settings();
        settings.putStringArray(resolver, OEMData.Notification.PACKAGE_NAME_LIST, new String[] {"a", "b"});
        // The array comes back with its elements in the order written.
        assertArrayEquals(new String[] {"a", "b"}, settings.getStringArray(resolver, OEMData.Notification.PACKAGE_NAME_LIST));
        settings.putStringArray(resolver, OEMData.Notification.DEVICE_EVENT_LIST, new String[] {"one"});
        assertArrayEquals(new String[] {"one"}, settings.getStringArray(resolver, OEMData.Notification.DEVICE_EVENT_LIST));
        settings.putStringArray(resolver, OEMData.Notification.DEVICE_EVENT_LIST, new String[0]);
        // Writing an empty array reads back as length 0.
        assertEquals(0, settings.getStringArray(resolver, OEMData.Notification.DEVICE_EVENT_LIST).length);
    }

    @Test
    public void allKeysAreGroupedByType() {
        // keys[i] holds the keys of type i + 1, so keys[0] is type 1.
        String[][] keys = new Settings().getAllKeys(resolver);
        assertArrayEquals(new String[] {OEMData.System.PROJECT_NAME}, keys[0]);
        // Three type-2 keys; their order is not asserted.
        assertEquals(3, keys[1].length);
        assertArrayEquals(new String[] {OEMData.Notification.PACKAGE_NAME_LIST, OEMData.Notification.DEVICE_EVENT_LIST}, keys[2]);
    }
}
