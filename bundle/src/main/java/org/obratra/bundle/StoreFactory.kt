package org.obratra.bundle

import org.obratra.concurrent.ConcurrentStore
import org.obratra.concurrent.NotificationContext
import org.obratra.concurrent.asConcurrent
import org.obratra.concurrent.logAndContinue
import org.obratra.multimodel.ModelState
import org.obratra.routing.RoutingBuilder
import org.obratra.routing.createModelStore

/**
 * Creates a [ConcurrentStore] wrapping a new model store built from a [RoutingBuilder] block.
 *
 * @param enhancer Optional store enhancer for the model store.
 * @param notificationContext Notification context passed to the concurrent wrapper.
 * @param onError Error callback passed to the concurrent wrapper.
 * @param devChecks Enables development checks in the model store.
 * @param onWrite Optional write callback passed to the model store.
 * @param preloadedState Optional initial state of the model store.
 * @param block [RoutingBuilder] configuration of the model store.
 * @return [ConcurrentStore] wrapping a new model store built from the block.
 */
public fun createConcurrentModelStore(
    enhancer: StoreEnhancer<ModelState, Any>? = null,
    notificationContext: NotificationContext = NotificationContext.inline,
    onError: (Throwable) -> Unit = logAndContinue,
    devChecks: Boolean = false,
    onWrite: DeveloperWriteEvent? = null,
    preloadedState: ModelState? = null,
    block: RoutingBuilder.() -> Unit,
): ConcurrentStore<ModelState> =
    createModelStore(
        enhancer = enhancer,
        devChecks = devChecks,
        onWrite = onWrite,
        preloadedState = preloadedState,
        block = block,
    ).asConcurrent(notificationContext, onError)
