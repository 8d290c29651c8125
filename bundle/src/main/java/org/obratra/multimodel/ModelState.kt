package org.obratra.multimodel

/** Each model's state under its name. */
data class ModelState(val models: Map<String, Any?>)
