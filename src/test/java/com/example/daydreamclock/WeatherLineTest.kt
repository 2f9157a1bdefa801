/*
 * Tests how the dream's weather line reacts to HTTP answers on loopback. A separate JVM runs
 * stubs/WeatherServer.java once per class for the 200 and 404 cases. A socket that never accepts
 * covers the loading-then-offline path, and a hand-written 404 checks that the connection gets
 * closed. The fetch runs on its own thread and posts to the main looper, so awaitWeather polls the
 * looper instead of idling once.
 */
package com.example.daydreamclock

import android.os.Looper
import android.widget.TextView
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeatherLineTest {
    companion object {
        private lateinit var weatherServer: Process
        private lateinit var reportUrl: String

        /** The stand-in from stubs/, started the way the README starts it, on a free loopback port. */
        @BeforeClass
        @JvmStatic
        fun startWeatherServer() {
            val java = System.getProperty("java.home") + "/bin/java"
            // Runs the source file with the same JVM that runs the tests; port 0 makes the server
            // take a free port.
            weatherServer = ProcessBuilder(java, "stubs/WeatherServer.java", "0", "Testville", "Clear", "+21C")
                .redirectErrorStream(true).start()
            reportUrl = weatherServer.inputStream.bufferedReader().readLine().substringAfter(" at ")
        }

        @AfterClass
        @JvmStatic
        fun stopWeatherServer() = weatherServer.destroy()
    }

    private fun weatherLine(host: DreamHost) = host.service.findViewById<TextView>(R.id.weatherTextView)

    /** Waits, for ten seconds at most, until the fetch thread's answer has reached the main looper. */
    private fun awaitWeather(host: DreamHost): String {
        val loading = host.service.getString(R.string.weather_loading)
        // 200 rounds of 50 ms make up the ten seconds. On timeout the loading text is returned, so
        // the assertion reports it as the actual value.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val text = weatherLine(host).text.toString()
            if (text != loading) return text
            Thread.sleep(50)
        }
        return loading
    }

    @Test
    fun okAnswerShowsTrimmedReport() {
        val host = attachDream(reportUrl)
        // The server's body ends in a newline, so this equality also checks that the report was
        // trimmed.
        assertEquals("Testville: Clear +21C", awaitWeather(host))
    }

    @Test
    fun otherAnswerShowsWeatherError() {
        // The server answers any query other than format=3 with 404.
        val host = attachDream(reportUrl.replace("format=3", "format=4"))
        assertEquals("Weather Error", awaitWeather(host))
    }

    @Test
    fun lineShowsLoadingUntilTheFetchFailsOffline() {
        // A socket that never accepts holds the fetch back; closing it leaves nothing listening there.
        val silent = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val host = attachDream("http://127.0.0.1:${silent.localPort}/?format=3")
        val loading = host.service.getString(R.string.weather_loading)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(loading, weatherLine(host).text.toString())
        // The pending connection ends only now, after loading has been seen, which makes the fetch
        // fail.
        silent.close()
        assertEquals("Offline", awaitWeather(host))
    }

    @Test
    fun errorAnswerClosesItsConnection() {
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            val host = attachDream("http://127.0.0.1:${server.localPort}/?format=3")
            server.accept().use { client ->
                client.soTimeout = 3000
                val request = client.getInputStream().bufferedReader()
                // Reads the request up to the blank line that ends its headers; soTimeout keeps a
                // stalled read from hanging the test.
                while (request.readLine().isNotEmpty()) continue
                // A keep-alive answer whose body the fetch never reads: only disconnecting closes it.
                client.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 5\r\n\r\nnope!".toByteArray())
                assertEquals("Weather Error", awaitWeather(host))
                // A result of -1 means the dream closed its end; a connection left open would
                // instead make this read time out after three seconds.
                assertEquals(-1, client.getInputStream().read())
            }
        }
    }
}
