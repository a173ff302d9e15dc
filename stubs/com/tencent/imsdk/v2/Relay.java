/* Stand-in for the Tencent IM SDK (the real SDK needs its native libraries and Tencent's servers): the in-memory relay that all V2TIMManager logins of this JVM share:
   profiles, friendships and each user's one-to-one conversations (a later backend may take it over). */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Relay {
    static final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    static final Map<String, Set<String>> friends = new HashMap<>();
    /** owner -> peer -> the messages of their conversation, oldest first, in the owner's copy. */
    static final Map<String, Map<String, List<V2TIMMessage>>> conversations = new HashMap<>();
    /** owner -> peer -> timestamp up to which the owner has read the peer's messages. */
    static final Map<String, Map<String, Long>> readUpTo = new HashMap<>();

    private Relay() {
    }

    static V2TIMUserFullInfo profile(String userID) {
        return profiles.computeIfAbsent(userID, id -> {
            V2TIMUserFullInfo info = new V2TIMUserFullInfo();
            info.userID = id;
            return info;
        });
    }

    static List<V2TIMMessage> conversation(String owner, String peer) {
        return conversations.computeIfAbsent(owner, o -> new LinkedHashMap<>()).computeIfAbsent(peer, p -> new ArrayList<>());
    }

    static Set<String> friendsOf(String userID) {
        return friends.computeIfAbsent(userID, id -> new HashSet<>());
    }
}
