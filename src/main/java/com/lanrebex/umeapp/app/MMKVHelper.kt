/*
 * Wraps MMKV key-value storage in static get/put/remove overloads, one pair per stored type,
 * chosen by the compile-time type of the value or default. initialize must run first with a
 * Context. After that, every call goes either to the shared default instance or to one the caller
 * gets from getCustomMMKV. Each mmkv default argument calls MMKV.defaultMMKV() again on every
 * call, so callers that pass nothing all use the same default store.
 * importFromSharePreferencesToMmkv copies an existing SharedPreferences into MMKV and reports
 * whether every entry was imported.
 */
package com.lanrebex.umeapp.app

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable

import com.tencent.mmkv.MMKV

class MMKVHelper {

    companion object {

        fun initialize(context: Context) {
            MMKV.initialize(context)
        }

        /**
         * Opens a separately named store; a null cryptKey leaves it unencrypted, and mode defaults
         * to single-process access.
         */
        fun getCustomMMKV(
            id: String,
            mode: Int = MMKV.SINGLE_PROCESS_MODE,
            cryptKey: String? = null
        ): MMKV {
            return MMKV.mmkvWithID(id, mode, cryptKey)
        }

        /**
         * Fetched from MMKV again on every read rather than cached.
         */
        val defaultMMKV: MMKV
            get() = MMKV.defaultMMKV()


        fun get(key: String, defaultValue: Boolean, mmkv: MMKV = MMKV.defaultMMKV()): Boolean {
            return mmkv.getBoolean(key, defaultValue)
        }

        fun put(key: String, value: Boolean, mmkv: MMKV = MMKV.defaultMMKV()) {
            mmkv.encode(key, value)
        }


        /**
         * The overload is picked by literal type: get("k", 0) reads an Int, while get("k", 0L)
         * goes to the Long version below.
         */
        fun get(key: String, defaultValue: Int, mmkv: MMKV = MMKV.defaultMMKV()): Int {
            return mmkv.getInt(key, defaultValue)
        }

        fun put(key: String, value: Int, mmkv: MMKV = MMKV.defaultMMKV()) {
            mmkv.encode(key, value)
        }

        fun get(key: String, defaultValue: Float, mmkv: MMKV = MMKV.defaultMMKV()): Float {
            return mmkv.getFloat(key, defaultValue)
        }

        fun put(key: String, value: Float, mmkv: MMKV = MMKV.defaultMMKV()) {
            mmkv.encode(key, value)
        }

        fun get(key: String, defaultValue: Long, mmkv: MMKV = MMKV.defaultMMKV()): Long {
            return mmkv.getLong(key, defaultValue)
        }

        fun put(key: String, value: Long, mmkv: MMKV = MMKV.defaultMMKV()) {
            mmkv.encode(key, value)
        }

        fun get(key: String, defaultValue: Double, mmkv: MMKV = MMKV.defaultMMKV()): Double {
            return mmkv.decodeDouble(key, defaultValue)
        }

        fun put(key: String, value: Double, mmkv: MMKV = MMKV.defaultMMKV()) {
            mmkv.encode(key, value)
        }


        /**
         * The return is nullable to match the underlying getString signature.
         */
        fun get(key: String, defaultValue: String, mmkv: MMKV = MMKV.defaultMMKV()): String? {
            return mmkv.getString(key, defaultValue)
        }

        fun put(key: String, value: String, mmkv: MMKV = MMKV.defaultMMKV()) {
            mmkv.encode(key, value)
        }


        fun get(key: String, defaultValue: ByteArray, mmkv: MMKV = MMKV.defaultMMKV()): ByteArray {
            return mmkv.getBytes(key, defaultValue)
        }

        fun put(key: String, value: ByteArray, mmkv: MMKV = MMKV.defaultMMKV()) {
            mmkv.encode(key, value)
        }

        /**
         * clazz tells MMKV which Parcelable type to rebuild; defaultValue comes back when the key
         * is absent.
         */
        fun <T : Parcelable> get(
            key: String,
            clazz: Class<T>,
            defaultValue: T,
            mmkv: MMKV = MMKV.defaultMMKV()
        ): T? {
            return mmkv.decodeParcelable(key, clazz, defaultValue)
        }

        fun put(key: String, value: Parcelable, mmkv: MMKV = MMKV.defaultMMKV()) {
            mmkv.encode(key, value)
        }

        fun get(key: String, defaultValue: Set<String>, mmkv: MMKV = MMKV.defaultMMKV()): Set<String>? {
            return mmkv.getStringSet(key, defaultValue)
        }

        fun put(key: String, value: Set<String>, mmkv: MMKV = MMKV.defaultMMKV()) {
            mmkv.encode(key, value)
        }

        fun importFromSharePreferencesToMmkv(
            sharedPreferences: SharedPreferences,
            mmkv: MMKV = MMKV.defaultMMKV()
        ): Boolean {
            // Compares entry counts: 5 preferences with 5 imported gives true, and 4 imported
            // gives false; an empty source gives 0 == 0, which is true.
            return sharedPreferences.all.size == mmkv.importFromSharedPreferences(sharedPreferences)
        }

        fun remove(key: String, mmkv: MMKV = MMKV.defaultMMKV()) {
            mmkv.removeValueForKey(key)
        }

        fun remove(keys: Array<String>, mmkv: MMKV = MMKV.defaultMMKV()) {
            mmkv.removeValuesForKeys(keys)
        }
    }

}
