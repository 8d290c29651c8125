package org.obratra.bundle.compose

/**
 * Module name of the Compose bundle.
 */
const val BUNDLE_COMPOSE_MODULE: String = "redux-kotlin-bundle-compose"
