/*
 * Parcelable form of a photo entry: image URL, tags, like, open and download counts, and an object
 * id.
 */
package com.dormedor.salih.kurdofoodi.Modes.Parcelable

import android.os.Parcel
import android.os.Parcelable

class PhotographyParcelable(
    var imageUrl: String?,
    var tags: String?,
    var likeNum: Long,
    var openNum: Long,
    var downloadNum: Long,
    var objectId: String?
) : Parcelable {
    /**
     * Reads two strings, three longs and a final string in writeToParcel's order. Reordering one
     * side alone would, for example, make objectId read from the slot holding downloadNum.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(tags)
        parcel.writeLong(likeNum)
        parcel.writeLong(openNum)
        parcel.writeLong(downloadNum)
        parcel.writeString(objectId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotographyParcelable> {
        override fun createFromParcel(parcel: Parcel): PhotographyParcelable {
            return PhotographyParcelable(parcel)
        }

        /**
         * Returns an array of size nulls for Android to fill.
         */
        override fun newArray(size: Int): Array<PhotographyParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
