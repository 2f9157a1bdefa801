/*
 * Launches MainActivity through the launcher intent and checks three things: that the intent
 * resolves to MainActivity, that the content is a single button with the settings label, and that
 * a click starts the screen saver settings screen.
 */
package com.example.daydreamclock

import android.content.Intent
import android.provider.Settings
import android.view.ViewGroup
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launcherButtonOpensScreenSaverSettings() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage("com.example.daydreamclock")
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val resolved = activity.packageManager.resolveActivity(launch, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, resolved.name)

        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertEquals(1, content.childCount)
        val button = content.getChildAt(0) as Button
        assertEquals("Open Screen Saver Settings", button.text.toString())
        button.performClick()
        // nextStartedActivity returns the intent the click recorded; only its action is compared,
        // not its flags or extras.
        assertEquals(Settings.ACTION_DREAM_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
