/*
 * Checks the bottom navigation of MainActivity. It starts with three tabs and Home shown,
 * selecting a tab swaps the fragment in the container, and an item with no matching case leaves
 * both the fragment and the selection unchanged. Fragment changes are checked after idle(), so a
 * transaction that has not run yet would fail the test.
 */
package com.dormedor.salih.kurdofoodi

import android.view.Menu
import androidx.fragment.app.Fragment
import com.dormedor.salih.kurdofoodi.Activities.MainActivity
import com.dormedor.salih.kurdofoodi.Fragment.HomeFragment
import com.dormedor.salih.kurdofoodi.Fragment.PhotographyFragment
import com.dormedor.salih.kurdofoodi.Fragment.TandrustiFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit creates a new test instance per method, so each test starts its own MainActivity and
     * reads nav from it.
     */
    private val main = start(MainActivity::class.java)
    private val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
    private fun shown(): Fragment? = main.supportFragmentManager.findFragmentById(R.id.frag_container)

    @Test
    fun startShowsNavigationAndHome() {
        assertEquals(listOf("Home", "Photography", "Tandrusti"), (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() })
        assertTrue(shown() is HomeFragment)
    }

    @Test
    fun tabsSwitchFragments() {
        nav.selectedItemId = R.id.navigation_photo
        idle()
        assertTrue(shown() is PhotographyFragment)
        nav.selectedItemId = R.id.navigation_food_tandrusti
        idle()
        assertTrue(shown() is TandrustiFragment)
        nav.selectedItemId = R.id.navigation_home
        idle()
        assertTrue(shown() is HomeFragment)
    }

    @Test
    fun unknownItemChangesNothing() {
        val home = shown()
        // The id 4242 is added at runtime and matches no tab. The test expects the same Home
        // fragment instance to stay and the selection to remain on Home.
        nav.menu.add(Menu.NONE, 4242, Menu.NONE, "other")
        nav.selectedItemId = 4242
        idle()
        assertSame(home, shown())
        assertEquals(R.id.navigation_home, nav.selectedItemId)
    }
}
