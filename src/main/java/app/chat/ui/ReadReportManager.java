package app.chat.ui;

import com.tencent.imsdk.v2.V2TIMMessageReceipt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the read receipts of one-to-one chats: up to which time each peer has read the user's
 * messages.
 */
public class ReadReportManager {
    public static ReadReportManager instance;

    /** Peer user id to the time (seconds) up to which that peer has read. */
    public final Map<String, Long> readUpTo = new HashMap<>();

    public void onReadReport(List<V2TIMMessageReceipt> receiptList) {
        if (receiptList == null) {
            return;
        }
        for (V2TIMMessageReceipt receipt : receiptList) {
            Long known = readUpTo.get(receipt.getUserID());
            if (known == null || known < receipt.getTimestamp()) {
                readUpTo.put(receipt.getUserID(), receipt.getTimestamp());
            }
        }
    }
}
