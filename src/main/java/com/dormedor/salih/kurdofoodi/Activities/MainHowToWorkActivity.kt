/*
 * Shows every document of the Firestore howToUse collection, newest createdAt first, as a grid of
 * cards, and opens a detail screen for the tapped one. onResume registers a snapshot listener and
 * onPause removes it, so updates arrive only while the screen is in front. Each snapshot rebuilds
 * the howToUses list that the adapter was given, then redraws the grid. A tap copies the chosen
 * item into the shared HTUparcel and sends it under the intent extra "howToUse".
 */
package com.dormedor.salih.kurdofoodi.Activities

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.dormedor.salih.kurdofoodi.Adapter.MainHowToUseAdapter
import com.dormedor.salih.kurdofoodi.Modes.HowToUse
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.HowToUseParcelable
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.MoreInfoParcelable
import com.dormedor.salih.kurdofoodi.R
import com.dormedor.salih.kurdofoodi.Servises.HelperServises
import androidx.recyclerview.widget.RecyclerView

class MainHowToWorkActivity : AppCompatActivity() {

    /**
     * Created in handlingHowToUseRecycler during onCreate, so it exists before onResume can
     * deliver a snapshot that calls notifyDataSetChanged on it.
     */
    lateinit var howToUsesAdapter: MainHowToUseAdapter
    /**
     * Given to the adapter at creation, then cleared and refilled in place by setHowToUseData.
     */
    val howToUses = arrayListOf<HowToUse>()

    val newHowToUseCollectionRef = FirebaseFirestore.getInstance().collection("howToUse")
    /**
     * Assigned on each onResume and removed on onPause; onPause always follows onResume in the
     * activity lifecycle, so remove() reaches an initialized registration.
     */
    lateinit var newHowToUseListner:ListenerRegistration

    // One shared instance. sendHowToUseParcelableData overwrites its fields on each tap, just
    // before it is put into the launch intent.
    val HTUparcel = HowToUseParcelable("","","","","","","",
        "","","","","","","",0,0,"")

    val moreInfo = MoreInfoParcelable("","")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperServises.hideStatusBar(window, this)
        setContentView(R.layout.activity_main_how_to_work)

        // Must run here, before onResume attaches the listener whose callback uses the adapter.
        handlingHowToUseRecycler()
        val newHowToUseFab = findViewById<FloatingActionButton>(R.id.addNewHowToWork)
        // The add button from the layout is hidden, so this screen only lists existing entries.
        newHowToUseFab.visibility = View.GONE


    }

    override fun onResume() {
        super.onResume()
        // Each resume makes a new registration, and Firestore delivers the current result set
        // first, so the grid refreshes whenever the screen returns.
        setHowToUseListener()
    }

    override fun onPause() {
        super.onPause()
        // Stops updates while the screen is not visible; the next onResume registers again.
        newHowToUseListner.remove()
    }


    private fun setHowToUseListener(){
        newHowToUseListner =  newHowToUseCollectionRef.orderBy("createdAt", Query.Direction.DESCENDING)
            .addSnapshotListener(object : EventListener<QuerySnapshot>{
                override fun onEvent(snapshot: QuerySnapshot?, exception: FirebaseFirestoreException?) {
                    if (exception != null){
                        // The error is only logged; a null snapshot is skipped by the let below,
                        // so the grid keeps its last contents.
                        Log.e("FirebaseFirestoreERR",exception.localizedMessage)
                    }
                    snapshot?. let {
                        setHowToUseData(snapshot)
                    }
                }
            })
    }

    private fun setHowToUseData(snapshot: QuerySnapshot){
        // Each snapshot holds the full ordered result, not just the changes, so the list is
        // rebuilt from scratch; with zero documents the grid ends up empty.
        howToUses.clear()
        for (document in snapshot.documents){
            val data = document.data
            // Every document must have all these fields, the text ones as strings and likeNum and
            // openNum as Long; a missing or differently typed field makes its cast throw inside
            // the listener callback.
            val titled = data?.get("title") as String
            val captioned = data!!["caption"] as String
            val titleOned = data!!["titleOne"] as String
            val imageUrlOned = data!!["imageUrlOne"] as String
            val titleTwod = data!!["titleTwo"] as String
            val imageUrlTwod = data!!["imageUrlTwo"] as String
            val titleThreed = data!!["titleThree"] as String
            val imageUrlThreed = data!!["imageUrlThree"] as String
            val titleFourd = data!!["titleFour"] as String
            val imageUrlFourd = data!!["imageUrlFour"] as String
            val titleFived = data!!["titleFive"] as String
            val imageUrlFived = data!!["imageUrlFive"] as String
            val titleSixd = data!!["titleSix"] as String
            val imageUrlSixd = data!!["imageUrlSix"] as String
            val likeNumd = data!!["likeNum"] as Long
            val openNumd = data!!["openNum"] as Long
            // The document id comes from the document itself, not from a stored field.
            val objectId = document.id

            val howToUse = HowToUse(titled,captioned,titleOned,imageUrlOned,titleTwod,imageUrlTwod,
                titleThreed,imageUrlThreed,titleFourd,imageUrlFourd,titleFived,imageUrlFived,
                titleSixd,imageUrlSixd,likeNumd, openNumd, objectId)
            howToUses.add(howToUse)
        }
        howToUsesAdapter.notifyDataSetChanged()
    }



    private fun handlingHowToUseRecycler() {

        val columnNum: Int

        // Four columns on extra-large screens, two otherwise
        val screenSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // For example, a large but not extra-large screen still gets 2 columns, since only
        // SCREENLAYOUT_SIZE_XLARGE selects 4.
        if (screenSize != Configuration.SCREENLAYOUT_SIZE_XLARGE){
            columnNum = 2
        }else{
            columnNum = 4
        }


        // The callback receives the tapped HowToUse and fills the shared parcel first, so the
        // intent built next carries that item's values.
        howToUsesAdapter = MainHowToUseAdapter(howToUses){selectedHowToUse->
            sendHowToUseParcelableData(selectedHowToUse)
            val passingIntent = Intent(this, HowToUseDetailActivity::class.java)
            passingIntent.putExtra("howToUse",HTUparcel)
            startActivity(passingIntent)
        }

        val layoutManager = GridLayoutManager(this, columnNum)

        findViewById<RecyclerView>(R.id.mainHowToUseRecycler).adapter = howToUsesAdapter
        findViewById<RecyclerView>(R.id.mainHowToUseRecycler).layoutManager = layoutManager
    }

    /**
     * Copies the title, caption and the six step title and image URL pairs of the tapped item into
     * HTUparcel.
     */
    private fun sendHowToUseParcelableData(howToUse: HowToUse ){
        HTUparcel.title = howToUse.title
        HTUparcel.caption = howToUse.caption
        HTUparcel.titleOne = howToUse.titleOne
        HTUparcel.imageUrlOne = howToUse.imageUrlOne
        HTUparcel.titleTwo  = howToUse.titleTwo
        HTUparcel.imageUrlTwo = howToUse.imageUrlTwo
        HTUparcel.titleThree = howToUse.titleThree
        HTUparcel.imageUrlThree = howToUse.imageUrlThree
        HTUparcel.titleFour = howToUse.titleFour
        HTUparcel.imageUrlFour = howToUse.imageUrlFour
        HTUparcel.titleFive = howToUse.titleFive
        HTUparcel.imageUrlFive = howToUse.imageUrlFive
        HTUparcel.titleSix = howToUse.titleSix
        HTUparcel.imageUrlSix = howToUse.imageUrlSix

    }
}
