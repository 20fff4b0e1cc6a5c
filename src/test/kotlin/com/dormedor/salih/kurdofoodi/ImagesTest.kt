/*
 * Serves a generated 7 x 5 PNG from a local HttpServer. It checks that a meal's home list cell and
 * the meal detail screen both end up showing a bitmap of that size. It also checks that a URL with
 * no listener leaves the image view without a bitmap. shownSize polls because the picture arrives
 * asynchronously.
 */
package com.dormedor.salih.kurdofoodi

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dormedor.salih.kurdofoodi.Activities.MainActivity
import com.dormedor.salih.kurdofoodi.Activities.MealsDetailActivity
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.MealsParcelable
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ImagesTest {
    // A 7 x 5 PNG served on this machine.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // A blank RGB image is encoded to PNG once in memory. The handler sends those bytes with
        // their exact length as the content length.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        createContext("/food.png") { exchange ->
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        // The server starts as the test instance is built, and stop() in @After shuts it down with
        // no grace delay, so each test has its own server.
        start()
    }
    /**
     * The address asked for port 0, meaning any free port, so the real port is read back from the
     * running server.
     */
    private val url = "http://127.0.0.1:${server.address.port}/food.png"

    @After
    fun stop() = server.stop(0)

    /** The size of the picture the view shows, once the loader has had time to deliver it. */
    private fun shownSize(view: ImageView): Pair<Int, Int>? {
        // There are up to 100 tries 20 ms apart, roughly two seconds, with the main looper idled
        // each time so the loader's callback can run.
        repeat(100) {
            idle()
            (view.drawable as? BitmapDrawable)?.bitmap?.let { return it.width to it.height }
            Thread.sleep(20)
        }
        return null
    }

    private fun mealDetail(imageUrl: String) = start(MealsDetailActivity::class.java, Intent(context(), MealsDetailActivity::class.java)
        .putExtra("foodies", MealsParcelable("t", "c", imageUrl, "i", "i", "e", 0, 0, "id")))

    @Test
    fun listCellAndDetailShowThePictureAtTheirUrl() {
        addMeal("pictured meal", context().getString(R.string.zalatakan_title), url)
        val home = start(MainActivity::class.java)
        val cell = home.findViewById<RecyclerView>(R.id.newMealRecycler).row(0)
        assertEquals(7 to 5, shownSize(cell.findViewById(R.id.imageUrlImg)))

        assertEquals(7 to 5, shownSize(mealDetail(url).findViewById(R.id.mealsImageImg)))
    }

    @Test
    fun urlThatDoesNotAnswerKeepsTheView() {
        // The socket binds a free port and use closes it again. Connecting there is then refused
        // unless something else has taken the port in the meantime.
        val closedPort = ServerSocket(0).use { it.localPort }
        assertNull(shownSize(mealDetail("http://127.0.0.1:$closedPort/food.png").findViewById(R.id.mealsImageImg)))
    }
}
