package com.dormedor.salih.kurdofoodi.Modes.Parcelable

import android.os.Parcel
import android.os.Parcelable

/**
 * The fields of Tandrusti, as nullable vars so values read back from a Parcel can be stored.
 */
class TandrustiParcelable(
    var title: String?,
    var imageUrl: String?,
    var caption: String?,
    var objectId: String?
) : Parcelable {
    /**
     * Reads the four strings in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(imageUrl)
        parcel.writeString(caption)
        parcel.writeString(objectId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TandrustiParcelable> {
        override fun createFromParcel(parcel: Parcel): TandrustiParcelable {
            return TandrustiParcelable(parcel)
        }

        override fun newArray(size: Int): Array<TandrustiParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
