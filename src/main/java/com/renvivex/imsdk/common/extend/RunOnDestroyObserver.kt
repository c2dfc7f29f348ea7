/*
 * Runs the assigned callback when the observed lifecycle reaches ON_DESTROY, then removes itself
 * from that lifecycle.
 */
package com.renvivex.imsdk.common.extend

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import callback.Callback

class RunOnDestroyObserver : LifecycleEventObserver {

    /**
     * Must be set before the owner is destroyed; reading it unset throws.
     */
    lateinit var onDestroy: Callback

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy.invoke()
            source.lifecycle.removeObserver(this)
        }
    }
}
