/*
 * Checks that each Parcelable model comes back from a Parcel with every field equal. It uses the
 * same Bundle-in-a-Parcel path an Intent extra takes between activities. Each model is given
 * distinct values so that two fields swapped between write and read would show up as a mismatch.
 */
package com.dormedor.salih.kurdofoodi

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.HowToUseParcelable
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.MealsParcelable
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.MoreInfoParcelable
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.PhotographyParcelable
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.TandrustiParcelable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelableTest {
    /** Sends [value] through a Parcel as an Intent extra travels between activities. */
    private fun <T : Parcelable> roundTrip(value: T, type: Class<T>): T {
        val parcel = Parcel.obtain()
        parcel.writeBundle(Bundle().apply { putParcelable("extra", value) })
        // Reading starts at the parcel's current position, which is after the written bundle, so
        // it is rewound to 0 first.
        parcel.setDataPosition(0)
        // The model's class loader is passed so the Bundle can find the Parcelable class when it
        // is read back. The !! fails the test if no bundle was read.
        val bundle = parcel.readBundle(type.classLoader)!!
        parcel.recycle()
        return bundle.getParcelable("extra", type)!!
    }

    @Test
    fun everyFieldComesBack() {
        val meal = roundTrip(MealsParcelable("t", "c", "u", "in", "ins", "e", 3, 4, "id"), MealsParcelable::class.java)
        // The counts come back as Long, so the expected list uses 3L and 4L. An Int 3 would not
        // equal a Long in list equality.
        assertEquals(listOf("t", "c", "u", "in", "ins", "e", 3L, 4L, "id"),
            listOf(meal.title, meal.catogary, meal.imageUrl, meal.ingredients, meal.instructions, meal.extra, meal.likeNum, meal.openNum, meal.objectId))

        val photo = roundTrip(PhotographyParcelable("u", "tags", 1, 2, 3, "id"), PhotographyParcelable::class.java)
        assertEquals(listOf("u", "tags", 1L, 2L, 3L, "id"),
            listOf(photo.imageUrl, photo.tags, photo.likeNum, photo.openNum, photo.downloadNum, photo.objectId))

        val tandrusti = roundTrip(TandrustiParcelable("t", "u", "c", "id"), TandrustiParcelable::class.java)
        assertEquals(listOf("t", "u", "c", "id"), listOf(tandrusti.title, tandrusti.imageUrl, tandrusti.caption, tandrusti.objectId))

        val info = roundTrip(MoreInfoParcelable("cat", "2"), MoreInfoParcelable::class.java)
        assertEquals(listOf("cat", "2"), listOf(info.catogary, info.pageNum))

        // Fourteen strings, s1 to s14, fill the title, the caption and the six title and image URL
        // pairs in constructor order. The expected list follows that same order, followed by the
        // two counts and the id.
        val strings = (1..14).map { "s$it" }
        val guide = roundTrip(HowToUseParcelable(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5],
            strings[6], strings[7], strings[8], strings[9], strings[10], strings[11], strings[12], strings[13], 5, 6, "id"),
            HowToUseParcelable::class.java)
        assertEquals(strings + listOf(5L, 6L, "id"), listOf(guide.title, guide.caption, guide.titleOne, guide.imageUrlOne,
            guide.titleTwo, guide.imageUrlTwo, guide.titleThree, guide.imageUrlThree, guide.titleFour, guide.imageUrlFour,
            guide.titleFive, guide.imageUrlFive, guide.titleSix, guide.imageUrlSix, guide.likeNum, guide.openNum, guide.objectId))
    }
}
