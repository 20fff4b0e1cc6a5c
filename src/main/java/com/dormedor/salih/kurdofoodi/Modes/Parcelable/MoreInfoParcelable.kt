/*
 * Parcelable pair of a catogary string and a page number kept as a string, both nullable, rebuilt
 * by CREATOR from a Parcel.
 */
package com.dormedor.salih.kurdofoodi.Modes.Parcelable

import android.os.Parcel
import android.os.Parcelable

class MoreInfoParcelable(var catogary: String?, var pageNum: String?) : Parcelable {
    /**
     * Reads catogary then pageNum, the order writeToParcel writes them, so the two strings never
     * come back swapped.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(catogary)
        parcel.writeString(pageNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MoreInfoParcelable> {
        override fun createFromParcel(parcel: Parcel): MoreInfoParcelable {
            return MoreInfoParcelable(parcel)
        }

        override fun newArray(size: Int): Array<MoreInfoParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
