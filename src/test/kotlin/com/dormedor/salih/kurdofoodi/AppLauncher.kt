/*
 * Builds MainActivity through its whole lifecycle and lets pending work settle. It then prints the
 * bottom navigation titles, the texts inside each category button, and, for four home lists, the
 * adapter count and the non-empty texts of the rows on screen. Nothing is asserted; the output is
 * for a person to read.
 */
package com.dormedor.salih.kurdofoodi

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormedor.salih.kurdofoodi.Activities.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app the way its launcher does, with Robolectric as the host, and prints its Home
 * screen. Run it with `mvn -B test -Dtest=AppLauncher`; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    /**
     * This is a depth-first walk in child order. TextView is matched before ViewGroup, so
     * subclasses such as Button and EditText contribute their text too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val menu = main.findViewById<BottomNavigationView>(R.id.nav_view).menu
        println("Navigation: " + (0 until menu.size()).joinToString(" | ") { menu.getItem(it).title.toString() })
        val categories = listOf(R.id.bayanyanBtn, R.id.zalatakanBtn, R.id.kekakanBtn, R.id.supakanBtn,
            R.id.sharbatakanBtn, R.id.bastanyakanBtn, R.id.banawbagBtn, R.id.kurdawariBtn)
        println("Categories: " + categories.flatMap { texts(main.findViewById<LinearLayout>(it)) }.joinToString(" | "))
        for ((name, id) in listOf("New meals" to R.id.newMealRecycler, "Photography" to R.id.photographyRecycler,
                "How to use" to R.id.howToUseRecycler, "Tandrusti" to R.id.tandrustiRecycler)) {
            val list = main.findViewById<RecyclerView>(id)
            // itemCount can be larger than the number of texts printed, because texts only walks
            // the row views the RecyclerView has laid out. adapter!! fails if a list has no
            // adapter yet.
            println("$name: ${list.adapter!!.itemCount} shown " + texts(list).filter { it.isNotEmpty() })
        }
    }
}
