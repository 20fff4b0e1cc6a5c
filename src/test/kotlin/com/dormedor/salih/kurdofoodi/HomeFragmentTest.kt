/*
 * Drives the Home fragment inside a freshly started MainActivity. The tests check how many items
 * each list shows and in what order, that live updates arrive, that updates wait while the screen
 * is paused, that category buttons open the category screen, and that tapping a row starts the
 * right screen with the right extra. tap and list share the same activity, so started intents are
 * read from its shadow.
 */
package com.dormedor.salih.kurdofoodi

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormedor.salih.kurdofoodi.Activities.MainActivity
import com.dormedor.salih.kurdofoodi.Activities.MainHowToWorkActivity
import com.dormedor.salih.kurdofoodi.Activities.MealCatogaryActivity
import com.dormedor.salih.kurdofoodi.Activities.MealsDetailActivity
import com.dormedor.salih.kurdofoodi.Activities.PhotographyDetailActivity
import com.dormedor.salih.kurdofoodi.Activities.TandrustiDetailActivity
import com.dormedor.salih.kurdofoodi.Fragment.HomeFragment
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.MealsParcelable
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.PhotographyParcelable
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.TandrustiParcelable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own
     * MainActivity.
     */
    private val main = start(MainActivity::class.java)
    private fun list(id: Int) = main.findViewById<RecyclerView>(id)
    private fun tap(id: Int): Intent {
        list(id).row(0).performClick()
        // nextStartedActivity removes the intent it returns from the shadow's queue. A second tap
        // therefore returns the second intent, and the result is null if the click started
        // nothing.
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun listsShowNewestFirstWithTheirLimits() {
        // Eleven of each kind are added so that one goes over the limit of ten. The expected lists
        // run from 11 down to 2, newest first, with "meal 1" and the other first entries dropped.
        for (n in 1..11) addMeal("meal $n", context().getString(R.string.supakan_title))
        for (n in 1..11) addPhoto("photo $n")
        for (n in 1..11) addTandrusti("tandrusti $n")
        addHowToUse("guide 1", "")
        addHowToUse("guide 2", "")
        idle()
        assertEquals((11 downTo 2).map { "meal $it" }, list(R.id.newMealRecycler).titles(R.id.titleTxt))
        assertEquals((11 downTo 2).map { "tandrusti $it" }, list(R.id.tandrustiRecycler).titles(R.id.titleTxt))
        // Only the newer of the two guides is shown, so the how-to list holds a single item.
        assertEquals(listOf("guide 2"), list(R.id.howToUseRecycler).titles(R.id.howToUseTxt))
        val home = main.supportFragmentManager.findFragmentById(R.id.frag_container) as HomeFragment
        // The photos are compared through the fragment's backing list and the adapter count, not
        // through row text.
        assertEquals((11 downTo 2).map { "photo $it" }, home.photography.map { it.tags })
        assertEquals(10, list(R.id.photographyRecycler).adapter!!.itemCount)

        // A meal added after the lists have loaded must reach the top after idle(), so the home
        // list keeps listening to changes.
        addMeal("later meal", context().getString(R.string.supakan_title))
        idle()
        assertEquals("later meal", list(R.id.newMealRecycler).titles(R.id.titleTxt).first())
    }

    @Test
    fun pausedHomeCatchesUpOnResume() {
        val screen = launch(MainActivity::class.java)
        val home = screen.get().supportFragmentManager.findFragmentById(R.id.frag_container) as HomeFragment
        // Returns the first title or tags of the meals, photography, how-to and tandrusti lists,
        // in that order. An entry is null when its list is empty.
        fun newest() = listOf(home.meals.firstOrNull()?.title, home.photography.firstOrNull()?.tags,
            home.howToUses.firstOrNull()?.title, home.tandrustiakan.firstOrNull()?.title)
        val before = newest()
        screen.pause()
        addMeal("paused meal", main.getString(R.string.kekakan_title))
        addPhoto("paused photo")
        addHowToUse("paused guide", "")
        addTandrusti("paused tandrusti")
        // Nothing may change while paused. After resume and idle(), all four lists must lead with
        // the entries added during the pause.
        assertEquals(before, newest())
        screen.resume()
        idle()
        assertEquals(listOf("paused meal", "paused photo", "paused guide", "paused tandrusti"), newest())
    }

    @Test
    fun categoryButtonsOpenTheirCategory() {
        val buttons = mapOf(
            R.id.bayanyanBtn to R.string.bayanyan_title, R.id.zalatakanBtn to R.string.zalatakan_title,
            R.id.kekakanBtn to R.string.kekakan_title, R.id.supakanBtn to R.string.supakan_title,
            R.id.sharbatakanBtn to R.string.sharbatakan_title, R.id.bastanyakanBtn to R.string.bastanyakan_title,
            R.id.banawbagBtn to R.string.banawbang_title, R.id.kurdawariBtn to R.string.kurdawari_title
        )
        for ((button, title) in buttons) {
            val view = main.findViewById<LinearLayout>(button)
            assertEquals(main.getString(title), (view.getChildAt(0) as TextView).text.toString())
            view.performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(MealCatogaryActivity::class.java.name, intent.component!!.className)
            // The category is passed as the shown title string under "category". Each button's
            // first child TextView must show that same string.
            assertEquals(main.getString(title), intent.getStringExtra("category"))
        }
    }

    @Test
    fun tapsOpenTheDetailScreens() {
        addMeal("tapped meal", main.getString(R.string.kekakan_title), "http://127.0.0.1:9/meal.png")
        addPhoto("tapped photo", "http://127.0.0.1:9/photo.png")
        addTandrusti("tapped tandrusti")
        addHowToUse("tapped guide", "")
        idle()

        val meal = tap(R.id.newMealRecycler)
        assertEquals(MealsDetailActivity::class.java.name, meal.component!!.className)
        val mealParcel = meal.getParcelableExtra<MealsParcelable>("foodies")!!
        // The ingredients, instructions and extra are expected to be the title with a suffix, as
        // the meal was added.
        assertEquals(listOf("tapped meal", main.getString(R.string.kekakan_title), "http://127.0.0.1:9/meal.png",
            "tapped meal ingredients", "tapped meal instructions", "tapped meal extra"),
            listOf(mealParcel.title, mealParcel.catogary, mealParcel.imageUrl, mealParcel.ingredients, mealParcel.instructions, mealParcel.extra))

        val photo = tap(R.id.photographyRecycler)
        assertEquals(PhotographyDetailActivity::class.java.name, photo.component!!.className)
        val photoParcel = photo.getParcelableExtra<PhotographyParcelable>("photography")!!
        assertEquals("tapped photo" to "http://127.0.0.1:9/photo.png", photoParcel.tags to photoParcel.imageUrl)

        val tandrusti = tap(R.id.tandrustiRecycler)
        assertEquals(TandrustiDetailActivity::class.java.name, tandrusti.component!!.className)
        assertEquals("tapped tandrusti", tandrusti.getParcelableExtra<TandrustiParcelable>("tandrusti")!!.title)

        // The how-to row opens the how-to grid screen, not a detail screen.
        assertEquals(MainHowToWorkActivity::class.java.name, tap(R.id.howToUseRecycler).component!!.className)
    }
}
