// Stands in for Google's mobile ads SDK, which is not served here and whose ad service is not
// rebuilt: it fetches and shows no ad, so that the app's ad calls run.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {
    }
}

abstract class AdListener {
    open fun onAdClicked() {
    }
}
