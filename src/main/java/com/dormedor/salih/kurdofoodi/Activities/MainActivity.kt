/*
 * Hosts the main screen, where a bottom navigation bar swaps one of three fragments into a shared
 * container. onCreate initializes the Mobile Ads SDK, attaches the tab listener and shows the home
 * fragment. Each tab selection creates a new fragment instance and replaces the container's
 * content.
 */
package com.dormedor.salih.kurdofoodi.Activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dormedor.salih.kurdofoodi.Fragment.HomeFragment
import com.dormedor.salih.kurdofoodi.Fragment.PhotographyFragment
import com.dormedor.salih.kurdofoodi.Fragment.TandrustiFragment
import com.dormedor.salih.kurdofoodi.R
import com.dormedor.salih.kurdofoodi.Servises.HelperServises

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperServises.hideStatusBar(window,this)
        setContentView(R.layout.activity_main)
        MobileAds.initialize(this)
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        // A null tint list keeps the icons' own colors instead of tinting them with the bar's
        // selection colors.
        navView.itemIconTintList = null
        navView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        // This runs on every creation, including recreation after a configuration change. The new
        // home fragment then replaces whatever the fragment manager restored.
        launchFragment(HomeFragment.newInstance())
    }
    /**
     * Property initializers run at construction, before onCreate, so this listener already exists
     * when onCreate registers it.
     */
    private val onNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    launchFragment(HomeFragment.newInstance())
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_photo ->{
                    launchFragment(PhotographyFragment.newInstance())
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_food_tandrusti -> {
                    launchFragment(TandrustiFragment.newInstance())
                    return@OnNavigationItemSelectedListener true
                }
            }
            // Returning false for an unmatched id tells the bar not to mark that item as selected.
            false
        }
    private fun launchFragment(fragment: Fragment){
        // Nothing is added to the back stack, so Back leaves the activity instead of returning to
        // the previous tab. commit applies the change asynchronously.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frag_container, fragment)
            .commit()
    }
}
