/*
 * IM SDK message listener that fans each new message out to the registered listeners and passes
 * read receipts to a shared report manager.
 */
package app.chat.ui;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;

import java.util.List;

public class ImAdvancedMsgListener extends V2TIMAdvancedMsgListener {
    @Override
    public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {
        for (NewMessageListener listener : AppContextHolder.listeners) {
            listener.onNewMessage(v2TIMMessage);
        }
    }

    @Override
    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
        // Creates the shared ReadReportManager on the first receipt if none exists yet.
        if (ReadReportManager.instance == null) {
            ReadReportManager.instance = new ReadReportManager();
        }
        ReadReportManager.instance.onReadReport(receiptList);
    }
    @Override
    public void onRecvMessageRevoked(String msgId) {
        // Revocations get only the base class behaviour.
        super.onRecvMessageRevoked(msgId);
    }
}
