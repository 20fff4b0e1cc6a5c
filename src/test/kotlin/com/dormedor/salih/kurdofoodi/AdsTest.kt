/*
 * Starts each of the four detail screens with the Parcelable extra it reads. For each one it
 * checks that its ad banner view exists and that pressing back finishes the screen. The loop runs
 * once with the default connectivity and once with no active network.
 */
package com.dormedor.salih.kurdofoodi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.dormedor.salih.kurdofoodi.Activities.HowToUseDetailActivity
import com.dormedor.salih.kurdofoodi.Activities.MealsDetailActivity
import com.dormedor.salih.kurdofoodi.Activities.PhotographyDetailActivity
import com.dormedor.salih.kurdofoodi.Activities.TandrustiDetailActivity
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.HowToUseParcelable
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.MealsParcelable
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.PhotographyParcelable
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.TandrustiParcelable
import com.google.android.gms.ads.doubleclick.PublisherAdView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Each entry is the activity class, the banner view id, and the extra key paired with a sample
     * Parcelable. These keys are the same ones the list screens put on their intents in
     * HomeFragmentTest.
     */
    private val screens = listOf(
        Triple(MealsDetailActivity::class.java, R.id.mealAds, "foodies" to MealsParcelable("t", "c", "", "i", "i", "e", 0, 0, "id")),
        Triple(PhotographyDetailActivity::class.java, R.id.photographyAds, "photography" to PhotographyParcelable("", "t", 0, 0, 0, "id")),
        Triple(TandrustiDetailActivity::class.java, R.id.tandrustiAds, "tandrusti" to TandrustiParcelable("t", "", "c", "id")),
        Triple(HowToUseDetailActivity::class.java, R.id.howToUseAds, "howToUse" to
            HowToUseParcelable("t", "c", "", "", "", "", "", "", "", "", "", "", "", "", 0, 0, "id"))
    )

    private fun backClosesEveryDetailScreen() {
        for ((type, banner, extra) in screens) {
            val screen: Activity = start(type, Intent(context(), type).putExtra(extra.first, extra.second))
            assertNotNull(screen.findViewById<PublisherAdView>(banner))
            screen.onBackPressed()
            // The screen's simple class name is the assertion message, so a failure names which
            // detail screen stayed open.
            assertTrue(type.simpleName, screen.isFinishing)
        }
    }

    @Test
    fun backClosesOnline() = backClosesEveryDetailScreen()

    @Test
    fun backClosesOffline() {
        // Clearing the active network info in the shadow ConnectivityManager makes the device
        // report that it is offline before each screen starts.
        shadowOf(context().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        backClosesEveryDetailScreen()
    }
}
