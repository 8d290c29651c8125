package org.obratra.bundle

import org.obratra.TypedStore
import org.obratra.multimodel.ModelState

/** Returns the store to use in place of a new one. */
typealias StoreEnhancer<S, A> = (TypedStore<S, A>) -> TypedStore<S, A>

/** Told of each action that wrote a new state. */
typealias DeveloperWriteEvent = (action: Any, state: ModelState) -> Unit
