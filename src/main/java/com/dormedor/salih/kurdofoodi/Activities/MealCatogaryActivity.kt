/*
 * Lists the meals of one category from the Firestore foodies collection, filtered on category and
 * ordered newest createdAt first, and opens a detail screen for the tapped meal. The category
 * comes from the launch intent's "category" extra and also fills the header text. onResume
 * attaches a snapshot listener and onPause removes it. Each snapshot rebuilds the meals list and
 * refreshes the adapter. A tap copies the meal into the shared mealsParcelable, which is sent
 * under the extra "foodies".
 */
package com.dormedor.salih.kurdofoodi.Activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.dormedor.salih.kurdofoodi.Adapter.MainMealsAdapter
import com.dormedor.salih.kurdofoodi.Modes.Meals
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.MealsParcelable
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.MoreInfoParcelable
import com.dormedor.salih.kurdofoodi.R
import com.dormedor.salih.kurdofoodi.Servises.HelperServises
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MealCatogaryActivity : AppCompatActivity() {


    lateinit var mealAdapter: MainMealsAdapter
    val meals = arrayListOf<Meals>()

    /**
     * Set from the intent in onCreate and used as the whereEqualTo value in every listener
     * registration.
     */
    var cato = ""
    val newMealCollectionRef = FirebaseFirestore.getInstance().collection("foodies")
    lateinit var newMealListner:ListenerRegistration

    /**
     * One shared object; sendMealsParcelableData overwrites its fields on each tap, just before it
     * goes into the launch intent.
     */
    val mealsParcelable = MealsParcelable("","","",
        "","","",0,0,"")

    val moreInfo = MoreInfoParcelable("","")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperServises.hideStatusBar(window, this)
        setContentView(R.layout.activity_meal_catogary)
        val catoPassed = intent.getStringExtra("category")
        // Without the extra, the header, recycler and button setup are all skipped, yet onResume
        // still registers the listener with cato left empty.
        if (catoPassed != null){
            cato = catoPassed
            findViewById<TextView>(R.id.mealCatoTxt).text = cato



            handlingMealRecycler()
            val newMealFab = findViewById<FloatingActionButton>(R.id.addNewMeals)
            newMealFab.visibility = View.GONE
        }


    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate has set cato, so the filter uses the passed category; the first
        // snapshot fills the list.
        setMealListener()
    }

    override fun onPause() {
        super.onPause()
        // Stops updates while the screen is hidden; the next onResume makes a fresh registration.
        newMealListner.remove()
    }


    private fun setMealListener(){
        // Matches documents whose category equals cato, sorted by createdAt descending.
        newMealListner =  newMealCollectionRef.orderBy("createdAt", Query.Direction.DESCENDING)
            .whereEqualTo("category",cato)
            .addSnapshotListener(object :EventListener<QuerySnapshot>{
                override fun onEvent(snapshot: QuerySnapshot?, exception: FirebaseFirestoreException?) {
                    if (exception != null){
                        // The error is only logged, and a null snapshot is skipped by the let
                        // below.
                        Log.e("FirebaseFirestoreERR",exception.localizedMessage)
                    }
                    snapshot?. let {
                        setMealData(snapshot)
                    }
                }
            })
    }

    private fun setMealData(snapshot: QuerySnapshot){
        // Each snapshot is the whole result set, so the list is rebuilt; with no matching
        // documents it ends up empty.
        meals.clear()
        for (document in snapshot.documents){
            val data = document.data
            val titled = data?.get("title") as String
            // Besides title, each document needs category, imageUrl, Ingredients, Instructions and
            // extra as strings and likeNum and openNum as Long, with the capitalized Ingredients
            // and Instructions keys; otherwise a cast throws inside the callback.
            val cata = data!!["category"] as String
            val imageUrld = data!!["imageUrl"] as String
            val ingreded = data!!["Ingredients"] as String
            val instructed = data!!["Instructions"] as String
            val extrad = data!!["extra"] as String
            val likeNumd = data!!["likeNum"] as Long
            val openNumd = data!!["openNum"] as Long
            val objectId = document.id

            val meal = Meals(titled,cata,imageUrld,ingreded,instructed,extrad,likeNumd,openNumd,objectId)
            meals.add(meal)
        }
        // The adapter exists only when a category was passed.
        if (::mealAdapter.isInitialized) mealAdapter.notifyDataSetChanged()
    }


    private fun handlingMealRecycler() {

        val layoutManager = LinearLayoutManager(this)


        // The callback receives the tapped meal and fills mealsParcelable before the intent is
        // built, so the detail screen gets that meal's values.
        mealAdapter = MainMealsAdapter(meals){selectedMeal->
            sendMealsParcelableData(selectedMeal)
            val passingIntent = Intent(this,MealsDetailActivity::class.java)
            passingIntent.putExtra("foodies",mealsParcelable)
            startActivity(passingIntent)
        }

        findViewById<RecyclerView>(R.id.mainMealCtogaryRecycler).adapter = mealAdapter
        findViewById<RecyclerView>(R.id.mainMealCtogaryRecycler).layoutManager = layoutManager
    }

    /**
     * Copies every field of the tapped meal, including both counts and the document id, into the
     * shared mealsParcelable.
     */
    private fun sendMealsParcelableData(meal: Meals ){
        mealsParcelable.title = meal.title
        mealsParcelable.catogary = meal.catogary
        mealsParcelable.ingredients = meal.ingredients
        mealsParcelable.instructions  = meal.instructions
        mealsParcelable.extra = meal.extra
        mealsParcelable.imageUrl = meal.imageUrl
        mealsParcelable.likeNum = meal.likeNum
        mealsParcelable.openNum = meal.openNum
        mealsParcelable.objectId = meal.objectId

    }


}
