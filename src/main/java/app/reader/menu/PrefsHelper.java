/*
 * Wraps SharedPreferences files opened by name in private mode on MainActivity.appContext, so
 * callers pass the file name with every read or write. Writes use apply(), which updates the
 * in-memory values at once and saves to disk in the background.
 */
package app.reader.menu;

import android.content.Context;
import android.content.SharedPreferences;

import sift.text.MainActivity;

public class PrefsHelper
{
    public void clearPrefs(String prefsName)
    {
        getPrefs(prefsName).edit().clear().apply();
    }

    public final SharedPreferences getPrefs(String prefsName)
    {
        return MainActivity.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public String getString(String prefsName, String key, String defValue)
    {
        return getPrefs(prefsName).getString(key, defValue);
    }

    /**
     * The int from getInt is boxed to Integer; a missing key yields defValue.
     */
    public Integer getInt(String prefsName, String key, int defValue)
    {
        return getPrefs(prefsName).getInt(key, defValue);
    }

    public void putString(String prefsName, String key, String value)
    {
        getPrefs(prefsName).edit().putString(key, value).apply();
    }

    public void putInt(String prefsName, String key, int value)
    {
        getPrefs(prefsName).edit().putInt(key, value).apply();
    }
}
