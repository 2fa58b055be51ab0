// Stand-in for Tencent's MMKV (native code that does not load on the JVM), backed by SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context sContext;
    private final SharedPreferences mPrefs = sContext.getSharedPreferences("mmkv", Context.MODE_PRIVATE);

    public static String initialize(Context context) {
        sContext = context;
        return "mmkv";
    }

    public static MMKV defaultMMKV() {
        return new MMKV();
    }

    public boolean encode(String key, String value) {
        return mPrefs.edit().putString(key, value).commit();
    }

    public String decodeString(String key) {
        return mPrefs.getString(key, null);
    }
}
