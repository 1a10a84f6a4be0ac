/*
 * Shows a full-width window anchored to the bottom of the screen that plays the frame animation in
 * its ImageView. onCreate starts the AnimationDrawable and keeps it in a field so onDestroy can
 * stop it.
 */
package com.ly.account.onhand.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.ly.account.onhand.R

//播放AnimationDrawable动画窗口
class UsageDialogActivity : AppCompatActivity() {

    private var drawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_dialog)
        window.setGravity(Gravity.BOTTOM)
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
        val animView = findViewById<ImageView>(R.id.iv_usage_anim)
        // The cast requires the ImageView's drawable to be an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        drawable = animView.drawable as AnimationDrawable
        drawable?.let {
            it.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        drawable?.let {
            // Only an animation that is still running is stopped.
            if (it.isRunning) {
                it.stop()
            }
        }
    }
}
