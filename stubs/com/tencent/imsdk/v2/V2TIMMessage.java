/* Stand-in for the Tencent IM SDK (the real SDK needs its native libraries and Tencent's servers): a one-to-one text message. */
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;

    private final String msgID;
    private final String sender;
    private final String nickName;
    private final String faceUrl;
    private final long timestamp;
    private final V2TIMTextElem textElem;
    private long seq;
    String userID;
    boolean self;

    V2TIMMessage(String msgID, String sender, String nickName, String faceUrl, long timestamp, String text) {
        this.msgID = msgID;
        this.sender = sender;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.timestamp = timestamp;
        this.textElem = new V2TIMTextElem(text);
    }

    /** A message as the relay gives it, on the side of the user logged in. */
    static V2TIMMessage from(org.json.JSONObject o) {
        V2TIMMessage m = new V2TIMMessage(o.optString("msgID"), o.optString("sender"), o.optString("nickName"),
                o.optString("faceUrl"), o.optLong("timestamp"), o.optString("text"));
        m.seq = o.optLong("seq");
        m.userID = o.optString("userID");
        m.self = o.optBoolean("self");
        return m;
    }

    long getSeq() {
        return seq;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return null;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }

    /**
     * This stub always gives V2TIM_ELEM_TYPE_TEXT, since it holds only text messages, while the
     * real SDK's messages can also carry other element types such as images or custom data.
     */
    public int getElemType() {
        return V2TIM_ELEM_TYPE_TEXT;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }
}
