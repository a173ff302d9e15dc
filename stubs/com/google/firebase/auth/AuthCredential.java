/* Stand-in for Firebase Authentication (not served): a credential, here a Google ID token. */
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
