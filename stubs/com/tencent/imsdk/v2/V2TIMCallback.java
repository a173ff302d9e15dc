/* Stand-in for the Tencent IM SDK (the real SDK needs its native libraries and Tencent's servers): the result of a call that returns no value. */
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
