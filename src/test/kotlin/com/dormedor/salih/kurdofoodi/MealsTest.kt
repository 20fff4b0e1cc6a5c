/*
 * Checks the meal category screen. It lists only meals of the category in its "category" extra,
 * newest first, and updates live while resumed but not while paused. A tapped row opens the meal
 * detail with every field filled in. With no category, the screen leaves its list without an
 * adapter. openCategory returns a controller so tests can pause and resume the screen.
 */
package com.dormedor.salih.kurdofoodi

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dormedor.salih.kurdofoodi.Activities.MealCatogaryActivity
import com.dormedor.salih.kurdofoodi.Activities.MealsDetailActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.loopj.android.image.SmartImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MealsTest {
    private val cakes = context().getString(R.string.kekakan_title)

    /**
     * launch returns a controller, not the activity. Callers use get() for the screen and pause()
     * or resume() for its lifecycle.
     */
    private fun openCategory(category: String) =
        launch(MealCatogaryActivity::class.java, Intent(context(), MealCatogaryActivity::class.java).putExtra("category", category))

    @Test
    fun categoryListsOnlyItsMealsNewestFirst() {
        addMeal("cake 1", cakes)
        addMeal("soup 1", context().getString(R.string.supakan_title))
        addMeal("cake 2", cakes)
        val controller = openCategory(cakes)
        val screen = controller.get()
        assertEquals(cakes, screen.text(R.id.mealCatoTxt))
        val list = screen.findViewById<RecyclerView>(R.id.mainMealCtogaryRecycler)
        // Only the first two rows are compared. The check below covers the whole backing list
        // instead, requiring every meal to belong to the category.
        assertEquals(listOf("cake 2", "cake 1"), list.titles(R.id.tandrustiTxt).take(2))
        assertTrue(screen.meals.all { it.catogary == cakes })

        addMeal("cake 3", cakes)
        // There is no idle() before this check, so the open list is expected to show the new meal
        // by the time addMeal returns.
        assertEquals("cake 3", list.titles(R.id.tandrustiTxt).first())

        controller.pause()
        addMeal("cake 4", cakes)
        // While paused, "cake 4" must not appear. After resume() and idle() it must lead the list.
        assertEquals("cake 3", list.titles(R.id.tandrustiTxt).first())
        controller.resume()
        idle()
        assertEquals("cake 4", list.titles(R.id.tandrustiTxt).first())
    }

    @Test
    fun tappedMealOpensItsDetail() {
        addMeal("detail cake", cakes)
        val screen = openCategory(cakes).get()
        screen.findViewById<RecyclerView>(R.id.mainMealCtogaryRecycler).row(0).performClick()
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(MealsDetailActivity::class.java.name, intent.component!!.className)

        val detail = start(MealsDetailActivity::class.java, intent)
        assertEquals(listOf("detail cake", cakes, "detail cake ingredients", "detail cake instructions", "detail cake extra"),
            listOf(R.id.mealsTitleTxt, R.id.mealCatogaryTxt, R.id.mealIngridiantTxt, R.id.mealInstractionTxt, R.id.mealExtraTxt).map { detail.text(it) })
        // An empty image URL shows the placeholder drawable.
        val image = detail.findViewById<SmartImageView>(R.id.mealsImageImg)
        // createdFromResId shows which drawable resource the shown image was made from.
        assertEquals(R.drawable.background_image, shadowOf(image.drawable).createdFromResId)
    }

    @Test
    fun withoutCategoryNothingIsSetUp() {
        val screen = start(MealCatogaryActivity::class.java)
        // With no "category" extra, the header text stays empty and the list gets no adapter. The
        // add button is still shown.
        assertEquals("", screen.text(R.id.mealCatoTxt))
        assertNull(screen.findViewById<RecyclerView>(R.id.mainMealCtogaryRecycler).adapter)
        assertEquals(View.VISIBLE, screen.findViewById<FloatingActionButton>(R.id.addNewMeals).visibility)
    }
}
