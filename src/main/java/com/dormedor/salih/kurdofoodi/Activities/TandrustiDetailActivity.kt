/*
 * Shows one item passed through the "tandrusti" extra, filling a title, a caption and an image,
 * while a banner ad and an interstitial ad load. onCreate builds the ads first, then reads the
 * extra; when it is missing the views keep their layout defaults. onResume refreshes the connected
 * flag from the ConnectivityManager, and onBackPressed reads it to decide whether to try the
 * interstitial before the normal back handling runs.
 */
package com.dormedor.salih.kurdofoodi.Activities

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.TandrustiParcelable
import com.dormedor.salih.kurdofoodi.R
import com.dormedor.salih.kurdofoodi.Servises.HelperServises
import android.widget.TextView
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.loopj.android.image.SmartImageView

class TandrustiDetailActivity : AppCompatActivity() {
    // Created in adsPreparation, which onCreate calls first, so it is set before showFullAds can
    // read it.
    private lateinit var mPublisherInterstitialAd: PublisherInterstitialAd
    /**
     * Refreshed on each onResume and false until the first one; onBackPressed and showFullAds read
     * it.
     */
    private var connected = false
    /**
     * Assigned only when the "tandrusti" extra is present; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tandrustiData:TandrustiParcelable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperServises.hideStatusBar(window,this)
        setContentView(R.layout.activity_tandrusti_detail)
        // Ads are requested before the extra is read, so they load even without item data.
        adsPreparation()
        val tandrusti = intent.getParcelableExtra<TandrustiParcelable>("tandrusti")
        if (tandrusti !=null){
            tandrustiData = tandrusti
            findViewById<TextView>(R.id.tandrustiTitleTxt).text  = tandrustiData.title
            findViewById<TextView>(R.id.tandrustiCaptionTxt).text = tandrustiData.caption

            // An empty URL means there is no remote image, so the drawable named background_image
            // is looked up by name at run time and shown instead.
            if (tandrustiData.imageUrl == "") {
                val resourceId: Int = this.resources.getIdentifier(
                    "background_image", "drawable",
                    this.packageName
                )
                findViewById<SmartImageView>(R.id.tandrustiImageImg).setImageResource(resourceId)
            } else {
                findViewById<SmartImageView>(R.id.tandrustiImageImg).setImageUrl(tandrustiData.imageUrl)
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // The Boolean result is ignored; the call only updates connected.
        isNetworkAvailable()
    }

    /**
     * When connected, showFullAds may display the interstitial; in both branches
     * super.onBackPressed still runs afterwards.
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
     * finishes the activity on an ad click.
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
     * One request serves both the tandrustiAds banner and the interstitial, whose unit id from the
     * fullAds_Admob string resource is set before loadAd.
     */
    fun adsPreparation() {
        val adRequest = PublisherAdRequest.Builder().build()
        findViewById<PublisherAdView>(R.id.tandrustiAds).loadAd(adRequest)
        mPublisherInterstitialAd = PublisherInterstitialAd(this)
        mPublisherInterstitialAd.adUnitId = getString(R.string.fullAds_Admob)
        mPublisherInterstitialAd.loadAd(adRequest)
    }
    /**
     * connected becomes false when activeNetworkInfo is null, meaning no active network, and true
     * otherwise.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager: ConnectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connected = connectivityManager.activeNetworkInfo != null
        return true
    }
}
