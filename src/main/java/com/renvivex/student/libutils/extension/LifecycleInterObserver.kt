/*
 * Ties a content observer's registration to a lifecycle: once the owner reaches ON_DESTROY, this
 * observer detaches itself from the owner's lifecycle and unregisters the content observer through
 * the given context's resolver.
 */
package com.renvivex.student.libutils.extension

import android.content.Context
import android.database.ContentObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleInterObserver(
    private val owner: LifecycleOwner,
    private val contentObserver: ContentObserver,
    private val context: Context
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            owner.lifecycle.removeObserver(this)
            context.contentResolver.unregisterContentObserver(contentObserver)
        }
    }
}
