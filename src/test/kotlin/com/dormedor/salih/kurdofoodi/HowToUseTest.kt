/*
 * Checks the how-to grid and the detail screen it opens. The grid lists every guide newest first
 * in 2 columns, or in 4 on xlarge screens. Tapping the first cell starts the detail with an intent
 * that openNewest hands to a new detail activity. The detail hides an empty caption and every step
 * whose image URL is empty. Updates wait while the grid is paused.
 */
package com.dormedor.salih.kurdofoodi

import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormedor.salih.kurdofoodi.Activities.HowToUseDetailActivity
import com.dormedor.salih.kurdofoodi.Activities.MainHowToWorkActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class HowToUseTest {
    private val url = "http://127.0.0.1:9/step.png"

    /**
     * By default a new grid screen is started. Passing a screen reuses it, as the first test does
     * with its controller.
     */
    private fun grid(screen: MainHowToWorkActivity = start(MainHowToWorkActivity::class.java)) =
        screen.findViewById<RecyclerView>(R.id.mainHowToUseRecycler)

    private fun openNewest(): HowToUseDetailActivity {
        val list = grid()
        list.row(0).performClick()
        val intent = shadowOf(list.context as MainHowToWorkActivity).nextStartedActivity
        assertEquals(HowToUseDetailActivity::class.java.name, intent.component!!.className)
        // The detail is started with the exact intent the grid sent, so it reads the same extras
        // the tap produced.
        return start(HowToUseDetailActivity::class.java, intent)
    }

    @Test
    fun gridShowsEveryEntryAndOpensTheTappedOne() {
        addHowToUse("grid guide 1", "caption 1", url)
        addHowToUse("grid guide 2", "caption 2", url)
        val controller = launch(MainHowToWorkActivity::class.java)
        val list = grid(controller.get())
        // Without resource qualifiers the grid uses 2 columns. The xlarge test below expects 4.
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        val screen = list.context as MainHowToWorkActivity
        assertEquals(listOf("grid guide 2", "grid guide 1"), screen.howToUses.take(2).map { it.title })
        assertEquals(screen.howToUses.size, list.adapter!!.itemCount)

        val detail = openNewest()
        assertEquals("grid guide 2", detail.text(R.id.howToUseTitleTxt))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.HowToUseCaptionTxt).visibility)
        assertEquals("caption 2", detail.text(R.id.HowToUseCaptionTxt))

        // A guide added while paused must not appear until resume() and idle().
        controller.pause()
        addHowToUse("paused guide", "", url)
        assertEquals("grid guide 2", screen.howToUses.first().title)
        controller.resume()
        idle()
        assertEquals("paused guide", screen.howToUses.first().title)
    }

    @Test
    @Config(qualifiers = "xlarge")
    fun extraLargeScreensHaveFourColumns() {
        assertEquals(4, (grid().layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun detailHidesEmptyCaptionAndEmptySlots() {
        // The six values after the caption are the step image URLs: url, "", url, "", "", url.
        // Only steps 1, 3 and 6 have an image, so only cards 1, 3 and 6 stay visible. Their titles
        // are the guide title with the step number, "sparse guide 1", "3" and "6", and title 2 is
        // GONE.
        addHowToUse("sparse guide", "", url, "", url, "", "", url)
        val detail = openNewest()
        assertEquals(View.GONE, detail.findViewById<View>(R.id.HowToUseCaptionTxt).visibility)
        val cards = listOf(R.id.HowToUseCard1, R.id.HowToUseCard2, R.id.HowToUseCard3, R.id.HowToUseCard4, R.id.HowToUseCard5, R.id.HowToUseCard6)
        assertEquals(listOf(true, false, true, false, false, true), cards.map { detail.findViewById<CardView>(it).visibility == View.VISIBLE })
        assertEquals(listOf("sparse guide 1", "sparse guide 3", "sparse guide 6"),
            listOf(R.id.HowToUseTitle1, R.id.HowToUseTitle3, R.id.HowToUseTitle6).map { detail.text(it) })
        assertEquals(View.GONE, detail.findViewById<View>(R.id.HowToUseTitle2).visibility)
    }
}
