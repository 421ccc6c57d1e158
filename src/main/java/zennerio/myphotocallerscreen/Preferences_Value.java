/*
 * Reads and writes named boolean switches in the app's default shared preferences.
 */
package zennerio.myphotocallerscreen;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * On/off switches such as "SERVICE_ONOFF", kept in the default shared preferences; a switch that
 * was never set reads as off.
 */
public class Preferences_Value {

    public static boolean getServiceOnOff(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setServiceOnOff(String key, boolean value, Context context) {
        // commit writes synchronously, so a getServiceOnOff call right after it sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
