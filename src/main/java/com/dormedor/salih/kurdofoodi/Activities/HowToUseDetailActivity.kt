/*
 * Shows one how-to entry passed in the launching intent under the key "howToUse": a heading, an
 * optional caption and up to six image/title cards, each collapsed when its image URL is empty.
 * onCreate sets up a banner and an interstitial ad before filling the views. onResume records in
 * `connected` whether any network is active. onBackPressed reads that flag to choose between
 * showing the interstitial and finishing.
 */
package com.dormedor.salih.kurdofoodi.Activities

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.HowToUseParcelable
import com.dormedor.salih.kurdofoodi.R
import com.dormedor.salih.kurdofoodi.Servises.HelperServises
import com.loopj.android.image.SmartImageView

class HowToUseDetailActivity : AppCompatActivity() {

    /**
     * Assigned only when the intent carries the extra, so reading it in any other case throws
     * UninitializedPropertyAccessException.
     */
    lateinit var howToUseData:HowToUseParcelable

    private lateinit var mPublisherInterstitialAd: PublisherInterstitialAd
    /**
     * Stays false until the first onResume, then is refreshed on every resume.
     */
    var connected:Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperServises.hideStatusBar(window,this)
        setContentView(R.layout.activity_how_to_use_detail)
        // Runs after setContentView because it looks up the banner view by id. It also has to run
        // here because onBackPressed can reach showFullAds, which reads the lateinit interstitial.
        adsPreparation()
        val parcelableExtra = intent.getParcelableExtra<HowToUseParcelable>("howToUse")
        // Without the extra, the layout keeps its default content and no slot is hidden.
        if (parcelableExtra != null){
            howToUseData = parcelableExtra
            val tvTitle:TextView = findViewById(R.id.howToUseTitleTxt)

            val tvCaption:TextView = findViewById(R.id.HowToUseCaptionTxt)
            val imageView1:SmartImageView = findViewById(R.id.HowToUseImage1)
            val imageView2:SmartImageView = findViewById(R.id.HowToUseImage2)
            val imageView3:SmartImageView = findViewById(R.id.HowToUseImage3)
            val imageView4:SmartImageView = findViewById(R.id.HowToUseImage4)
            val imageView5:SmartImageView = findViewById(R.id.HowToUseImage5)
            val imageView6:SmartImageView = findViewById(R.id.HowToUseImage6)

            val tvTitle1:TextView = findViewById(R.id.HowToUseTitle1)
            val tvTitle2:TextView = findViewById(R.id.HowToUseTitle2)
            val tvTitle3:TextView = findViewById(R.id.HowToUseTitle3)
            val tvTitle4:TextView = findViewById(R.id.HowToUseTitle4)
            val tvTitle5:TextView = findViewById(R.id.HowToUseTitle5)
            val tvTitle6:TextView = findViewById(R.id.HowToUseTitle6)

            val cardView1:CardView = findViewById(R.id.HowToUseCard1)
            val cardView2:CardView = findViewById(R.id.HowToUseCard2)
            val cardView3:CardView = findViewById(R.id.HowToUseCard3)
            val cardView4:CardView = findViewById(R.id.HowToUseCard4)
            val cardView5:CardView = findViewById(R.id.HowToUseCard5)
            val cardView6:CardView = findViewById(R.id.HowToUseCard6)


            tvTitle.text = howToUseData.title

            // An empty caption is set to GONE so it takes no layout space, rather than leaving a
            // blank gap.
            if (howToUseData.caption.equals("")){
                tvCaption.visibility = View.GONE
            }else{
                tvCaption.visibility = View.VISIBLE
                tvCaption.text = howToUseData.caption
            }

            // Only an exactly empty URL hides a slot. If these properties are nullable, toString
            // turns null into the text "null", which is not empty, so that card stays visible.
            ImageAndTitle(howToUseData.imageUrlOne.toString(),imageView1,tvTitle1,howToUseData.titleOne.toString(),cardView1)
            ImageAndTitle(howToUseData.imageUrlTwo.toString(),imageView2,tvTitle2,howToUseData.titleTwo.toString(),cardView2)
            ImageAndTitle(howToUseData.imageUrlThree.toString(),imageView3,tvTitle3,howToUseData.titleThree.toString(),cardView3)
            ImageAndTitle(howToUseData.imageUrlFour.toString(),imageView4,tvTitle4,howToUseData.titleFour.toString(),cardView4)
            ImageAndTitle(howToUseData.imageUrlFive.toString(),imageView5,tvTitle5,howToUseData.titleFive.toString(),cardView5)
            ImageAndTitle(howToUseData.imageUrlSix.toString(),imageView6,tvTitle6,howToUseData.titleSix.toString(),cardView6)

        }
    }
    // Hides the image, title and card when there is no image URL; otherwise shows them with the given content.
    private fun ImageAndTitle(imageUrl:String,imageV:SmartImageView,titleV:TextView,titleTxt:String,cardV:CardView){
        // The comparison is exact, so a URL of only spaces still counts as present and is handed
        // to the image loader.
        if (imageUrl.equals("")){
            imageV.visibility = View.GONE
            cardV.visibility = View.GONE

            titleV.visibility = View.GONE
        }else{
            imageV.visibility = View.VISIBLE
           titleV.visibility = View.VISIBLE
            cardV.visibility = View.VISIBLE
            titleV.text = titleTxt
            imageV.setImageUrl(imageUrl)
        }
    }
    override fun onResume() {
        super.onResume()
        // The returned value is ignored; the call is made only to refresh `connected` with the
        // connectivity at the latest resume.
        isNetworkAvailable()
    }
    private fun isNetworkAvailable():Boolean {
        val cm:ConnectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A non-null activeNetworkInfo means some network is active, not that the internet is
        // actually reachable.
        connected = cm.activeNetworkInfo != null
        return true
    }

    /**
     * In both branches super.onBackPressed runs afterwards, and by default that also finishes the
     * activity.
     */
    override fun onBackPressed() {
        if (connected){
            showFullAds()
        }else{
            finish()
        }

        super.onBackPressed()
    }
    private fun showFullAds(){
        if (connected){
            // show is attempted while the ad is still loading as well as once it has loaded. When
            // neither holds, nothing is shown here.
            if (mPublisherInterstitialAd.isLoading || mPublisherInterstitialAd.isLoaded){
                mPublisherInterstitialAd.show()
                // The listener is attached after show and replaces any earlier one; clicking the
                // ad finishes this activity.
                mPublisherInterstitialAd.adListener = object : AdListener(){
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
    fun adsPreparation(){
        // The same request object is reused for both the banner and the interstitial.
        val publisherAdRequest = PublisherAdRequest.Builder().build()
        val adView = findViewById<PublisherAdView>(R.id.howToUseAds)
        adView.loadAd(publisherAdRequest)
        mPublisherInterstitialAd = PublisherInterstitialAd(this)
        // The unit id comes from a string resource and must be set before loadAd is called.
        mPublisherInterstitialAd.adUnitId = getString(R.string.fullAds_Admob)
        mPublisherInterstitialAd.loadAd(publisherAdRequest)
    }
}
