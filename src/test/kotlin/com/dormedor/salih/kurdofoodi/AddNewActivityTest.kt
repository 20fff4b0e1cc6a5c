/*
 * Checks that the add form shows only the fields for the kind of entry its helper asks for, and
 * that submitting writes one Firestore document with the entered values, zero counters and a
 * creation date, then closes the form. Each test gets a form from an add* helper, compares the
 * visible fields through visibleIds, and passes the result to assertWritten. assertWritten checks
 * that the form is finishing and then reads the newest document back through newest.
 */
package com.dormedor.salih.kurdofoodi

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.dormedor.salih.kurdofoodi.Activities.AddNewActivity
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AddNewActivityTest {
    /**
     * Sorting createdAt descending with limit 1 means the listener receives only the most recent
     * document. data stays null until the listener runs, so idle() has to come before the read,
     * and the !! fails the test if it never ran. first() throws when the collection is empty.
     */
    private fun newest(collection: String): Map<String, Any?> {
        var data: Map<String, Any?>? = null
        FirebaseFirestore.getInstance().collection(collection).orderBy("createdAt", Query.Direction.DESCENDING).limit(1)
            .addSnapshotListener { snapshot, _ -> data = snapshot!!.documents.first().data }
        idle()
        return data!!
    }

    private fun visibleIds(form: AddNewActivity): Set<Int> {
        // The submit button's parent is taken as the field container. Only EditTexts that are
        // direct children of that same ViewGroup are counted, so a field nested one level deeper
        // would not appear.
        val fields = form.findViewById<Button>(R.id.addNewDataToFirebase).parent as ViewGroup
        return (0 until fields.childCount).map { fields.getChildAt(it) }
            .filter { it is EditText && it.visibility == View.VISIBLE }.map { it.id }.toSet()
    }

    private fun assertWritten(form: AddNewActivity, collection: String, expected: Map<String, Any>) {
        assertTrue(form.isFinishing)
        val data = newest(collection)
        // createdAt is only type-checked and is then removed before the comparison, because its
        // exact time cannot be predicted. The counters are expected as 0L because Firestore hands
        // back whole numbers as Long, and an Int 0 would not equal them in map equality.
        assertTrue(data["createdAt"] is Date)
        assertEquals(expected + mapOf("likeNum" to 0L, "openNum" to 0L), data - "createdAt")
    }

    @Test
    fun mealPage() {
        val category = context().getString(R.string.bastanyakan_title)
        val form = addMeal("form meal", category, "http://127.0.0.1:9/m.png")
        assertEquals(setOf(R.id.MealtitleEditText, R.id.mealIngridiantEditText, R.id.mealInstructionsEditText,
            R.id.mealExtraEditText, R.id.mealImageUrlEditText), visibleIds(form))
        // The test expects the ingredients, instructions and extra to be the title with a suffix,
        // for example "form meal ingredients".
        assertWritten(form, "foodies", mapOf("title" to "form meal", "category" to category,
            "imageUrl" to "http://127.0.0.1:9/m.png", "Ingredients" to "form meal ingredients",
            "Instructions" to "form meal instructions", "extra" to "form meal extra"))
    }

    @Test
    fun photographyPage() {
        val form = addPhoto("form tags", "http://127.0.0.1:9/p.png")
        assertEquals(setOf(R.id.photographyTagEditText, R.id.photographyImageUrlEditText), visibleIds(form))
        assertWritten(form, "photography", mapOf("photographyUrl" to "http://127.0.0.1:9/p.png", "tags" to "form tags", "downloadNum" to 0L))
    }

    @Test
    fun tandrustiPage() {
        val form = addTandrusti("form tandrusti", "http://127.0.0.1:9/t.png")
        assertEquals(setOf(R.id.tandrustiTitleEditText, R.id.tandrustiCaptionEditText, R.id.tandrustiImageUrlEditText), visibleIds(form))
        assertWritten(form, "tandrusti", mapOf("title" to "form tandrusti", "imageUrl" to "http://127.0.0.1:9/t.png",
            "caption" to "form tandrusti caption"))
    }

    @Test
    fun howToUsePage() {
        val form = addHowToUse("form guide", "form caption", "u1", "u2", "u3", "u4", "u5", "u6")
        // Fourteen fields are visible: the title, the caption, and six step titles each paired
        // with an image URL. The meal title field must be hidden.
        assertEquals(14, visibleIds(form).size)
        assertFalse(R.id.MealtitleEditText in visibleIds(form))
        val words = listOf("One", "Two", "Three", "Four", "Five", "Six")
        // The test expects the steps to be built from the guide title. For example, index 0 gives
        // titleOne "form guide 1" and imageUrlOne "u1", and index 5 gives titleSix "form guide 6"
        // and imageUrlSix "u6".
        val slots = words.withIndex().flatMap { (n, word) -> listOf("title$word" to "form guide ${n + 1}", "imageUrl$word" to "u${n + 1}") }
        assertWritten(form, "howToUse", mapOf("title" to "form guide", "caption" to "form caption") + slots)
    }

    @Test
    fun withoutExtraNothingIsSetUp() {
        val form = start(AddNewActivity::class.java)
        // With no extra, all 24 fields stay visible: 5 for a meal, 2 for a photo, 3 for tandrusti
        // and 14 for a guide. Pressing submit must not close the form.
        assertEquals(24, visibleIds(form).size)
        form.findViewById<Button>(R.id.addNewDataToFirebase).performClick()
        idle()
        assertFalse(form.isFinishing)
    }
}
