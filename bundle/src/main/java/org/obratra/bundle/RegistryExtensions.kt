package org.obratra.bundle

import org.obratra.TypedStore
import org.obratra.concurrent.NotificationContext
import org.obratra.concurrent.logAndContinue
import org.obratra.multimodel.ModelState
import org.obratra.registry.StoreKey
import org.obratra.registry.StoreRegistry
import org.obratra.registry.TypedStoreRegistry
import org.obratra.routing.RoutingBuilder

/**
 * Returns the multi-model store registered under [id], creating it with
 * [createConcurrentModelStore] if the registry has none yet.
 */
fun <K : Any> StoreRegistry<K, ModelState>.getOrCreateConcurrentModelStore(
    id: K,
    enhancer: StoreEnhancer<ModelState, Any>? = null,
    notificationContext: NotificationContext = NotificationContext.inline,
    onError: (Throwable) -> Unit = logAndContinue,
    devChecks: Boolean = false,
    onWrite: DeveloperWriteEvent? = null,
    block: RoutingBuilder.() -> Unit,
): TypedStore<ModelState, Any> =
    getOrCreate(
        id,
        {
            // Runs only when the registry holds no store under id. The block argument is named
            // because preloadedState sits between onWrite and block in the parameter list. No
            // preloaded state is passed, so it stays null.
            createConcurrentModelStore(
                enhancer,
                notificationContext,
                onError,
                devChecks,
                onWrite,
                block = block
            )
        },
    )

/**
 * Returns the multi-model store registered under [key] in a [TypedStoreRegistry], creating it
 * with [createConcurrentModelStore] if the registry has none yet.
 */
@Suppress("unused")
fun <K : Any> TypedStoreRegistry.getOrCreateConcurrentModelStore(
    key: StoreKey<K, ModelState>,
    enhancer: StoreEnhancer<ModelState, Any>? = null,
    notificationContext: NotificationContext = NotificationContext.inline,
    onError: (Throwable) -> Unit = logAndContinue,
    devChecks: Boolean = false,
    onWrite: DeveloperWriteEvent? = null,
    block: RoutingBuilder.() -> Unit,
): TypedStore<ModelState, Any> =
    getOrCreate(key) {
        // Runs only when the key has no store yet. As above, block is named so it skips
        // preloadedState, which stays null.
        createConcurrentModelStore(
            enhancer,
            notificationContext,
            onError,
            devChecks,
            onWrite,
            block = block
        )
    }
