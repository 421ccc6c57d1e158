/*
 * Wraps one private preferences file, named by USER_PREFS, that holds string flags under fixed
 * keys. Each setter writes synchronously with commit, so the value is stored before the next read.
 * Each getter returns an empty string when its key was never written.
 */
package zennerio.myphotocallerscreen.Intro;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    public static final String USER_PREFS = "USER PREFS";
    public SharedPreferences appSharedPref;
    public SharedPreferences.Editor prefEditor;

    /**
     * These are key names, not values; the setter parameters shadow them, which is why the put
     * calls use this.
     */
    public String isFirstTimeLoading = "isFirstTimeLoading";
    public String isFirstTimePermission = "isFirstTimePermission";
    public String theme = "theme";

    // Constructor
    public SharedPrefs(Context context) {
        appSharedPref = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        // A single editor is created once and shared by every setter, and each commit applies
        // whatever is pending on it.
        prefEditor = appSharedPref.edit();
    }

    // getting first time loading flag
    public String getIsFirstTimeLoading() {
        return appSharedPref.getString(isFirstTimeLoading, "");
    }

    // Setting first time loading flag
    public void setIsFirstTimeLoading(String isFirstTimeLoading) {
        prefEditor.putString(this.isFirstTimeLoading, isFirstTimeLoading);
        prefEditor.commit();
    }

    // getting theme
    public String getTheme() {
        return appSharedPref.getString(theme, "");
    }

    // Setting theme
    public void setTheme(String theme) {
        prefEditor.putString(this.theme, theme).commit();
    }
}
