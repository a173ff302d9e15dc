/*
 * Holds no state; its single constructor takes no arguments and does nothing.
 */
package app.support;

public class ReservedHolder {

        public ReservedHolder() {

        }
}
