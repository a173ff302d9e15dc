package app.chat.ui;

import java.io.Serializable;

/**
 * A request to join a group: who asks, why, and what became of it.
 */
public class GroupApplyItem implements Serializable {
    public static final int UNHANDLED = 0;
    public static final int ACCEPTED = 1;
    public static final int REFUSED = -1;

    public String fromUser;
    public String fromUserName;
    public String reason;
    public int status = UNHANDLED;
}
