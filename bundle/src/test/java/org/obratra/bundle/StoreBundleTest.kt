/*
 * Exercises the concurrent model store factory with every option at once, with dev checks on an
 * unrouted action, and with registries that must keep one store per id or key.
 */
package org.obratra.bundle

import kotlin.concurrent.thread
import kotlin.test.*
import org.obratra.multimodel.ModelState
import org.obratra.registry.*
import org.obratra.routing.RoutingBuilder

val sum: RoutingBuilder.() -> Unit = { model("sum", 0); route<Int, Int>("sum") { n, by -> n + by } }

class StoreBundleTest {
    @Test
    fun storeUsesEveryOption() {
        val log = mutableListOf<Any>()
        val store = createConcurrentModelStore(
            enhancer = { log += "enhanced"; it },
            notificationContext = { log += "context"; it() },
            onError = { log += it.message!! },
            onWrite = { action, _ -> log += action },
            preloadedState = ModelState(mapOf("sum" to 10)),
            block = sum,
        )
        store.subscribe { error("boom") }
        store.subscribe { log += store.state.models }
        store.dispatch(2)
        store.dispatch("x")
        // Creation logs enhanced, and dispatch(2) logs the action. Each listener then runs through
        // the context, and the failing one is reported by its message. The String action matches
        // no route and logs nothing.
        assertEquals(listOf("enhanced", 2, "context", "boom", "context", mapOf("sum" to 12)), log)
        List(4) { thread { repeat(1000) { store.dispatch(1) } } }.forEach { it.join() }
        // Four threads each add 1 a thousand times to 12, giving 4012.
        assertEquals(4012, store.state.models["sum"])
    }

    @Test
    fun devChecksRejectUnroutedAction() {
        assertFailsWith<IllegalStateException> { createConcurrentModelStore(devChecks = true, block = sum).dispatch("x") }
    }

    @Test
    fun registriesKeepOneStorePerIdAndKey() {
        val ids = StoreRegistry<Int, ModelState>()
        // The second call's empty block never runs, and the first store comes back.
        assertSame(ids.getOrCreateConcurrentModelStore(1, block = sum), ids.getOrCreateConcurrentModelStore(1) {})
        val keys = TypedStoreRegistry()
        assertSame(keys.getOrCreateConcurrentModelStore(StoreKey(1), block = sum), keys.getOrCreateConcurrentModelStore(StoreKey(1)) {})
    }
}
