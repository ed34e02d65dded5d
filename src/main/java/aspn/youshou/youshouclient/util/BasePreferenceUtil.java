package aspn.youshou.youshouclient.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's SharedPreferences.
 */
public class BasePreferenceUtil {
    private final SharedPreferences mPreferences;

    protected BasePreferenceUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("youshou", Context.MODE_PRIVATE);
    }

    protected void put(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    /**
     * @return the value, or null for a key never set
     */
    protected String get(String key) {
        return mPreferences.getString(key, null);
    }

    protected void clear() {
        mPreferences.edit().clear().commit();
    }
}
