// Stands in for the publisher ads of Google's mobile ads SDK, which is not served here and whose
// ad service is not rebuilt: a banner view that stays empty and an interstitial that is never
// loading nor loaded.
package com.google.android.gms.ads.doubleclick

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener

class PublisherAdRequest private constructor() {
    class Builder {
        fun build() = PublisherAdRequest()
    }
}

class PublisherAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    fun loadAd(request: PublisherAdRequest) {
    }
}

class PublisherInterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    val isLoading = false
    val isLoaded = false

    fun loadAd(request: PublisherAdRequest) {
    }

    fun show() {
    }
}
