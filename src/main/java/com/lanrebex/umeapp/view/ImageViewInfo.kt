/*
 * Carries one picture address to the preview library and through a Parcel. Only the address is
 * written and read back, and no video address is ever given.
 */
package com.lanrebex.umeapp.view

import android.os.Parcel
import android.os.Parcelable
import com.previewlibrary.enitity.IThumbViewInfo

/**
 * One picture for the full-screen preview, given by its address.
 */
class ImageViewInfo(private val url: String) : IThumbViewInfo {

    override fun getUrl(): String = url

    override fun getVideoUrl(): String? = null

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This single string is all that createFromParcel reads, so both methods must stay in
        // step.
        dest.writeString(url)
    }

    /**
     * The companion object is named CREATOR so that Android finds the static creator field
     * Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<ImageViewInfo> {
        override fun createFromParcel(source: Parcel) = ImageViewInfo(source.readString() ?: "")

        override fun newArray(size: Int) = arrayOfNulls<ImageViewInfo>(size)
    }
}
