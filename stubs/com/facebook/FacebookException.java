/* Stand-in for the Facebook SDK (needs Facebook's servers): the failure of a Facebook call. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
