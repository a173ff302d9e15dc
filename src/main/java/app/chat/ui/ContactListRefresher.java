/*
 * Runnable that tells a contact list's adapter its data changed, so the list rebinds its rows when
 * run.
 */
package app.chat.ui;

import com.lanrebex.umeapp.moudule.im.ContactListView;

public class ContactListRefresher implements Runnable {
    public final ContactListView listView;

    public ContactListRefresher(ContactListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.adapter.notifyDataSetChanged();
    }
}
