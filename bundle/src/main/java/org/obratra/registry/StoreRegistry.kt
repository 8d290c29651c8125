package org.obratra.registry

import java.util.concurrent.ConcurrentHashMap
import org.obratra.TypedStore

/** Holds one store of state [S] per id. */
class StoreRegistry<K : Any, S> {
    private val stores = ConcurrentHashMap<K, TypedStore<S, Any>>()

    fun getOrCreate(id: K, create: () -> TypedStore<S, Any>): TypedStore<S, Any> =
        stores.computeIfAbsent(id) { create() }
}

/** Names a store of state [S]. */
data class StoreKey<K : Any, S>(val id: K)

/** Holds one store per [StoreKey]. */
class TypedStoreRegistry {
    private val stores = ConcurrentHashMap<Any, Any>()

    fun <K : Any, S> getOrCreate(key: StoreKey<K, S>, create: () -> TypedStore<S, Any>) =
        stores.computeIfAbsent(key) { create() } as TypedStore<S, Any>
}
