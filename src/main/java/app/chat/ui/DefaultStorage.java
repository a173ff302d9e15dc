package app.chat.ui;

/**
 * The app's default storage, created once through AppUtilsKt.getDefaultStorage() and kept in
 * AppContextHolder. No caller reads a member of it yet.
 */
public class DefaultStorage {
    public static DefaultStorage create() {
        return new DefaultStorage();
    }
}
