package org.obratra.concurrent

import org.obratra.TypedStore

/** Runs store listeners; [inline] runs them at once. */
fun interface NotificationContext {
    fun execute(listener: () -> Unit)

    companion object {
        val inline = NotificationContext { it() }
    }
}

/** Prints a listener's failure and goes on. */
val logAndContinue: (Throwable) -> Unit = { it.printStackTrace() }

/** A store that threads may share. */
class ConcurrentStore<S>(
    private val store: TypedStore<S, Any>,
    private val notificationContext: NotificationContext,
    private val onError: (Throwable) -> Unit,
) : TypedStore<S, Any> {
    override val state get() = synchronized(this) { store.state }

    override fun dispatch(action: Any) = synchronized(this) { store.dispatch(action) }

    override fun subscribe(listener: () -> Unit) = synchronized(this) {
        store.subscribe { notificationContext.execute { runCatching(listener).onFailure(onError) } }
    }
}

/** Wraps this store in a [ConcurrentStore]. */
fun <S> TypedStore<S, Any>.asConcurrent(
    notificationContext: NotificationContext,
    onError: (Throwable) -> Unit,
) = ConcurrentStore(this, notificationContext, onError)
