/*
 * Shows a home screen with four horizontal lists (newest meals, photographs, a how-to-use entry
 * and health items) fed live from four Firestore collections, plus eight category buttons that
 * open a category screen. onViewCreated builds each RecyclerView with an adapter bound to a
 * fragment-owned ArrayList. onResume then attaches one snapshot listener per collection, and each
 * callback clears its list, refills it from the documents and notifies the adapter. onPause
 * removes all four listeners, so the lists update only while the fragment is resumed. Tapping an
 * item copies it into a reused parcelable field and starts the matching detail activity with it.
 */
package com.dormedor.salih.kurdofoodi.Fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.dormedor.salih.kurdofoodi.R
import com.dormedor.salih.kurdofoodi.Activities.MainHowToWorkActivity
import com.dormedor.salih.kurdofoodi.Activities.MealCatogaryActivity
import com.dormedor.salih.kurdofoodi.Activities.MealsDetailActivity
import com.dormedor.salih.kurdofoodi.Activities.PhotographyDetailActivity
import com.dormedor.salih.kurdofoodi.Activities.TandrustiDetailActivity
import com.dormedor.salih.kurdofoodi.Adapter.HowToUseAdapter
import com.dormedor.salih.kurdofoodi.Adapter.NewMealAdapter
import com.dormedor.salih.kurdofoodi.Adapter.PhotographyAdapter
import com.dormedor.salih.kurdofoodi.Adapter.TandrustiAdapter
import com.dormedor.salih.kurdofoodi.Modes.HowToUse
import com.dormedor.salih.kurdofoodi.Modes.Meals
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.MealsParcelable
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.PhotographyParcelable
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.TandrustiParcelable
import com.dormedor.salih.kurdofoodi.Modes.Photography
import com.dormedor.salih.kurdofoodi.Modes.Tandrusti

class HomeFragment : Fragment() {

    /**
     * Assigned in handlingMealRecycler during onViewCreated and read by setMealData; onResume,
     * which registers the listener, runs after onViewCreated, so the adapter exists before any
     * snapshot arrives.
     */
    lateinit var mealAdapter: NewMealAdapter
    /**
     * Collection references are created once per fragment instance; each set*Listener call builds
     * a fresh ordered, limited query on top of them.
     */
    val newMealCollectionRef = FirebaseFirestore.getInstance().collection("foodies")
    /**
     * Replaced on every onResume and removed in onPause; onResume always precedes onPause in the
     * fragment lifecycle, so this lateinit is set when remove is called.
     */
    lateinit var newMealListner: ListenerRegistration

    lateinit var howToUsesAdapter: HowToUseAdapter
    val newHowToUseCollectionRef = FirebaseFirestore.getInstance().collection("howToUse")
    lateinit var newHowToUseListner: ListenerRegistration

    lateinit var tandrustiakanAdapter: TandrustiAdapter
    val newTandrustiCollectionRef = FirebaseFirestore.getInstance().collection("tandrusti")
    lateinit var newTandrustiListner: ListenerRegistration

    lateinit var photographyAdapter: PhotographyAdapter
    val newPhotographyCollectionRef = FirebaseFirestore.getInstance().collection("photography")
    lateinit var newPhotographyListner: ListenerRegistration


    //initializing properties
    val meals = ArrayList<Meals>()
    /**
     * One instance is shared by every meal tap, and sendMealsParcelableData overwrites its fields
     * before each launch, so these constructor values are only placeholders.
     */
    val mealsParcelable = MealsParcelable("", "", "", "", "", "", 0, 0, "")

    val howToUses = ArrayList<HowToUse>()

    /**
     * Reused for every photo tap, overwritten by sendPhotographyParcelableData before each launch.
     */
    val photoParcel = PhotographyParcelable("", "", 0, 0, 0, "")

    val tandrustiakan = ArrayList<Tandrusti>()
    /**
     * Reused for every health-item tap, overwritten by sendTandrustiParcelableData before each
     * launch.
     */
    val tandrustiParcelable = TandrustiParcelable("", "", "", "")

