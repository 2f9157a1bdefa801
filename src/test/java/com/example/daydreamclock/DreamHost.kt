package com.example.daydreamclock

import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IRemoteCallback
import android.os.Looper
import android.service.dreams.DreamActivity
import android.service.dreams.DreamService
import android.service.dreams.IDreamManager
import android.service.dreams.IDreamService
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager

/** A ClockDreamService attached as the system attaches a dream, and the binder that the system drives it by. */
class DreamHost(val service: ClockDreamService, val dream: IDreamService)

/** Binds the dream, attaches it and starts the DreamActivity that it asks the dream manager for. */
fun attachDream(weatherUrl: String): DreamHost {
    System.setProperty("daydreamclock.weather.url", weatherUrl)
    var dreamActivityIntent: Intent? = null
    // Robolectric has no dream manager; this one keeps the DreamActivity intent and does nothing else.
    val dreamManager = Proxy.newProxyInstance(
        IDreamManager::class.java.classLoader, arrayOf(IDreamManager::class.java)
    ) { _, method, args ->
        if (method.name == "startDreamActivity") dreamActivityIntent = args[0] as Intent
        null
    } as IDreamManager
    ShadowServiceManager.addBinderService(DreamService.DREAM_SERVICE, IDreamManager::class.java, dreamManager)

    val service = Robolectric.buildService(ClockDreamService::class.java).create().get()
    val dream = IDreamService.Stub.asInterface(service.onBind(Intent(DreamService.SERVICE_INTERFACE)))
    dream.attach(Binder(), false, false, object : IRemoteCallback.Stub() {
        override fun sendResult(data: Bundle?) {}
    })
    shadowOf(Looper.getMainLooper()).idle()
    Robolectric.buildActivity(DreamActivity::class.java, dreamActivityIntent).setup()
    return DreamHost(service, dream)
}
