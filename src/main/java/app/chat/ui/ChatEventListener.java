/*
 * An empty interface; implementers take on no methods.
 */
package app.chat.ui;

public interface ChatEventListener {
}
