/*
 * Lets a how-to entry be written to and rebuilt from an Android Parcel, with the same fields as
 * HowToUse but nullable and mutable. The Parcel constructor and writeToParcel must handle the same
 * fields in the same order. CREATOR is how Android rebuilds instances.
 */
package com.dormedor.salih.kurdofoodi.Modes.Parcelable

import android.os.Parcel
import android.os.Parcelable

/**
 * Properties are nullable because Parcel.readString can return null, and a null written by
 * writeString comes back as null.
 */
class HowToUseParcelable(
    var title: String?,
    var caption: String?,
    var titleOne: String?,
    var imageUrlOne: String?,
    var titleTwo: String?,
    var imageUrlTwo: String?,
    var titleThree: String?,
    var imageUrlThree: String?,
    var titleFour: String?,
    var imageUrlFour: String?,
    var titleFive: String?,
    var imageUrlFive: String?,
    var titleSix: String?,
    var imageUrlSix: String?,
    var likeNum: Long,
    var openNum: Long,
    var objectId: String?
) : Parcelable {
    /**
     * Reads fourteen strings, then likeNum and openNum, then objectId, matching writeToParcel
     * exactly. A Parcel carries no field names, so one swapped read would shift every later value
     * into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(caption)
        parcel.writeString(titleOne)
        parcel.writeString(imageUrlOne)
        parcel.writeString(titleTwo)
        parcel.writeString(imageUrlTwo)
        parcel.writeString(titleThree)
        parcel.writeString(imageUrlThree)
        parcel.writeString(titleFour)
        parcel.writeString(imageUrlFour)
        parcel.writeString(titleFive)
        parcel.writeString(imageUrlFive)
        parcel.writeString(titleSix)
        parcel.writeString(imageUrlSix)
        parcel.writeLong(likeNum)
        parcel.writeLong(openNum)
        parcel.writeString(objectId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Kotlin emits the static CREATOR field that Android looks up when
     * unparceling this class.
     */
    companion object CREATOR : Parcelable.Creator<HowToUseParcelable> {
        override fun createFromParcel(parcel: Parcel): HowToUseParcelable {
            return HowToUseParcelable(parcel)
        }

        /**
         * Returns an array of size nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<HowToUseParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
