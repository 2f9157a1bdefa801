/*
 * Robolectric tests check that the manifest exposes ClockDreamService as a dream. They also check
 * that an attached dream fills the screen, takes no input, and shows the current time as four
 * digit images plus the date. Finally, main-looper ticks must blink the colon and swap only the
 * changed digits until the binder detaches the dream. attachDream does the binding, and
 * digitsShown reads the time back from the drawable resource ids. Time checks accept the value
 * read either before or after a step, so a minute rolling over mid-test still passes.
 */
package com.example.daydreamclock

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.service.dreams.DreamService
import android.widget.ImageView
import android.widget.TextView
import java.net.ServerSocket
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClockDreamServiceTest {
    private val defaultTimeZone = TimeZone.getDefault()
    private val digitIds = listOf(R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4)

    @After
    fun restoreTimeZone() = TimeZone.setDefault(defaultTimeZone)

    /**
     * Formats in the default zone, so it follows TimeZone.setDefault; 09:05 gives "0905", the same
     * form digitsShown builds.
     */
    private fun hhmm() = SimpleDateFormat("HHmm", Locale.getDefault()).format(Date())

    private fun digitsShown(service: DreamService) = digitIds.joinToString("") {
        // Each digit is the offset of its drawable's source resource id from R.drawable.num_0, so
        // an image made from num_0 + 7 reads as 7; this relies on the digit drawables having
        // consecutive ids in digit order.
        val drawable = service.findViewById<ImageView>(it).drawable
        (shadowOf(drawable).createdFromResId - R.drawable.num_0).toString()
    }

    /** The weather line is not under test here: it goes to a port where nothing listens. */
    private fun attachOffline() = attachDream("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/?format=3")

    /**
     * Advances the paused main looper's clock, running the ticks posted for that span.
     */
    private fun idleSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun manifestRegistersTheDream() {
        val packageManager = RuntimeEnvironment.getApplication().packageManager
        // single() fails the test if the package declares no dream service or more than one.
        val found = packageManager.queryIntentServices(
            Intent(DreamService.SERVICE_INTERFACE).setPackage("com.example.daydreamclock"),
            PackageManager.GET_META_DATA
        ).single().serviceInfo
        assertEquals(ClockDreamService::class.java.name, found.name)
        assertEquals(android.Manifest.permission.BIND_DREAM_SERVICE, found.permission)
        assertEquals(R.xml.dream_info, found.metaData.getInt(DreamService.DREAM_META_DATA))
    }

    @Test
    fun attachedDreamShowsTimeAndDateFullScreen() {
        val before = hhmm()
        val service = attachOffline().service
        assertTrue(digitsShown(service) in setOf(before, hhmm()))
        val date = SimpleDateFormat("EEE, MMM d", Locale.getDefault()).format(Date())
        assertEquals(date, service.findViewById<TextView>(R.id.dateTextView).text.toString())
        assertTrue(service.isFullscreen)
        assertFalse(service.isInteractive)
    }

    @Test
    fun ticksBlinkColonAndSwapOnlyChangedDigitsUntilStopped() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"))
        val host = attachOffline()
        val colon = host.service.findViewById<ImageView>(R.id.colon)
        val alphas = (1..2).map { idleSeconds(1); colon.alpha }
        // After the first tick the colon is opaque, and the next tick hides it.
        assertEquals(listOf(1f, 0f), alphas)

        // An hour later in the new zone: the hour's last digit changes, the tens of minutes don't.
        val images = digitIds.map { host.service.findViewById<ImageView>(it).drawable }
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"))
        val before = hhmm()
        idleSeconds(1)
        assertTrue(digitsShown(host.service) in setOf(before, hhmm()))
        val after = digitIds.map { host.service.findViewById<ImageView>(it).drawable }
        // Identity, not equality: the tens-of-minutes view keeps the very same Drawable object, so
        // it was not reloaded. The hour's last digit changes on any one-hour shift, for example 23
        // to 00 or 19 to 20.
        assertNotSame(images[1], after[1])
        assertSame(images[2], after[2])

        // Detaches through the binder, as the system would; a colon alpha that stays frozen over
        // three seconds shows that the ticks stopped.
        host.dream.detach()
        val stoppedAlpha = colon.alpha
        idleSeconds(3)
        assertEquals(stoppedAlpha, colon.alpha)
    }
}
