/* Stand-in for the Tencent IM SDK's old TIMMessage (the real SDK needs its native libraries and Tencent's servers): a message of the old API (the stand-in sends none). */
package com.tencent.imsdk;

public class TIMMessage {
}
