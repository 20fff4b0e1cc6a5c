/*
 * Shows a form for creating one new Firestore document in one of four collections, chosen by the
 * pageNum string in the MoreInfoParcelable passed under the "extra" key. onCreate stores that
 * parcelable in moreInfo and calls setUpView, which shows only the EditTexts for that page and
 * hides the rest. It then wires the submit button. On a click, the same pageNum picks one of four
 * add methods. Each one copies the visible fields into a HashMap, adds zeroed counters and a
 * server timestamp, and calls add on its collection. The activity finishes on success and only
 * logs on failure.
 */
package com.dormedor.salih.kurdofoodi.Activities

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.MoreInfoParcelable
import com.dormedor.salih.kurdofoodi.R
import com.dormedor.salih.kurdofoodi.Servises.HelperServises

/**
 * Every method here reads moreInfo, so none of them may run until onCreate has assigned it.
 */
class AddNewActivity : AppCompatActivity() {

    /**
     * Assigned only in onCreate, and only when the "extra" parcelable is present; reading it
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var moreInfo: MoreInfoParcelable

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar helper runs before setContentView, so it works on the window before the
        // layout is inflated.
        super.onCreate(savedInstanceState)

        // cal hide status bar method
        HelperServises.hideStatusBar(window, this)

        // set content view to layout page
        setContentView(R.layout.activity_add_new)

        // getParcelableExtra returns null when the intent has no parcelable under "extra"; then
        // the layout keeps its XML visibilities and the button gets no listener, so tapping it
        // does nothing.
        val extra = intent.getParcelableExtra<MoreInfoParcelable>("extra")
        if (extra != null) {
            // This must come before setUpView and before any click, because both of them branch on
            // moreInfo.pageNum.
            moreInfo = extra

            // The fields are shown and hidden first, so the user only sees the inputs that the
            // chosen add method will read.
            setUpView()

            // pageNum is checked again on every click rather than stored once, but nothing in this
            // class changes moreInfo after onCreate, so each click takes the same branch.
            findViewById<Button>(R.id.addNewDataToFirebase).setOnClickListener {
                // The values are compared as strings, so "1" matches but a pageNum such as "5"
                // matches no branch and the click does nothing. This mapping must stay the same as
                // the one in setUpView, or the add method would read fields the user cannot see.
                if (moreInfo.pageNum == "1") {
                    // this is meal
                    addMealData()

                } else if (moreInfo.pageNum == "2") {
                    // this is photography
                    addPhotographyData()

                } else if (moreInfo.pageNum == "3") {
                    // this is tandrusti
                    addTandrustiData()

                } else if (moreInfo.pageNum == "4") {
                    // this is how to use
                    addHowToUseData()
                }
            }
        }
    }

    /**
     * Reads the three tandrusti fields with no checks, so whatever text is in them, including
     * none, is saved as it stands.
     */
    private fun addTandrustiData() {

        val hashMap = HashMap<String, Any>()
        hashMap["title"] = findViewById<EditText>(R.id.tandrustiTitleEditText).text.toString()
        hashMap["imageUrl"] = findViewById<EditText>(R.id.tandrustiImageUrlEditText).text.toString()
        hashMap["caption"] = findViewById<EditText>(R.id.tandrustiCaptionEditText).text.toString()
        // The counters start at Int 0, which Firestore stores as integer numbers that other code
        // can later increment.
        hashMap["likeNum"] = 0
        hashMap["openNum"] = 0
        // serverTimestamp is a placeholder that the backend replaces with its own clock when the
        // write commits, so createdAt does not depend on the device time.
        hashMap["createdAt"] = FieldValue.serverTimestamp()

        FirebaseFirestore.getInstance().collection("tandrusti")
            .add(hashMap)
            .addOnSuccessListener {
                // Closing the activity only in the success listener keeps the form open until the
                // backend has accepted the write.
                finish()
            }
            .addOnFailureListener {
                // On failure the activity stays open with the typed text intact, so the user can
                // tap the button again; the only trace is this log line.
                Log.e("Error", "could not save data to firebase" + it.localizedMessage)
            }
    }

    /**
     * Meal documents go to the "foodies" collection. Five fields come from EditTexts, and the
     * category comes from the parcelable instead.
     */
    private fun addMealData() {
        val hashMap = HashMap<String, Any>()
        hashMap["title"] = findViewById<EditText>(R.id.MealtitleEditText).text.toString()
        // The category is not typed by the user; it is copied from moreInfo.catogary through
        // toString, so it follows whatever the launching screen passed in.
        hashMap["category"] = moreInfo.catogary.toString()
        hashMap["imageUrl"] = findViewById<EditText>(R.id.mealImageUrlEditText).text.toString()
        // "Ingredients" and "Instructions" begin with capital letters, unlike the other keys, and
        // readers of this collection must use the same case.
        hashMap["Ingredients"] = findViewById<EditText>(R.id.mealIngridiantEditText).text.toString()
        hashMap["Instructions"] =
            findViewById<EditText>(R.id.mealInstructionsEditText).text.toString()
        hashMap["extra"] = findViewById<EditText>(R.id.mealExtraEditText).text.toString()
        hashMap["likeNum"] = 0
        hashMap["openNum"] = 0
        hashMap["createdAt"] = FieldValue.serverTimestamp()

        FirebaseFirestore.getInstance().collection("foodies")
            .add(hashMap)
            .addOnSuccessListener {
                finish()
            }
            .addOnFailureListener {
                Log.e("Error", "could not save data to firebase" + it.localizedMessage)
            }
    }