    val photography = ArrayList<Photography>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_home, container, false)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These run here rather than in onCreateView because they reach views through view!!,
        // which is only set once onCreateView has returned.
        handlingMealRecycler(requireActivity())
        handlingPhotographyRecycler(requireActivity())
        handlingHowToUseRecycler(requireActivity())
        handlingTandrustiRecycler(requireActivity())

        foodCategoryData()

    }

    /**
     * Each call registers new snapshot listeners and stores their registrations; onPause removes
     * them.
     */
    override fun onResume() {
        super.onResume()
        setMealListener()
        setPhotographyListener()
        setHowToUseListener()
        setTandrustiListener()
    }

    override fun onPause() {
        super.onPause()
        // Removing the registrations stops callbacks while paused; the next onResume registers new
        // ones, which deliver a fresh initial snapshot.
        newMealListner.remove()
        newPhotographyListner.remove()
        newHowToUseListner.remove()
        newTandrustiListner.remove()
    }

    /**
     * newInstance takes no arguments and sets no Bundle, so the fragment needs no launch data.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
            HomeFragment()
    }

    private fun foodCategoryData() {
        // Each button sends the text of a string resource, not its ID, so the category value
        // MealCatogaryActivity receives comes from the active resource configuration.
        view!!.findViewById<LinearLayout>(R.id.bayanyanBtn).setOnClickListener {
            sendCatogaryData(getString(R.string.bayanyan_title))
        }
        view!!.findViewById<LinearLayout>(R.id.zalatakanBtn).setOnClickListener {
            sendCatogaryData(getString(R.string.zalatakan_title))
        }
        view!!.findViewById<LinearLayout>(R.id.kekakanBtn).setOnClickListener {
            sendCatogaryData(getString(R.string.kekakan_title))
        }
        view!!.findViewById<LinearLayout>(R.id.supakanBtn).setOnClickListener {
            sendCatogaryData(getString(R.string.supakan_title))
        }
        view!!.findViewById<LinearLayout>(R.id.sharbatakanBtn).setOnClickListener {
            sendCatogaryData(getString(R.string.sharbatakan_title))
        }
        view!!.findViewById<LinearLayout>(R.id.bastanyakanBtn).setOnClickListener {
            sendCatogaryData(getString(R.string.bastanyakan_title))
        }
        view!!.findViewById<LinearLayout>(R.id.banawbagBtn).setOnClickListener {
            sendCatogaryData(getString(R.string.banawbang_title))
        }
        view!!.findViewById<LinearLayout>(R.id.kurdawariBtn).setOnClickListener {
            sendCatogaryData(getString(R.string.kurdawari_title))
        }
    }

    private fun sendCatogaryData(cato: String) {
        val mealCatogaryIntent = Intent(context, MealCatogaryActivity::class.java)
        // The "category" key is the only data passed; the receiving activity must read the same
        // key.
        mealCatogaryIntent.putExtra("category", cato)
        startActivity(mealCatogaryIntent)
    }

    //==========================================================
    private fun setMealListener(){
        // Documents without a createdAt field are left out by orderBy. Example: with 25 meals, the
        // 10 with the largest createdAt arrive newest first, and any change inside that window
        // re-delivers all 10.
        newMealListner = newMealCollectionRef
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(10)
            .addSnapshotListener { querySnapshot, fireStoreException ->
                if (fireStoreException != null){
                    // On error the snapshot is null, so the let below is skipped and the list
                    // keeps what it last showed.
                    Log.e("FirebaseFirestoreERR", fireStoreException.localizedMessage)
                }
                querySnapshot?.let {
                    setMealData(querySnapshot)
                }
            }
    }

    private fun setMealData(snapshot: QuerySnapshot) {
        // Clearing first makes each snapshot a full replacement, because every callback carries
        // the complete query result; appending would duplicate items.
        meals.clear()
        for (d in snapshot.documents){
            val data = d.data
            // Each cast throws if the map is null or the field is missing or has another type (a
            // number stored as a double fails the Long cast). One such document aborts the rebuild
            // with meals already cleared.
            val title = data?.get("title") as String
            val category = data?.get("category") as String
            val imageUrl = data?.get("imageUrl") as String
            // Keys are case-sensitive, so documents must use these capitalized spellings, unlike
            // the other fields.
            val ingredients = data?.get("Ingredients") as String
            val instructions = data?.get("Instructions") as String
            val extra = data?.get("extra") as String
            val likeNum = data?.get("likeNum") as Long
            val openNum = data?.get("openNum") as Long
            // The document ID is not a stored field; it is carried as objectId.
            val objectId = d.id
            val newItem =
                Meals(
                    title, category, imageUrl, ingredients, instructions,
                    extra, likeNum, openNum, objectId
                )
            meals.add(newItem)
        }
        // The whole list is redrawn because it was rebuilt from scratch with no per-item diff.
        mealAdapter.notifyDataSetChanged()
    }

    private fun handlingMealRecycler(context: Context) {
        // The shared parcelable is filled before putExtra so that the intent carries the tapped
        // meal.
        mealAdapter = NewMealAdapter(meals) { meal ->
        sendMealsParcelableData(meal)

        val detailIntent = Intent(context, MealsDetailActivity::class.java)
        detailIntent.putExtra("foodies", mealsParcelable)
        startActivity(detailIntent)
        }

        val horizontalLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.newMealRecycler).apply {
            adapter = mealAdapter
            layoutManager = horizontalLayoutManager
        }
    }

    /**
     * Fields are copied into the shared instance rather than building a new parcelable per tap.
     */
    private fun sendMealsParcelableData(meal: Meals) {
        mealsParcelable.title = meal.title
        mealsParcelable.catogary = meal.catogary
        mealsParcelable.ingredients = meal.ingredients
        mealsParcelable.instructions = meal.instructions
        mealsParcelable.extra = meal.extra
        mealsParcelable.imageUrl = meal.imageUrl
        mealsParcelable.likeNum = meal.likeNum
        mealsParcelable.openNum = meal.openNum
        mealsParcelable.objectId = meal.objectId
    }

    //=========================================================
    private fun setHowToUseListener(){
        // limit(1) keeps this list to at most one entry, the newest by createdAt.
        newHowToUseListner = newHowToUseCollectionRef
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(1)
            .addSnapshotListener { querySnapshot, fireStoreException ->
                if (fireStoreException != null){
                    Log.e("FirebaseFirestoreERR", fireStoreException.localizedMessage)
                }
                querySnapshot?.let {
                    setHowToUseData(querySnapshot)
                }
            }
    }

    /**
     * Same clear-and-rebuild flow as setMealData; any of the fourteen string fields or two
     * counters missing or mistyped makes its cast throw.
     */
    private fun setHowToUseData(snapshot: QuerySnapshot) {
        howToUses.clear()
        for (d in snapshot.documents){
            val data = d.data
            val title = data?.get("title") as String
            val caption = data?.get("caption") as String
            val titleOne = data?.get("titleOne") as String
            val imageUrlOne = data?.get("imageUrlOne") as String
            val titleTwo = data?.get("titleTwo") as String
            val imageUrlTwo = data?.get("imageUrlTwo") as String
            val titleThree = data?.get("titleThree") as String
            val imageUrlThree = data?.get("imageUrlThree") as String
            val titleFour = data?.get("titleFour") as String
            val imageUrlFour = data?.get("imageUrlFour") as String
            val titleFive = data?.get("titleFive") as String
            val imageUrlFive = data?.get("imageUrlFive") as String
            val titleSix = data?.get("titleSix") as String
            val imageUrlSix = data?.get("imageUrlSix") as String

            val likeNum = data?.get("likeNum") as Long
            val openNum = data?.get("openNum") as Long
            val objectId = d.id
            val newItem =
                HowToUse(
                    title, caption, titleOne, imageUrlOne, titleTwo, imageUrlTwo,
                    titleThree, imageUrlThree, titleFour, imageUrlFour, titleFive,
                    imageUrlFive, titleSix, imageUrlSix, likeNum, openNum, objectId
                )
            howToUses.add(newItem)
        }
        howToUsesAdapter.notifyDataSetChanged()
    }

    private fun handlingHowToUseRecycler(context: Context) {
        // The click ignores which entry was tapped and opens MainHowToWorkActivity with no extras.
        howToUsesAdapter = HowToUseAdapter(howToUses) {
            val detailIntent = Intent(context, MainHowToWorkActivity::class.java)
            startActivity(detailIntent)
        }

        val horizontalLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.howToUseRecycler).apply {
            adapter = howToUsesAdapter
            layoutManager = horizontalLayoutManager
        }
    }

    //=================================================================
    private fun setTandrustiListener(){
        // Same query shape as the meal listener: the 10 newest documents by createdAt, with the
        // full window re-delivered on each change.
        newTandrustiListner = newTandrustiCollectionRef
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(10)
            .addSnapshotListener { querySnapshot, fireStoreException ->
                if (fireStoreException != null){
                    Log.e("FirebaseFirestoreERR", fireStoreException.localizedMessage)
                }
                querySnapshot?.let {
                    setTandrustiData(querySnapshot)
                }
            }
    }

    /**
     * Only title, imageUrl and caption are read as fields; objectId comes from the document ID.
     */
    private fun setTandrustiData(snapshot: QuerySnapshot) {
        tandrustiakan.clear()
        for (d in snapshot.documents){
            val data = d.data
            val title = data?.get("title") as String
            val imageUrl = data?.get("imageUrl") as String
            val caption = data?.get("caption") as String
            val objectId = d.id
            val newItem = Tandrusti(
                title, imageUrl, caption, objectId
            )
            tandrustiakan.add(newItem)
        }
        tandrustiakanAdapter.notifyDataSetChanged()
    }

    private fun handlingTandrustiRecycler(context: Context) {
        // The tapped item is copied into tandrustiParcelable before the intent is built, so the
        // "tandrusti" extra holds this item.
        tandrustiakanAdapter = TandrustiAdapter(tandrustiakan) { tandrusti ->
            sendTandrustiParcelableData(tandrusti)

            val detailIntent = Intent(context, TandrustiDetailActivity::class.java)
            detailIntent.putExtra("tandrusti", tandrustiParcelable)
            startActivity(detailIntent)
        }

        val horizontalLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.tandrustiRecycler).apply {
            adapter = tandrustiakanAdapter
            layoutManager = horizontalLayoutManager
        }
    }

    /**
     * Copies the four values into the shared instance used by the click handler in
     * handlingTandrustiRecycler.
     */
    fun sendTandrustiParcelableData(tandrusti: Tandrusti) {
        tandrustiParcelable.title = tandrusti.title
        tandrustiParcelable.caption = tandrusti.caption
        tandrustiParcelable.imageUrl = tandrusti.imageUrl
        tandrustiParcelable.objectId = tandrusti.objectId
    }

    //=====================================================================
    private fun setPhotographyListener(){
        // Same 10-newest-by-createdAt query; an error logs and leaves the photo list unchanged.
        newPhotographyListner = newPhotographyCollectionRef
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(10)
            .addSnapshotListener { querySnapshot, fireStoreException ->
                if (fireStoreException != null){
                    Log.e("FirebaseFirestoreERR", fireStoreException.localizedMessage)
                }
                querySnapshot?.let {
                    setPhotographyData(querySnapshot)
                }
            }
    }

    private fun setPhotographyData(snapshot: QuerySnapshot) {
        photography.clear()
        for (d in snapshot.documents){
            val data = d.data
            // The stored key is photographyUrl; it is passed as the first Photography constructor
            // argument.
            val photographyUrl = data?.get("photographyUrl") as String
            val tags = data?.get("tags") as String
            val likeNum = data?.get("likeNum") as Long
            val openNum = data?.get("openNum") as Long
            // All three counters must be stored as integers for the Long casts to pass.
            val downloadNum = data?.get("downloadNum") as Long
            val objectId = d.id
            val newItem =
                Photography(
                    photographyUrl, tags, likeNum, openNum, downloadNum, objectId
                )
            photography.add(newItem)
        }
        photographyAdapter.notifyDataSetChanged()
    }

    private fun handlingPhotographyRecycler(context: Context) {
        // The photo is copied into photoParcel first, so the "photography" extra reflects the
        // tapped item.
        photographyAdapter = PhotographyAdapter(photography) { photo ->
            sendPhotographyParcelableData(photo)

            val photographyIntent = Intent(context, PhotographyDetailActivity::class.java)
            photographyIntent.putExtra("photography", photoParcel)
            startActivity(photographyIntent)
        }

        val horizontalLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.photographyRecycler).apply {
            adapter = photographyAdapter
            layoutManager = horizontalLayoutManager
        }
    }

    /**
     * Copies all six values into the single reused photoParcel, replacing whatever the previous
     * tap left there.
     */
    private fun sendPhotographyParcelableData(photo: Photography) {
        photoParcel.imageUrl = photo.imageUrl
        photoParcel.tags = photo.tags
        photoParcel.likeNum = photo.likeNum
        photoParcel.openNum = photo.openNum
        photoParcel.downloadNum = photo.downloadNum
        photoParcel.objectId = photo.objectId
    }

}
