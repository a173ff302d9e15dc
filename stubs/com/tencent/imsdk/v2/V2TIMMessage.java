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
    private String userID;
    private boolean self;

    V2TIMMessage(String msgID, String sender, String nickName, String faceUrl, long timestamp, String text) {
        this.msgID = msgID;
        this.sender = sender;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.timestamp = timestamp;
        this.textElem = new V2TIMTextElem(text);
    }

    /** This message as the conversation with peer holds it, on the sender's side or not. */
    V2TIMMessage copyFor(String peer, boolean self) {
        V2TIMMessage m = new V2TIMMessage(msgID, sender, nickName, faceUrl, timestamp, textElem.getText());
        m.userID = peer;
        m.self = self;
        return m;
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

    public int getElemType() {
        return V2TIM_ELEM_TYPE_TEXT;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }
}
