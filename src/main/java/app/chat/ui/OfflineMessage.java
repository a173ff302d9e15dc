package app.chat.ui;

/**
 * The payload of an offline push: its message type and the channel it came through.
 */
public class OfflineMessage {
    public int type;
    public int channel;
}
