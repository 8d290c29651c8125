package org.obratra

/** A store of a state [S] that actions [A] change. */
interface TypedStore<S, A> {
    val state: S

    fun dispatch(action: A)

    /** Calls [listener] after each change; returns what unsubscribes it. */
    fun subscribe(listener: () -> Unit): () -> Unit
}
