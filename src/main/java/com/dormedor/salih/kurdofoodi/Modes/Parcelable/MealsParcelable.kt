/*
 * Lets a meal be written to and rebuilt from an Android Parcel. Fields are nullable because
 * readString can return null, and CREATOR rebuilds instances.
 */
package com.dormedor.salih.kurdofoodi.Modes.Parcelable

import android.os.Parcel
import android.os.Parcelable

class MealsParcelable(
    var title: String?,
    var catogary: String?,
    var imageUrl: String?,
    var ingredients: String?,
    var instructions: String?,
    var extra: String?,
    var likeNum: Long,
    var openNum: Long,
    var objectId: String?
) : Parcelable {
    /**
     * Reads six strings, likeNum and openNum, then objectId. This must stay in step with
     * writeToParcel, because changing one order without the other shifts every later field.
     */
    constructor(parcel: Parcel) : this(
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
        parcel.writeString(catogary)
        parcel.writeString(imageUrl)
        parcel.writeString(ingredients)
        parcel.writeString(instructions)
        parcel.writeString(extra)
        parcel.writeLong(likeNum)
        parcel.writeLong(openNum)
        parcel.writeString(objectId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, and newArray returns a
     * null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<MealsParcelable> {
        override fun createFromParcel(parcel: Parcel): MealsParcelable {
            return MealsParcelable(parcel)
        }

        override fun newArray(size: Int): Array<MealsParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
