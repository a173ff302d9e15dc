package com.lanrebex.umeapp.app

import nativelib.loader.core.LibraryLoader

import android.content.Context

import com.tencent.mmkv.MMKV

/**
 * MMKV calls loadLibrary with its native library name when this loader is given to it.
 */
class MMKVHelperLibLoader(private val context: Context) : MMKV.LibLoader {
    override fun loadLibrary(libName: String) {

        val libraryLoader = LibraryLoader()
        libraryLoader.load(context, libName, null, null)

    }
}
