/*
 * Intercepts a response before its callback; true ends further handling.
 */
package app.net.observer

interface ResponseHandler {
    fun <T> handle(data: T): Boolean
}
