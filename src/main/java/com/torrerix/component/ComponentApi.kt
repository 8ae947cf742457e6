/*
 * Holds one mutable base URL that SearchViewModel reads before every photo search.
 */
package com.torrerix.component

/** The component's server; the host points it at the server in use (property component.host). */
object ComponentApi {
    var host: String = System.getProperty("component.host", "http://localhost:8080/")
}
