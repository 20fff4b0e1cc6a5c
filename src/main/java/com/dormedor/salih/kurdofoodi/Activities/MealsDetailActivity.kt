/*
 * Shows one meal passed in the launching Intent under the "foodies" extra, filling title,
 * category, ingredients, instructions and extra text views and an image, while a banner ad and an
 * interstitial ad load. onCreate runs adsPreparation before reading the extra, so the interstitial
 * exists before any back press can reach it. onResume refreshes the connected flag from the
 * ConnectivityManager, and onBackPressed reads that flag to decide whether to try the interstitial
 * before leaving.
 */
package com.dormedor.salih.kurdofoodi.Activities

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.MealsParcelable
import com.dormedor.salih.kurdofoodi.R
import com.dormedor.salih.kurdofoodi.Servises.HelperServises
import android.widget.TextView
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.loopj.android.image.SmartImageView

class MealsDetailActivity : AppCompatActivity() {
    // Created in adsPreparation, which onCreate calls before anything else, so it is set before
    // showFullAds can read it.
    private lateinit var mPublisherInterstitialAd: PublisherInterstitialAd
    /**
     * Refreshed on each onResume and false until the first one; onBackPressed and showFullAds both
     * read it to choose between trying the interstitial and finishing.
     */
    private var connected = false
    /**
     * Assigned only when the "foodies" extra is present; otherwise it stays uninitialised and
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var mealsData: MealsParcelable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperServises.hideStatusBar(window,this)
        setContentView(R.layout.activity_meals_detail)

        // Ads are requested before the extra is read, so they load even when no meal data arrives.
        adsPreparation()

        val foodies = intent.getParcelableExtra<MealsParcelable>("foodies")
        // Without the extra, the views keep their layout defaults and no image is set.
        if(foodies !=null) {
            mealsData = foodies
            findViewById<TextView>(R.id.mealsTitleTxt).text = mealsData.title
            findViewById<TextView>(R.id.mealCatogaryTxt).text = mealsData.catogary
            findViewById<TextView>(R.id.mealIngridiantTxt).text = mealsData.ingredients
            findViewById<TextView>(R.id.mealInstractionTxt).text = mealsData.instructions
            findViewById<TextView>(R.id.mealExtraTxt).text = mealsData.extra

            // An empty URL means there is no remote image, so the drawable named background_image
            // is looked up by name at run time and shown instead.
            if (mealsData.imageUrl == "") {
                val resourceId: Int = this.resources.getIdentifier(
                    "background_image", "drawable",
                    this.packageName
                )
                findViewById<SmartImageView>(R.id.mealsImageImg).setImageResource(resourceId)
            } else {
                findViewById<SmartImageView>(R.id.mealsImageImg).setImageUrl(mealsData.imageUrl)
            }

        }
    }
    override fun onResume() {
        super.onResume()
        // The Boolean result is ignored; the call is made only to update connected from the
        // network state when the screen comes to the front.
        isNetworkAvailable()
    }

    /**
     * When connected, showFullAds may display the interstitial; in both branches
     * super.onBackPressed still runs afterwards for the normal back handling.
     */
    override fun onBackPressed() {
        if (connected){
            showFullAds()
        }else{
            finish()
        }
        super.onBackPressed()
    }

    /**
     * Shows the interstitial only while it is loading or already loaded, then sets a listener that
     * finishes the activity on an ad click, replacing any earlier listener.
     */
    private fun showFullAds(){
        if (connected){
            if (mPublisherInterstitialAd.isLoading || mPublisherInterstitialAd.isLoaded) {
                mPublisherInterstitialAd.show()
                mPublisherInterstitialAd.adListener = object: AdListener() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        finish()
                    }
                }
            }
        }else{
            finish()
        }
    }

    /**
     * One request is built and reused for the mealAds banner and the interstitial; the
     * interstitial's unit id comes from the fullAds_Admob string resource and is set before
     * loadAd.
     */
    fun adsPreparation() {
        val adRequest = PublisherAdRequest.Builder().build()
        findViewById<PublisherAdView>(R.id.mealAds).loadAd(adRequest)
        mPublisherInterstitialAd = PublisherInterstitialAd(this)
        mPublisherInterstitialAd.adUnitId = getString(R.string.fullAds_Admob)
        mPublisherInterstitialAd.loadAd(adRequest)
    }
    /**
     * activeNetworkInfo is null when no network is active, so connected becomes false in that case
     * and true otherwise.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager: ConnectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connected = connectivityManager.activeNetworkInfo != null
        return true
    }
}
