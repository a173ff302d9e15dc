/* Stand-in for the Tencent IM SDK's old TIMMessageListener (the real SDK needs its native libraries and Tencent's servers): hears new messages of the old API. */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
