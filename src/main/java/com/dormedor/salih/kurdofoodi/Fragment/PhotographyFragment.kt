/*
 * Shows the Firestore "photography" collection as a grid of photos, newest first, and opens a
 * detail screen when a photo is tapped. onViewCreated builds the adapter over the shared
 * photography list and hides the add button. onResume attaches a snapshot listener whose updates
 * rebuild that list in place and refresh the adapter, and onPause removes the listener again. The
 * adapter must exist before the first snapshot arrives, and onViewCreated running before onResume
 * ensures that. A tap copies the chosen item into the single photoParcel and sends it as the
 * "photography" extra.
 */
package com.dormedor.salih.kurdofoodi.Fragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.dormedor.salih.kurdofoodi.Activities.PhotographyDetailActivity
import com.dormedor.salih.kurdofoodi.Adapter.MainPhotographyAdapter
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.MoreInfoParcelable
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.PhotographyParcelable
import com.dormedor.salih.kurdofoodi.Modes.Photography
import com.dormedor.salih.kurdofoodi.R

class PhotographyFragment : Fragment() {

    val newPhotographyCollectionRef = FirebaseFirestore.getInstance().collection("photography")
    /**
     * Backing list given to the adapter; it is cleared and refilled in place, so the adapter keeps
     * reading the same object.
     */
    val photography = ArrayList<Photography>()
    lateinit var mainPhotographyAdapter: MainPhotographyAdapter
    /**
     * One reusable parcel, overwritten on every tap before it is put into the Intent.
     */
    val photoParcel = PhotographyParcelable("", "",0L, 0L, 0L, "")
    val moreInfo = MoreInfoParcelable("", "")
    /**
     * Assigned in onResume and removed in onPause, so updates are received only while the fragment
     * is resumed.
     */
    lateinit var newPhotographyListner: ListenerRegistration

    companion object {
        @JvmStatic
        fun newInstance() =
            PhotographyFragment()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_photography, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here rather than in onCreateView because the recycler is found through
        // requireView, which needs the inflated view.
        handlingPhotographyRecycler(requireActivity())
        view.findViewById<FloatingActionButton>(R.id.addNewPhotography).apply {
            visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        setPhotographyListener()
    }

    override fun onPause() {
        super.onPause()
        // onResume always runs before onPause, so the lateinit registration is set by this point.
        newPhotographyListner.remove()
    }

    private fun setPhotographyListener() {
        // Firestore calls back once with the current results and again after every change to the
        // collection.
        newPhotographyListner = newPhotographyCollectionRef.orderBy("createdAt", Query.Direction.DESCENDING).addSnapshotListener(object : EventListener<QuerySnapshot> {
            override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
                // The error is only logged; any non-null snapshot is still handled below.
                if (error != null) {
                    Log.e("FirebaseFirestoreERR", error.localizedMessage)
                }
                value?.let {
                    setPhotographyData(it)
                }
            }
        })
    }

    private fun setPhotographyData(query: QuerySnapshot) {
        // Each snapshot carries the full result set, so the list is replaced rather than merged.
        photography.clear()
        for (doc in query.documents) {
            // If a document lacks any of these fields or stores another type, the cast throws and
            // the rest of the refresh is not done.
            val imageUrl = doc.data?.get("photographyUrl") as String
            val tags = doc.data?.get("tags") as String
            val likeNum = doc.data?.get("likeNum") as Long
            val openNum = doc.data?.get("openNum") as Long
            val downloadNum = doc.data?.get("downloadNum") as Long
            val objectId = doc.id
            val photo = Photography(imageUrl, tags, likeNum, openNum, downloadNum, objectId)
            photography.add(photo)
        }
        mainPhotographyAdapter.notifyDataSetChanged()
    }

    private fun handlingPhotographyRecycler(context: Context) {
        val configuration = context.resources.configuration
        // Masking keeps only the size-class bits of screenLayout.
        val screenLayout = configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // Stays 3 for the small, large and undefined size classes. For example, a large screen
        // gets 3 columns and a normal phone screen gets 5.
        var columnCount = 3
        when (screenLayout) {
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> columnCount = 5
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> columnCount = 5
        }

        mainPhotographyAdapter = MainPhotographyAdapter(photography) {
            // photoParcel must be filled before putExtra so that the Intent carries the tapped
            // item.
            sendPhotographyParcelableData(it)
            val intent = Intent(context, PhotographyDetailActivity::class.java)
            intent.putExtra("photography", photoParcel)
            startActivity(intent)
        }
        val layoutManager = GridLayoutManager(context, columnCount)
        requireView().findViewById<RecyclerView>(R.id.mainPhotographyRecycler).apply {
            this.layoutManager = layoutManager
            adapter = mainPhotographyAdapter
        }
    }

    private fun sendPhotographyParcelableData(photo: Photography) {
        // Copies all six fields; a field left out would still hold the value from the previous
        // tap.
        photoParcel.apply {
            imageUrl = photo.imageUrl
            tags = photo.tags
            likeNum = photo.likeNum
            openNum = photo.openNum
            downloadNum = photo.downloadNum
            objectId = photo.objectId
        }
    }
}
