/* Stand-in for the Facebook SDK (needs Facebook's servers): hears how a Facebook call ended. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
