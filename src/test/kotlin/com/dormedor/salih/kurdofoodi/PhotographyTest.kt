/*
 * Checks the photography tab and the photo detail screen. The tab lists every photo newest first
 * in 5 columns, opens the tapped photo, and waits while paused. On the detail screen, the download
 * button asks for storage permission when it is missing. A denial shows a toast and enqueues
 * nothing, and an existing grant enqueues a single DownloadManager request for the photo's URL.
 */
package com.dormedor.salih.kurdofoodi

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormedor.salih.kurdofoodi.Activities.MainActivity
import com.dormedor.salih.kurdofoodi.Activities.PhotographyDetailActivity
import com.dormedor.salih.kurdofoodi.Fragment.PhotographyFragment
import com.dormedor.salih.kurdofoodi.Modes.Parcelable.PhotographyParcelable
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PhotographyTest {
    private val url = "http://127.0.0.1:9/photo.png"

    /**
     * Starts the detail screen with a photo whose image URL is url, under the "photography" extra
     * key.
     */
    private fun detail() = start(PhotographyDetailActivity::class.java,
        Intent(context(), PhotographyDetailActivity::class.java).putExtra("photography", PhotographyParcelable(url, "tags", 0, 0, 0, "id")))

    @Test
    fun tabShowsEveryPhotoAndOpensTheTappedOne() {
        for (n in 1..11) addPhoto("grid photo $n", url)
        val screen = launch(MainActivity::class.java)
        val main = screen.get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_photo
        idle()
        val tab = main.supportFragmentManager.findFragmentById(R.id.frag_container) as PhotographyFragment
        // All eleven photos are expected, from 11 down to 1, unlike the Home list, which stops at
        // ten. Only the first eleven are compared.
        assertEquals((11 downTo 1).map { "grid photo $it" }, tab.photography.take(11).map { it.tags })
        val grid = tab.requireView().findViewById<RecyclerView>(R.id.mainPhotographyRecycler)
        assertEquals(tab.photography.size, grid.adapter!!.itemCount)
        // The grid uses 5 columns, where the how-to grid uses 2.
        assertEquals(5, (grid.layoutManager as GridLayoutManager).spanCount)

        grid.row(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PhotographyDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("grid photo 11", intent.getParcelableExtra<PhotographyParcelable>("photography")!!.tags)

        screen.pause()
        addPhoto("paused photo", url)
        // While paused, "paused photo" must not appear. After resume() and idle() it must lead the
        // list.
        assertEquals("grid photo 11", tab.photography.first().tags)
        screen.resume()
        idle()
        assertEquals("paused photo", tab.photography.first().tags)
    }

    @Test
    fun downloadAsksForStorageAndToastsADenial() {
        val screen = detail()
        screen.findViewById<Button>(R.id.downloadBtn).performClick()
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // Robolectric only records the permission request, so the test delivers the denial by
        // calling onRequestPermissionsResult itself with the recorded request code.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("PERMISSION_DENIED", ShadowToast.getTextOfLatestToast())
        val downloads = shadowOf(screen.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // After a denial, the toast text must be "PERMISSION_DENIED" and the DownloadManager must
        // hold no requests.
        assertEquals(0, downloads.requestCount)
    }

    @Test
    fun downloadWithPermissionIsEnqueued() {
        // The permission is granted before the screen starts, so the click must skip the request
        // and go straight to the download.
        shadowOf(context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = detail()
        screen.findViewById<Button>(R.id.downloadBtn).performClick()
        assertNull(shadowOf(screen).lastRequestedPermission)
        val downloads = shadowOf(screen.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(url, request.uri.toString())
        // Only the end of the path is checked, because the storage directory in front of it
        // depends on the environment.
        assertTrue(request.destination.toString().endsWith("/Download/KurdoFoodi.jpg"))
    }
}
