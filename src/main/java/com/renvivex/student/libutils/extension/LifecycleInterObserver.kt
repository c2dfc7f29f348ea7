package com.renvivex.student.libutils.extension

import android.content.Context
import android.database.ContentObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * On ON_DESTROY both registrations are released, so neither the lifecycle observer nor the content
 * observer outlives the owner.
 */
internal class LifecycleInterObserver : LifecycleEventObserver {

    private lateinit var owner: LifecycleOwner
    private lateinit var contentObserver: ContentObserver
    private lateinit var context: Context

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            owner.lifecycle.removeObserver(this)
            context.contentResolver.unregisterContentObserver(contentObserver)
        }
    }
}
