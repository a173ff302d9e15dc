/*
 * Gives MMKV a native-library loader that hands each load to ReLinker.
 */
package com.lanrebex.umeapp.app

import com.getkeepsafe.relinker.ReLinker

import android.content.Context

import com.tencent.mmkv.MMKV

class MMKVHelperLibLoader(private val context: Context) : MMKV.LibLoader {
    override fun loadLibrary(libName: String) {

        // Loads by name with no version and no listener.
        ReLinker.loadLibrary(context, libName, null, null)

    }
}
