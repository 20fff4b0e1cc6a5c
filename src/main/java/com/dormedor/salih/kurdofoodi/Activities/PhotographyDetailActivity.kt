/*
 * Shows one photograph passed through the "photography" extra and lets the user save it to the
 * public Downloads folder through the system DownloadManager. The download button checks the
 * storage write permission on API 23 and later, asking for it at run time when it is missing;
 * onRequestPermissionsResult only reports a refusal with a toast and does not start the download
 * after a grant, so the user must press the button again. Ads and back handling follow the same
 * flow as the other detail screens: ads load at the start of onCreate, onResume refreshes the
 * connected flag, and onBackPressed uses it to try the interstitial.
 */
package com.dormedor.salih.kurdofoodi.Activities

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.PhotographyParcelable
import com.dormedor.salih.kurdofoodi.R
import com.dormedor.salih.kurdofoodi.Servises.HelperServises
import android.widget.Button
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.loopj.android.image.SmartImageView

class PhotographyDetailActivity : AppCompatActivity() {
    /**
     * Created in adsPreparation at the top of onCreate, so it is set before any back press can
     * reach showFullAds.
     */
    private lateinit var mPublisherInterstitialAd: PublisherInterstitialAd
    /**
     * Refreshed on each onResume and false until the first one; it decides in onBackPressed and
     * showFullAds whether the interstitial is tried.
     */
    private var connected = false
    /**
     * Assigned in the same branch that installs the download listener, so startDownloading,
     * reached only through that listener, never runs before it is set.
     */
    lateinit var photographyData:PhotographyParcelable
    /**
     * The same code must be passed to requestPermissions and matched in
     * onRequestPermissionsResult, or the result is not recognised.
     */
    private val STORAGE_PERMISSION_CODE:Int = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperServises.hideStatusBar(window,this)
        setContentView(R.layout.activity_photography_detail)
        // Ads are requested before the extra is read, so they load even when no photograph
        // arrives.
        adsPreparation()
        val photography = intent.getParcelableExtra<PhotographyParcelable>("photography")
        if (photography !=null){
            photographyData = photography

            // An empty URL means there is no remote image, so the drawable named background_image
            // is looked up by name and shown instead.
            if (photographyData.imageUrl == "") {
                val resourceId: Int = this.resources.getIdentifier(
                    "background_image", "drawable",
                    this.packageName
                )
                findViewById<SmartImageView>(R.id.photographyImages).setImageResource(resourceId)
            } else {
                findViewById<SmartImageView>(R.id.photographyImages).setImageUrl(photographyData.imageUrl)
            }

            // Installed only when photograph data arrived; without it the button does nothing.
            findViewById<Button>(R.id.downloadBtn).setOnClickListener(
                object : View.OnClickListener{
                    override fun onClick(v: View?) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            //check permission
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_DENIED){
                                //permission not granted, request it.
                                val permissions =
                                    Array<String>(1){Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                //show popup for runtime permission.
                                requestPermissions(permissions, STORAGE_PERMISSION_CODE)
                            }
                            else{
                                //permission already granted.
                                startDownloading()
                            }
                        }
                        else{
                            //system os < Marshmallow
                            startDownloading()
                        }
                    }
                }
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results for any other request code are ignored.
        when(requestCode){
            STORAGE_PERMISSION_CODE ->{
                // An empty result array, which Android delivers when the request is interrupted,
                // is handled like a refusal; a grant falls through with no download started.
                if (grantResults.isEmpty() || grantResults[0] !=
                    PackageManager.PERMISSION_GRANTED){
                    //permission denied from popup, show error message.
                    Toast.makeText(this,"PERMISSION_DENIED", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun startDownloading() {
        // The same URL that fed the image view is handed to the DownloadManager.
        val url:String = photographyData.imageUrl.toString()
        val download = DownloadManager.Request(Uri.parse(url))
        // OR-ing the two flags allows both Wi-Fi and mobile data, while roaming is turned off
        // below.
        download.setAllowedNetworkTypes((DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE))
        download.setTitle("Download")
        download.setDescription("the file is downloading ...")
        download.setAllowedOverRoaming(false)
        // The system notification stays visible while downloading and after completion, which is
        // the only progress shown to the user.
        download.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // Every download is given the same file name in the public Downloads directory.
        download.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "KurdoFoodi.jpg")
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The id returned by enqueue is not kept, so the activity does not follow the download
        // once it is queued.
        downloadManager.enqueue(download)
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
     * One request serves both the photographyAds banner and the interstitial, whose unit id from
     * the fullAds_Admob string resource is set before loadAd.
     */
    fun adsPreparation() {
        val adRequest = PublisherAdRequest.Builder().build()
        findViewById<PublisherAdView>(R.id.photographyAds).loadAd(adRequest)
        mPublisherInterstitialAd = PublisherInterstitialAd(this)
        mPublisherInterstitialAd.adUnitId = getString(R.string.fullAds_Admob)
        mPublisherInterstitialAd.loadAd(adRequest)
    }
    /**
     * activeNetworkInfo is null when no network is active, so connected is false then and true
     * otherwise.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager: ConnectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connected = connectivityManager.activeNetworkInfo != null
        return true
    }
}
