/* A stand-in for MMKV (com.tencent.mmkv), whose native store cannot load on the JVM: SharedPreferences. */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.HashSet;
import java.util.Set;

public class MMKV {

    private static Context sContext;
    private static MMKV sDefault;
    private final SharedPreferences mPrefs;

    private MMKV(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
        sDefault = null;
    }

    public static synchronized MMKV defaultMMKV() {
        if (sContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        if (sDefault == null) sDefault = new MMKV(sContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        return sDefault;
    }

    public void encode(String key, long value) {
        // apply() writes to disk in the background, so a process killed right after may lose the
        // value, which MMKV's memory-mapped file would keep; reads see it at once.
        mPrefs.edit().putLong(key, value).apply();
    }

    public void encode(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void encode(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public void encode(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void encode(String key, Set<String> value) {
        mPrefs.edit().putStringSet(key, value).apply();
    }

    public void encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        String text = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        parcel.recycle();
        encode(key, text);
    }

    public long decodeLong(String key, long defaultValue) {
        Object value = mPrefs.getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public int decodeInt(String key) {
        Object value = mPrefs.getAll().get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object value = mPrefs.getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        Object value = mPrefs.getAll().get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public Set<String> decodeStringSet(String key) {
        Object value = mPrefs.getAll().get(key);
        return value instanceof Set ? new HashSet<>((Set<String>) value) : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String text = decodeString(key);
        if (text == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }
}
