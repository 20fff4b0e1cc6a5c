// Stands in for the SmartImageView library, which no registry here serves: an ImageView that
// loads the picture at a URL off the main thread and shows it on the main thread.
package com.loopj.android.image

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView
import java.io.IOException
import java.net.URL
import kotlin.concurrent.thread

class SmartImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ImageView(context, attrs, defStyle) {
    // The last picture asked for; a load that finishes after another request is dropped.
    private var url: String? = null

    fun setImageUrl(url: String?) {
        this.url = url
        thread(isDaemon = true) {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                null
            }
            // A URL that does not answer or holds no picture leaves the view as it was.
            if (bitmap != null) {
                Handler(Looper.getMainLooper()).post { if (this.url == url) setImageBitmap(bitmap) }
            }
        }
    }

    override fun setImageResource(resId: Int) {
        url = null
        super.setImageResource(resId)
    }
}
