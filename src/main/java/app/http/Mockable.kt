/*
 * Lets a response type supply a mock that HttpHelper passes to onSuccess.
 */
package app.http

interface Mockable {
    val mock: Mockable
}
