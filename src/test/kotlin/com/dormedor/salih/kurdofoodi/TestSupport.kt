/*
 * Helpers that drive the app under Robolectric as a user would. launch and start take an activity
 * through its full setup and then drain the main looper. The add helpers open the admin form with
 * a page code and an optional category in the "extra" parcelable, type into its fields and press
 * send. The RecyclerView helpers bind rows directly through the adapter to read what each row
 * shows. Each step that posts work to the main thread ends with idle().
 */
package com.dormedor.salih.kurdofoodi

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormedor.salih.kurdofoodi.Activities.AddNewActivity
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.MoreInfoParcelable
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

// The Firestore replacement is one database for the whole test run, so each test writes entries
// of its own and checks them at the head of the newest-first lists.

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun context() = RuntimeEnvironment.getApplication()

/**
 * setup() takes the activity through create, start and resume before the looper is drained.
 */
fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(context(), type)): ActivityController<T> =
    Robolectric.buildActivity(type, intent).setup().also { idle() }

/**
 * Only the activity is kept, so its lifecycle cannot be driven further; tests that pause and
 * resume use launch instead.
 */
fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(context(), type)): T = launch(type, intent).get()

/** Fills and sends the admin form for one page, as an admin does. */
fun addThroughForm(page: String, category: String?, vararg fields: Pair<Int, String>): AddNewActivity {
    val intent = Intent(context(), AddNewActivity::class.java)
        .putExtra("extra", MoreInfoParcelable(category, page))
    val form = start(AddNewActivity::class.java, intent)
    for ((id, text) in fields) form.findViewById<EditText>(id).setText(text)
    form.findViewById<Button>(R.id.addNewDataToFirebase).performClick()
    // Lets the listener deliveries posted by the write reach any list that is open.
    idle()
    return form
}

fun addMeal(title: String, category: String, imageUrl: String = "") = addThroughForm(
    "1", category, R.id.MealtitleEditText to title, R.id.mealIngridiantEditText to "$title ingredients",
    R.id.mealInstructionsEditText to "$title instructions", R.id.mealExtraEditText to "$title extra",
    R.id.mealImageUrlEditText to imageUrl
)

fun addPhoto(tags: String, url: String = "") =
    addThroughForm("2", "", R.id.photographyTagEditText to tags, R.id.photographyImageUrlEditText to url)

fun addTandrusti(title: String, imageUrl: String = "") = addThroughForm(
    "3", "", R.id.tandrustiTitleEditText to title, R.id.tandrustiCaptionEditText to "$title caption",
    R.id.tandrustiImageUrlEditText to imageUrl
)

/** A how-to-use entry whose slot n has the image URL urls[n-1] and the title "title n". */
fun addHowToUse(title: String, caption: String, vararg urls: String): AddNewActivity {
    val ids = listOf(
        R.id.howToUseTitle1EditText to R.id.howToUseImageUrl1EditText, R.id.howToUseTitle2EditText to R.id.howToUseImageUrl2EditText,
        R.id.howToUseTitle3EditText to R.id.howToUseImageUrl3EditText, R.id.howToUseTitle4EditText to R.id.howToUseImageUrl4EditText,
        R.id.howToUseTitle5EditText to R.id.howToUseImageUrl5EditText, R.id.howToUseTitle6EditText to R.id.howToUseImageUrl6EditText
    )
    // zip stops at the shorter side, so only the first six URLs are used; with urls "a", "b" and
    // title "T" it fills title 1 "T 1", URL 1 "a", title 2 "T 2" and URL 2 "b".
    val slots = urls.zip(ids).flatMapIndexed { n, (url, field) ->
        listOf(field.first to "$title ${n + 1}", field.second to url)
    }
    return addThroughForm(
        "4", "", R.id.howToUseTitleEditText to title, R.id.howToUseCaptionEditText to caption, *slots.toTypedArray()
    )
}

/** Row [position] of a list as its adapter binds it. */
@Suppress("UNCHECKED_CAST")
fun RecyclerView.row(position: Int): View {
    val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    // Builds and binds a fresh holder instead of reading a laid-out child, so rows that are off
    // screen or not yet laid out can still be read.
    val holder = adapter.createViewHolder(this, adapter.getItemViewType(position))
    adapter.bindViewHolder(holder, position)
    return holder.itemView
}

/**
 * Each call binds every row anew, making one fresh view per position.
 */
fun RecyclerView.titles(textId: Int) = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(textId).text.toString() }

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
