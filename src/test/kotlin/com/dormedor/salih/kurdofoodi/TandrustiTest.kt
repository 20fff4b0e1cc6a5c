/*
 * Checks the health tab end to end: entries written through the admin form must appear newest
 * first in the tab's list. Tapping a row must open the detail screen with that entry's title,
 * caption and image. A write made while the main screen is paused must reach the tab's list only
 * after the screen resumes.
 */
package com.dormedor.salih.kurdofoodi

import androidx.recyclerview.widget.RecyclerView
import com.dormedor.salih.kurdofoodi.Activities.MainActivity
import com.dormedor.salih.kurdofoodi.Activities.TandrustiDetailActivity
import com.dormedor.salih.kurdofoodi.Fragment.TandrustiFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.loopj.android.image.SmartImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TandrustiTest {
    @Test
    fun tabListsEveryEntryAndOpensTheTappedOne() {
        for (n in 1..11) addTandrusti("note $n")
        val screen = launch(MainActivity::class.java)
        val main = screen.get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_food_tandrusti
        // Runs the queued tab switch and the snapshot deliveries that were posted to the main
        // thread.
        idle()
        val tab = main.supportFragmentManager.findFragmentById(R.id.frag_container) as TandrustiFragment
        val list = tab.requireView().findViewById<RecyclerView>(R.id.mainTandrustiRecycler)
        assertEquals(tab.tandrustiakan.size, list.adapter!!.itemCount)
        // Eleven writes made in order come back reversed, so "note 11" is expected first.
        assertEquals((11 downTo 1).map { "note $it" }, list.titles(R.id.tandrustiTxt).take(11))

        list.row(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(TandrustiDetailActivity::class.java.name, intent.component!!.className)
        val detail = start(TandrustiDetailActivity::class.java, intent)
        assertEquals("note 11" to "note 11 caption", detail.text(R.id.tandrustiTitleTxt) to detail.text(R.id.tandrustiCaptionTxt))
        val image = detail.findViewById<SmartImageView>(R.id.tandrustiImageImg)
        // The detail image must have been built from the background_image resource.
        assertEquals(R.drawable.background_image, shadowOf(image.drawable).createdFromResId)

        screen.pause()
        addTandrusti("paused note")
        // While the screen is paused, the list must still start with the older entry.
        assertEquals("note 11", tab.tandrustiakan.first().title)
        screen.resume()
        idle()
        assertEquals("paused note", tab.tandrustiakan.first().title)
    }
}
