package readerstub;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the replacement server has stored, for the shelf tests' assertions. */
public final class ShelfServerView {
    private ShelfServerView() {
    }

    static Store store() {
        try {
            Field f = ReaderServer.class.getDeclaredField("store");
            f.setAccessible(true);
            return (Store) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the feedback (SendReport) that the server holds. */
    public static List<String> feedback() {
        List<String> out = new ArrayList<>();
        for (Map<String, String> r : store().reports) {
            if ("SendReport".equals(r.get("kind"))) out.add(r.get("text"));
        }
        return out;
    }

    /** When the device with this user key said it exits, or null. */
    public static String exitTime(String userKey) {
        Map<String, String> d = store().devices.get(userKey);
        return d == null ? null : d.get("exit");
    }

    /** The ids of the books on the user's server shelf. */
    public static List<Integer> shelf(String username) {
        List<Integer> out = new ArrayList<>();
        for (Store.ShelfEntry e : store().shelf) {
            if (e.userId == userId(username)) out.add(e.bookId);
        }
        return out;
    }

    /** The user's synced bookmarks: book id to chapter id. */
    public static Map<String, String> bookmarks(String username) {
        Map<String, String> out = new java.util.LinkedHashMap<>();
        Map<String, Store.Bookmark> mine = store().bookmarks.get(userId(username));
        if (mine != null) mine.forEach((k, b) -> out.put(k, b.chapterId + "/" + b.actionType));
        return out;
    }

    static int userId(String username) {
        for (Store.User u : store().users) {
            if (u.username.equals(username)) return u.id;
        }
        return -1;
    }

    /** A user of this test's own. */
    public static void addUser(String username, String password) {
        Store s = store();
        synchronized (s) {
            s.addUser(username, password, username, false, System.currentTimeMillis());
        }
    }

    /** A bookmark that the user's other phone has synced. */
    public static void addBookmark(String username, int bookId, String chapterName) {
        Store s = store();
        synchronized (s) {
            Store.Bookmark b = new Store.Bookmark();
            b.bookId = String.valueOf(bookId);
            b.chapterId = "1,1,1";
            b.chapterName = chapterName;
            b.actionTime = String.valueOf(System.currentTimeMillis());
            s.bookmarks.computeIfAbsent(userId(username), k -> new java.util.LinkedHashMap<>()).put(b.bookId, b);
        }
    }
}
