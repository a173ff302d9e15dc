package app.chat.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the friend-list database at the path it is given (AppUtilsKt.openFriendListDb passes a
 * full path under filesDir). No caller defines a table yet, so creating and upgrading add none.
 */
public class FriendListOpenHelper extends SQLiteOpenHelper {
    public FriendListOpenHelper(Context context, String path, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, path, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
