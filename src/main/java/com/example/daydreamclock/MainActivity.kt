/*
 * Shows one full-screen button that opens the system screen saver settings, where the user can
 * select this dream; the activity has no layout file or other behaviour.
 */
package com.example.daydreamclock

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Tell the user how to enable it
        val button = Button(this).apply {
            text = "Open Screen Saver Settings"
            setOnClickListener {
                startActivity(Intent(Settings.ACTION_DREAM_SETTINGS))
            }
        }
        setContentView(button)
    }
}
