/*
 * Lets the given window lay its content out beneath the status bar and colors that bar from a
 * color resource; below API 21 the call leaves the window unchanged.
 */
package com.dormedor.salih.kurdofoodi.Servises

import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window

import androidx.core.content.ContextCompat

import com.dormedor.salih.kurdofoodi.R

object HelperServises {
    fun hideStatusBar(window:Window, context: Context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //for statusbar color
            val decor = window.decorView
            // These flags change only the layout, not visibility: the status bar stays shown, and
            // stable layout keeps insets fixed as system bars toggle.
            decor.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.statusBarColor = ContextCompat.getColor(context, R.color.transparent_bg_color)
        }
    }
}