    /**
     * Photography documents use the key "photographyUrl" instead of "imageUrl", and they are the
     * only type here that also gets a downloadNum counter.
     */
    private fun addPhotographyData() {
        val hashMap = HashMap<String, Any>()
        hashMap["photographyUrl"] =
            findViewById<EditText>(R.id.photographyImageUrlEditText).text.toString()
        // The tags are stored as one string exactly as typed; nothing splits them into a list.
        hashMap["tags"] = findViewById<EditText>(R.id.photographyTagEditText).text.toString()
        hashMap["likeNum"] = 0
        hashMap["openNum"] = 0
        hashMap["downloadNum"] = 0
        hashMap["createdAt"] = FieldValue.serverTimestamp()

        FirebaseFirestore.getInstance().collection("photography")
            .add(hashMap)
            .addOnSuccessListener {
                finish()
            }
            .addOnFailureListener {
                Log.e("Error", "could not save data to firebase" + it.localizedMessage)
            }
    }

    /**
     * How-to-use documents hold a title, a caption and six numbered title and image-URL pairs,
     * with the numbers spelled out as One to Six in the key names.
     */
    private fun addHowToUseData() {
        val hashMap = HashMap<String, Any>()
        hashMap["title"] = findViewById<EditText>(R.id.howToUseTitleEditText).text.toString()
        hashMap["caption"] = findViewById<EditText>(R.id.howToUseCaptionEditText).text.toString()

        // All six pairs are written every time, even when the user leaves some of them blank, so
        // each document always has all fourteen text keys.
        hashMap["titleOne"] = findViewById<EditText>(R.id.howToUseTitle1EditText).text.toString()
        hashMap["imageUrlOne"] =
            findViewById<EditText>(R.id.howToUseImageUrl1EditText).text.toString()

        hashMap["titleTwo"] = findViewById<EditText>(R.id.howToUseTitle2EditText).text.toString()
        hashMap["imageUrlTwo"] =
            findViewById<EditText>(R.id.howToUseImageUrl2EditText).text.toString()

        hashMap["titleThree"] = findViewById<EditText>(R.id.howToUseTitle3EditText).text.toString()
        hashMap["imageUrlThree"] =
            findViewById<EditText>(R.id.howToUseImageUrl3EditText).text.toString()

        hashMap["titleFour"] = findViewById<EditText>(R.id.howToUseTitle4EditText).text.toString()
        hashMap["imageUrlFour"] =
            findViewById<EditText>(R.id.howToUseImageUrl4EditText).text.toString()

        hashMap["titleFive"] = findViewById<EditText>(R.id.howToUseTitle5EditText).text.toString()
        hashMap["imageUrlFive"] =
            findViewById<EditText>(R.id.howToUseImageUrl5EditText).text.toString()

        hashMap["titleSix"] = findViewById<EditText>(R.id.howToUseTitle6EditText).text.toString()
        hashMap["imageUrlSix"] =
            findViewById<EditText>(R.id.howToUseImageUrl6EditText).text.toString()

        // Unlike photography, there is no downloadNum here; only likeNum and openNum are set.
        hashMap["likeNum"] = 0
        hashMap["openNum"] = 0
        hashMap["createdAt"] = FieldValue.serverTimestamp()

        FirebaseFirestore.getInstance().collection("howToUse")
            .add(hashMap)
            .addOnSuccessListener {
                finish()
            }
            .addOnFailureListener {
                Log.e("Error", "could not save data to firebase" + it.localizedMessage)
            }
    }

