/* Stand-in for the Tencent IM SDK (the real SDK needs its native libraries and Tencent's servers): a group member with their role. */
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
}
