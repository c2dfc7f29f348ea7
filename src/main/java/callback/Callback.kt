package callback

/**
 * A no-argument action, e.g. the one RunOnDestroyObserver runs on ON_DESTROY.
 */
typealias Callback = () -> Unit