    /**
     * Each branch sets every one of the 24 EditTexts (5 meal, 14 how-to-use, 3 tandrusti, 2
     * photography) to VISIBLE or GONE. The screen therefore does not depend on the XML defaults,
     * except when pageNum matches no branch and nothing is changed. GONE removes a field from the
     * layout entirely, so the visible fields close up with no gaps.
     */
    private fun setUpView() {

        // For "1", the five meal fields are shown and the other 19 are removed; these are the
        // fields addMealData reads, apart from the category that comes from moreInfo.
        if (moreInfo.pageNum == "1") {
            // this is meal
            findViewById<EditText>(R.id.MealtitleEditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.mealIngridiantEditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.mealInstructionsEditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.mealExtraEditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.mealImageUrlEditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.howToUseTitleEditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseCaptionEditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle1EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl1EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle2EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl2EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle3EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl3EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle4EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl4EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle5EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl5EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle6EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl6EditText).visibility = View.GONE
            findViewById<EditText>(R.id.tandrustiTitleEditText).visibility = View.GONE
            findViewById<EditText>(R.id.tandrustiCaptionEditText).visibility = View.GONE
            findViewById<EditText>(R.id.tandrustiImageUrlEditText).visibility = View.GONE
            findViewById<EditText>(R.id.photographyTagEditText).visibility = View.GONE
            findViewById<EditText>(R.id.photographyImageUrlEditText).visibility = View.GONE

        } else if (moreInfo.pageNum == "2") {
            // this is photography
            findViewById<EditText>(R.id.howToUseTitleEditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseCaptionEditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle1EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl1EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle2EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl2EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle3EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl3EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle4EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl4EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle5EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl5EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle6EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl6EditText).visibility = View.GONE
            findViewById<EditText>(R.id.tandrustiTitleEditText).visibility = View.GONE
            findViewById<EditText>(R.id.tandrustiCaptionEditText).visibility = View.GONE
            findViewById<EditText>(R.id.tandrustiImageUrlEditText).visibility = View.GONE
            findViewById<EditText>(R.id.MealtitleEditText).visibility = View.GONE
            findViewById<EditText>(R.id.mealIngridiantEditText).visibility = View.GONE
            findViewById<EditText>(R.id.mealInstructionsEditText).visibility = View.GONE
            findViewById<EditText>(R.id.mealExtraEditText).visibility = View.GONE
            findViewById<EditText>(R.id.mealImageUrlEditText).visibility = View.GONE
            findViewById<EditText>(R.id.photographyTagEditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.photographyImageUrlEditText).visibility = View.VISIBLE
        } else if (moreInfo.pageNum == "3") {
            // this is tandrusti
            findViewById<EditText>(R.id.howToUseTitleEditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseCaptionEditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle1EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl1EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle2EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl2EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle3EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl3EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle4EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl4EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle5EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl5EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseTitle6EditText).visibility = View.GONE
            findViewById<EditText>(R.id.howToUseImageUrl6EditText).visibility = View.GONE
            findViewById<EditText>(R.id.tandrustiTitleEditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.tandrustiCaptionEditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.tandrustiImageUrlEditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.MealtitleEditText).visibility = View.GONE
            findViewById<EditText>(R.id.mealIngridiantEditText).visibility = View.GONE
            findViewById<EditText>(R.id.mealInstructionsEditText).visibility = View.GONE
            findViewById<EditText>(R.id.mealExtraEditText).visibility = View.GONE
            findViewById<EditText>(R.id.mealImageUrlEditText).visibility = View.GONE
            findViewById<EditText>(R.id.photographyTagEditText).visibility = View.GONE
            findViewById<EditText>(R.id.photographyImageUrlEditText).visibility = View.GONE

        } else if (moreInfo.pageNum == "4") {
            // this is how to use
            findViewById<EditText>(R.id.howToUseTitleEditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.howToUseCaptionEditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.howToUseTitle1EditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.howToUseImageUrl1EditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.howToUseTitle2EditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.howToUseImageUrl2EditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.howToUseTitle3EditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.howToUseImageUrl3EditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.howToUseTitle4EditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.howToUseImageUrl4EditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.howToUseTitle5EditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.howToUseImageUrl5EditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.howToUseTitle6EditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.howToUseImageUrl6EditText).visibility = View.VISIBLE
            findViewById<EditText>(R.id.tandrustiTitleEditText).visibility = View.GONE
            findViewById<EditText>(R.id.tandrustiCaptionEditText).visibility = View.GONE
            findViewById<EditText>(R.id.tandrustiImageUrlEditText).visibility = View.GONE
            // The meal and photography fields are hidden here as well, so the same 24 IDs appear
            // in every branch. Any new EditText added to the layout needs a line in each of the
            // four branches.
            findViewById<EditText>(R.id.MealtitleEditText).visibility = View.GONE
            findViewById<EditText>(R.id.mealIngridiantEditText).visibility = View.GONE
            findViewById<EditText>(R.id.mealInstructionsEditText).visibility = View.GONE
            findViewById<EditText>(R.id.mealExtraEditText).visibility = View.GONE
            findViewById<EditText>(R.id.mealImageUrlEditText).visibility = View.GONE
            findViewById<EditText>(R.id.photographyTagEditText).visibility = View.GONE
            findViewById<EditText>(R.id.photographyImageUrlEditText).visibility = View.GONE
        }
    }
}
