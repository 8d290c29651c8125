/*
 * Builds a store whose state maps model names to values, and updates one model per action with the
 * reducer routed from the action's exact runtime class. The block fills the builder once, and
 * every dispatch then reads it, writes a new ModelState, tells onWrite and calls the listeners in
 * the order they subscribed.
 */
package org.obratra.routing

import java.util.concurrent.CopyOnWriteArrayList
import org.obratra.TypedStore
import org.obratra.bundle.DeveloperWriteEvent
import org.obratra.bundle.StoreEnhancer
import org.obratra.multimodel.ModelState

/** Declares models and routes action classes to them. */
class RoutingBuilder {
    internal val models = mutableMapOf<String, Any?>()

    /**
     * Keyed by exact class, so an action whose class is a subclass of a routed class finds no
     * route.
     */
    @PublishedApi internal val routes = mutableMapOf<Class<*>, Pair<String, (Any?, Any) -> Any?>>()

    fun model(name: String, initial: Any?) = models.set(name, initial)

    /** Routes actions [A] to the model [name]. */
    inline fun <reified A : Any, T> route(name: String, noinline reducer: (T, A) -> T) =
        routes.set(A::class.java, name to reducer as (Any?, Any) -> Any?)
}

/** Creates a store of the models that [block] declares. */
fun createModelStore(
    enhancer: StoreEnhancer<ModelState, Any>? = null,
    devChecks: Boolean = false,
    onWrite: DeveloperWriteEvent? = null,
    preloadedState: ModelState? = null,
    block: RoutingBuilder.() -> Unit,
): TypedStore<ModelState, Any> {
    val builder = RoutingBuilder().apply(block)
    val listeners = CopyOnWriteArrayList<() -> Unit>()
    val store = object : TypedStore<ModelState, Any> {
        override var state = preloadedState ?: ModelState(builder.models)

        override fun dispatch(action: Any) {
            // Unrouted actions are dropped, or throw IllegalStateException when devChecks is on.
            val (name, reducer) = builder.routes[action::class.java] ?: return check(!devChecks) { "No route: $action" }
            // With sum at 10 and action 2, the sum entry becomes 12 and every other model keeps
            // its value.
            state = ModelState(state.models + (name to reducer(state.models[name], action)))
            onWrite?.invoke(action, state)
            listeners.forEach { it() }
        }

        override fun subscribe(listener: () -> Unit) = { listeners -= listener }.also { listeners += listener }
    }
    return enhancer?.invoke(store) ?: store
}
