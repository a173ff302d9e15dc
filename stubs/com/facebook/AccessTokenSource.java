/* Stand-in for the Facebook SDK (needs Facebook's servers): where an access token came from. */
package com.facebook;

public enum AccessTokenSource {
    WEB_VIEW
}
