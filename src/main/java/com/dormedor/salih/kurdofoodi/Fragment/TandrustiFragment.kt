/*
 * Shows the Firestore "tandrusti" collection as a vertical list, newest first, and opens
 * TandrustiDetailActivity for a tapped entry. onViewCreated builds the adapter over the
 * tandrustiakan list and hides the add button. While the fragment is resumed, a snapshot listener
 * replaces the list's contents on each update and refreshes the adapter. A tap writes the chosen
 * entry into the single tandrustiParcelable, which is then sent as the "tandrusti" extra.
 */
package com.dormedor.salih.kurdofoodi.Fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.dormedor.salih.kurdofoodi.Activities.TandrustiDetailActivity
import com.dormedor.salih.kurdofoodi.Adapter.MainTandrustiAdapter
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.MoreInfoParcelable
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.TandrustiParcelable
import com.dormedor.salih.kurdofoodi.Modes.Tandrusti
import com.dormedor.salih.kurdofoodi.R

class TandrustiFragment : Fragment() {

    val newTandrustiCollectionRef = FirebaseFirestore.getInstance().collection("tandrusti")
    /**
     * The adapter holds this list, so it is refilled in place and never reassigned.
     */
    val tandrustiakan = ArrayList<Tandrusti>()
    lateinit var tandrustiakanAdapter: MainTandrustiAdapter
    /**
     * Set in onResume and removed in onPause.
     */
    lateinit var  newTandrustiListner: ListenerRegistration
    /**
     * Single parcel reused for every tap; its fields are overwritten just before each launch.
     */
    val tandrustiParcelable = TandrustiParcelable("", "","", "")
    val moreInfo = MoreInfoParcelable("", "")

    companion object {
        @JvmStatic
        fun newInstance() =
            TandrustiFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tandrusti, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before onResume registers the listener, because setTandrustiData calls the
        // lateinit adapter.
        handlingTandrustiRecycler(requireActivity())
        view.findViewById<FloatingActionButton>(R.id.addNewTandrusti).apply {
            visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        setTandrustiListener()
    }

    override fun onPause() {
        super.onPause()
        // Stops updates while the fragment is not in the foreground; the next onResume registers a
        // new listener.
        newTandrustiListner.remove()
    }

    private fun setTandrustiListener() {
        // Newest entries by createdAt come first; the callback fires with the current results and
        // then after each change.
        newTandrustiListner = newTandrustiCollectionRef.orderBy("createdAt", Query.Direction.DESCENDING).addSnapshotListener(object : EventListener<QuerySnapshot> {
            override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
                // Only logged; a non-null value is still applied below.
                if (error != null) {
                    Log.e("FirebaseFirestoreERR", error.localizedMessage)
                }
                value?.let {
                    setTandrustiData(value)
                }

            }
        })
    }

    private fun setTandrustiData(query: QuerySnapshot) {
        // Each snapshot holds the whole ordered result, so the old items are dropped first.
        tandrustiakan.clear()
        for (doc in query.documents) {
            // A missing field or a non-string value makes the cast throw, which ends this refresh
            // part way.
            val title = doc.data?.get("title") as String
            val imageUrl = doc.data?.get("imageUrl") as String
            val caption = doc.data?.get("caption") as String
            val objectId = doc.id
            val tandrusti = Tandrusti(title, imageUrl, caption, objectId)
            tandrustiakan.add(tandrusti)
        }
        tandrustiakanAdapter.notifyDataSetChanged()

    }

    private fun handlingTandrustiRecycler(context: Context) {
        tandrustiakanAdapter = MainTandrustiAdapter(tandrustiakan) {
            // Fills the parcel before it goes into the Intent, so the detail screen receives the
            // tapped entry.
            sendTandrustiParcelableData(it)
            val intent = Intent(context, TandrustiDetailActivity::class.java)
           intent.putExtra("tandrusti", tandrustiParcelable)
            startActivity(intent)
        }

        // Single column with vertical scrolling.
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.mainTandrustiRecycler).apply {
            adapter = tandrustiakanAdapter
            this.layoutManager = layoutManager
        }
    }
    fun sendTandrustiParcelableData(tandrusti: Tandrusti) {
        // Copies all four fields; any field left out would keep the previous tap's value.
        tandrustiParcelable.apply {
            title = tandrusti.title
            caption = tandrusti.caption
            imageUrl = tandrusti.imageUrl
            objectId = tandrusti.objectId
        }
    }
}
