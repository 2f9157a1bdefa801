/*
 * Runs a full-screen, non-interactive screen saver showing a 24-hour clock drawn from one image
 * per digit, a date line and a single weather line. onAttachedToWindow inflates the layout, caches
 * the two text views, draws the time once and starts one background weather request, whose result
 * is posted back through the main-thread handler. While dreaming, a runnable reschedules itself
 * every second to redraw the time and toggle the colon. Cached drawable ids per digit mean only
 * changed digits animate.
 */
package com.example.daydreamclock

import android.os.Handler
import android.os.Looper
import android.service.dreams.DreamService
import android.widget.ImageView
import android.widget.TextView
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ClockDreamService : DreamService() {

    /**
     * All view updates, the ticking runnable and the weather results, run through this main-looper
     * handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var dateTextView: TextView
    private lateinit var weatherTextView: TextView

    private val timeRunnable = object : Runnable {
        override fun run() {
            updateTime()
            // Animate colon blinking
            findViewById<ImageView>(R.id.colon)?.let {
                // Flips between 0 and 1 each tick, so the colon shows every other second.
                it.alpha = if (it.alpha > 0.1f) 0f else 1f
            }
            // The chain only ends when onDreamingStopped removes the pending callback.
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Last drawable id per digit position 0..3; -1 matches no resource, so the first update for
     * each position always applies.
     */
    private val lastDigitResIds = IntArray(4) { -1 }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Non-interactive means any user input ends the dream.
        isInteractive = false
        isFullscreen = true
        
        setContentView(R.layout.layout_dream)

        dateTextView = findViewById(R.id.dateTextView)
        weatherTextView = findViewById(R.id.weatherTextView)
        
        updateTime()
        fetchWeather()
    }

    override fun onDreamingStarted() {
        super.onDreamingStarted()
        handler.post(timeRunnable)
    }

    override fun onDreamingStopped() {
        super.onDreamingStopped()
        handler.removeCallbacks(timeRunnable)
    }

    private fun updateTime() {
        val now = Date()
        // Yields four characters, e.g. 09:05 gives "0905", split into hour tens, hour units,
        // minute tens and minute units.
        val timeFormat = SimpleDateFormat("HHmm", Locale.getDefault())
        val timeString = timeFormat.format(now)
        val dateFormat = SimpleDateFormat("EEE, MMM d", Locale.getDefault())

        if (timeString.length == 4) {
            updateDigit(0, findViewById(R.id.digit1), timeString[0])
            updateDigit(1, findViewById(R.id.digit2), timeString[1])
            updateDigit(2, findViewById(R.id.digit3), timeString[2])
            updateDigit(3, findViewById(R.id.digit4), timeString[3])
        }

        dateTextView.text = dateFormat.format(now)
    }

    private fun updateDigit(index: Int, imageView: ImageView, digitChar: Char) {
        // Any character other than an ASCII digit falls back to the zero image.
        val resId = when (digitChar) {
            '0' -> R.drawable.num_0
            '1' -> R.drawable.num_1
            '2' -> R.drawable.num_2
            '3' -> R.drawable.num_3
            '4' -> R.drawable.num_4
            '5' -> R.drawable.num_5
            '6' -> R.drawable.num_6
            '7' -> R.drawable.num_7
            '8' -> R.drawable.num_8
            '9' -> R.drawable.num_9
            else -> R.drawable.num_0
        }

        // Only changed positions redraw: 12:59 to 13:00 touches indexes 1, 2 and 3, leaving index
        // 0 alone.
        if (lastDigitResIds[index] != resId) {
            lastDigitResIds[index] = resId
            
            // If it's the first time, just set it
            if (imageView.drawable == null) {
                imageView.setImageResource(resId)
                return
            }

            // Shrink and fade, swap the image, then restore
            imageView.animate()
                .scaleX(0.8f)
                .scaleY(0.8f)
                .alpha(0.5f)
                .setDuration(150)
                .withEndAction {
                    // The image swaps at the shrunken midpoint, then scales back over another 150
                    // ms.
                    imageView.setImageResource(resId)
                    imageView.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .alpha(1.0f)
                        .setDuration(150)
                        .start()
                }
                .start()
        }
    }

    private fun fetchWeather() {
        // Fetch weather from wttr.in
        Thread {
            try {
                // A system property can replace the default URL; weather is fetched once per
                // attach and never refreshed.
                val url = URL(System.getProperty("daydreamclock.weather.url", "https://wttr.in/?format=3"))
                val connection = url.openConnection() as HttpURLConnection
                try {
                    // Five-second limits keep the background thread from hanging on a slow
                    // network.
                    connection.connectTimeout = 5000
                    connection.readTimeout = 5000
                    // A non-200 reply shows "Weather Error", while any thrown exception shows
                    // "Offline".
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        val text = connection.inputStream.bufferedReader().use { it.readText() }
                        handler.post {
                            weatherTextView.text = text.trim()
                        }
                    } else {
                        handler.post { weatherTextView.text = "Weather Error" }
                    }
                } finally {
                    // Runs on both the success and error paths.
                    connection.disconnect()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                handler.post { weatherTextView.text = "Offline" }
            }
        }.start()
    }
}
