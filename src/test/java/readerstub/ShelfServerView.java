package readerstub;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the replacement server has stored, for the shelf tests' assertions. */
public final class ShelfServerView {
    private ShelfServerView() {
    }

    static Store store() throws Exception {
        Field f = ReaderServer.class.getDeclaredField("store");
        f.setAccessible(true);
        return (Store) f.get(null);
    }

    /** The texts of the feedback (SendReport) that the server holds. */
    public static List<String> feedback() throws Exception {
        List<String> out = new ArrayList<>();
        for (Map<String, String> r : store().reports) {
            if ("SendReport".equals(r.get("kind"))) out.add(r.get("text"));
        }
        return out;
    }

    /** When the device with this user key said it exits, or null. */
    public static String exitTime(String userKey) throws Exception {
        Map<String, String> d = store().devices.get(userKey);
        return d == null ? null : d.get("exit");
    }

    /** The ids of the books on the user's server shelf. */
    public static List<Integer> shelf(String username) throws Exception {
        List<Integer> out = new ArrayList<>();
        for (Store.ShelfEntry e : store().shelf) {
            if (e.userId == userId(username)) out.add(e.bookId);
        }
        return out;
    }

    /** The user's synced bookmarks: book id to chapter id. */
    public static Map<String, String> bookmarks(String username) throws Exception {
        Map<String, String> out = new java.util.LinkedHashMap<>();
        Map<String, Store.Bookmark> mine = store().bookmarks.get(userId(username));
        if (mine != null) mine.forEach((k, b) -> out.put(k, b.chapterId + "/" + b.actionType));
        return out;
    }

    static int userId(String username) throws Exception {
        for (Store.User u : store().users) {
            if (u.username.equals(username)) return u.id;
        }
        return -1;
    }
}
