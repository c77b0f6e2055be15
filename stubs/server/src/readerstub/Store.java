// Stand-in for the app's server, written from the client's calls: the in-memory data (users, books,
// chapters, comments, forum, follows, mails, guestbook, shelves, bookmark sync, reports) loaded from
// the seed file, and the operations that change it. Callers hold the store's lock.
package readerstub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class Store {
	static final class User {
		int id;
		String username, password, nickname, sex = "2", birthday = "", city = "", email = "", intro = "",
				likeTypes = "", image = "", question = "", answer = "";
		boolean fast, muted;
		long created;
	}

	static final class Klass {
		int id;
		String name, intro = "";
	}

	static final class Book {
		int id, classId, hits, favo, recommend;
		String name, author, intro = "", tags = "", keywords = "", color = "";
		boolean featured, done;
		long added;
		final List<Chapter> chapters = new ArrayList<>();
	}

	static final class Chapter {
		int id, index;
		Book book;
		String volume = "", name, text;
		long updated;
	}

	/** A reply to a book comment or to a forum post. */
	static final class Reply {
		int id, userId;
		String content;
		long time;
	}

	/** A book comment ("thread"). */
	static final class Thread {
		int id, bookId, userId;
		String subject, content;
		long time;
		final List<Reply> replies = new ArrayList<>();
	}

	static final class Forum {
		int id;
		String name, msg = "";
	}

	static final class Post {
		int id, forumId, userId;
		String title, content;
		boolean top, marrow;
		long time, lastTime;
		final List<Reply> replies = new ArrayList<>();
	}

	static final class Follow {
		int from, to;
		long time;
	}

	static final class Mail {
		int id, fromId, toId, type;
		boolean read;
		String title, content;
		long time;
	}

	static final class Message {
		int id, spaceId, fromId;
		String content;
		long time;
	}

	/** One entry of the member activity feed; the fields are the ones ActionListHandler reads. */
	static final class Action {
		int id, type, userId;
		String value1 = "", text1 = "", value2 = "", text2 = "", content;
		long time;
	}

	static final class ShelfEntry {
		int userId, bookId;
		String record = "0", progress = "0", cover = "", detail = "";
		long time;
	}

	/** One book's bookmark state as SyncBooksTag exchanges it. */
	static final class Bookmark {
		String bookId, chapterId = "", flag = "0", actionType = "1", actionTime = "0", chapterName = "",
				isUpdate = "0";
	}

	static final class Recommendation {
		int userId, bookId;
		String content;
		long time;
	}

	static final class Ad {
		int id;
		String type = "1", title = "", contents = "", target = "", books = "";
	}

	final Map<String, List<String>> settings = new HashMap<>();
	final List<User> users = new ArrayList<>();
	final List<Klass> classes = new ArrayList<>();
	final List<Book> books = new ArrayList<>();
	final Map<Integer, Chapter> chapters = new HashMap<>();
	final List<Thread> threads = new ArrayList<>();
	final List<Forum> forums = new ArrayList<>();
	final List<Post> posts = new ArrayList<>();
	final List<Follow> follows = new ArrayList<>();
	final List<Mail> mails = new ArrayList<>();
	final List<Message> messages = new ArrayList<>();
	final List<Action> actions = new ArrayList<>();
	final List<ShelfEntry> shelf = new ArrayList<>();
	final Map<Integer, Map<String, Bookmark>> bookmarks = new HashMap<>();
	final List<Ad> ads = new ArrayList<>();
	final List<Recommendation> recommendations = new ArrayList<>();
	final List<Map<String, String>> reports = new ArrayList<>(); // ReportUser, SendError, SendReport
	final Map<String, Map<String, String>> devices = new LinkedHashMap<>(); // userkey -> device headers
	final Map<String, Integer> sessions = new HashMap<>(); // session token -> user id
	final Map<String, byte[]> uploads = new HashMap<>(); // image name -> bytes (UploadImg)

	private int nextId = 1;

	int newId() {
		return nextId++;
	}

	// ---------------------------------------------------------------- time

	static final TimeZone CHINA = TimeZone.getTimeZone("GMT+8");

	static String format(long millis) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(CHINA);
		return f.format(new Date(millis));
	}

	static String day(long millis) {
		return format(millis).substring(0, 10);
	}

	static long parseTime(String s, long fallback) {
		if (s == null || s.isEmpty()) return fallback;
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			f.setTimeZone(CHINA);
			return f.parse(s).getTime();
		} catch (java.text.ParseException e) {
			return fallback;
		}
	}

	// ---------------------------------------------------------------- look-ups

	String setting(String key, String def) {
		List<String> v = settings.get(key);
		return v == null || v.isEmpty() ? def : v.get(0);
	}

	List<String> settingList(String key) {
		return settings.getOrDefault(key, new ArrayList<>());
	}

	User user(int id) {
		for (User u : users) if (u.id == id) return u;
		return null;
	}

	User userByName(String username) {
		for (User u : users) if (u.username.equals(username)) return u;
		return null;
	}

	User userByNick(String nickname) {
		for (User u : users) if (u.nickname.equals(nickname)) return u;
		return null;
	}

	Book book(int id) {
		for (Book b : books) if (b.id == id) return b;
		return null;
	}

	Klass klass(int id) {
		for (Klass k : classes) if (k.id == id) return k;
		return null;
	}

	Thread thread(int id) {
		for (Thread t : threads) if (t.id == id) return t;
		return null;
	}

	Post post(int id) {
		for (Post p : posts) if (p.id == id) return p;
		return null;
	}

	Forum forum(int id) {
		for (Forum f : forums) if (f.id == id) return f;
		return null;
	}

	boolean follows(int from, int to) {
		for (Follow f : follows) if (f.from == from && f.to == to) return true;
		return false;
	}

	int fanCount(int userId) {
		int n = 0;
		for (Follow f : follows) if (f.to == userId) n++;
		return n;
	}

	int followCount(int userId) {
		int n = 0;
		for (Follow f : follows) if (f.from == userId) n++;
		return n;
	}

	List<Book> shelfBooks(int userId) {
		List<Book> list = new ArrayList<>();
		for (int i = shelf.size() - 1; i >= 0; i--)
			if (shelf.get(i).userId == userId && book(shelf.get(i).bookId) != null) list.add(book(shelf.get(i).bookId));
		return list;
	}

	ShelfEntry shelfEntry(int userId, int bookId) {
		for (ShelfEntry e : shelf) if (e.userId == userId && e.bookId == bookId) return e;
		return null;
	}

	/** The chapter before (step -1) or after (step 1) this one in its book, or null. */
	static Chapter neighbour(Chapter c, int step) {
		int i = c.index - 1 + step;
		return i >= 0 && i < c.book.chapters.size() ? c.book.chapters.get(i) : null;
	}

	static long lastUpdate(Book b) {
		long t = b.added;
		for (Chapter c : b.chapters) t = Math.max(t, c.updated);
		return t;
	}

	static int wordCount(Book b) {
		int n = 0;
		for (Chapter c : b.chapters) n += c.text.replaceAll("\\s", "").length();
		return n;
	}

	// ---------------------------------------------------------------- checks the client's codes name

	/** -252: password length must be 6 to 16 (PasswordChangeHandler). */
	static boolean badPassword(String p) {
		return p == null || p.length() < 6 || p.length() > 16;
	}

	/** -253: names with symbols (PasswordChangeHandler, RevampResultHandler). */
	static boolean badName(String s) {
		return s == null || s.trim().isEmpty() || !s.matches("[\\p{L}\\p{N}_\\-.]+");
	}

	// ---------------------------------------------------------------- operations

	User addUser(String username, String password, String nickname, boolean fast, long time) {
		User u = new User();
		u.id = newId();
		u.username = username;
		u.password = password;
		u.nickname = nickname;
		u.fast = fast;
		u.created = time;
		users.add(u);
		return u;
	}

	Action act(int type, int userId, String content, long time) {
		Action a = new Action();
		a.id = newId();
		a.type = type;
		a.userId = userId;
		a.content = content;
		a.time = time;
		actions.add(a);
		return a;
	}

	Action bookAction(int type, int userId, Book b, String content, long time) {
		Action a = act(type, userId, content, time);
		a.value1 = a.value2 = String.valueOf(b.id);
		a.text1 = a.text2 = b.name;
		return a;
	}

	Thread addThread(int userId, Book b, String subject, String content, long time) {
		Thread t = new Thread();
		t.id = newId();
		t.bookId = b.id;
		t.userId = userId;
		t.subject = subject;
		t.content = content;
		t.time = time;
		threads.add(t);
		bookAction(2, userId, b, "评论了《" + b.name + "》", time);
		return t;
	}

	Reply addThreadReply(int userId, Thread t, String content, long time) {
		Reply r = reply(userId, content, time);
		t.replies.add(r);
		Action a = act(11, userId, "回复了《" + book(t.bookId).name + "》的评论", time);
		a.value1 = String.valueOf(t.id);
		a.text1 = book(t.bookId).name;
		return r;
	}

	Post addPost(int userId, Forum f, String title, String content, long time) {
		Post p = new Post();
		p.id = newId();
		p.forumId = f.id;
		p.userId = userId;
		p.title = title;
		p.content = content;
		p.time = p.lastTime = time;
		posts.add(p);
		Action a = act(5, userId, "在" + f.name + "发表了话题：" + title, time);
		a.value1 = String.valueOf(p.id);
		a.text1 = title;
		return p;
	}

	Reply addPostReply(int userId, Post p, String content, long time) {
		Reply r = reply(userId, content, time);
		p.replies.add(r);
		p.lastTime = time;
		Action a = act(10, userId, "回复了话题：" + p.title, time);
		a.value1 = String.valueOf(p.id);
		a.text1 = p.title;
		return r;
	}

	private Reply reply(int userId, String content, long time) {
		Reply r = new Reply();
		r.id = newId();
		r.userId = userId;
		r.content = content;
		r.time = time;
		return r;
	}

	/** 1 followed, 2 failed (no such user or oneself), 3 already following. */
	int follow(int from, int to, long time) {
		User target = user(to);
		if (target == null || from == to) return 2;
		if (follows(from, to)) return 3;
		Follow f = new Follow();
		f.from = from;
		f.to = to;
		f.time = time;
		follows.add(f);
		Action a = act(9, from, "关注了" + target.nickname, time);
		a.value1 = String.valueOf(to);
		a.text1 = target.nickname;
		return 1;
	}

	Mail addMail(int fromId, int toId, String title, String content, int type, long time) {
		Mail m = new Mail();
		m.id = newId();
		m.fromId = fromId;
		m.toId = toId;
		m.title = title;
		m.content = content;
		m.type = type;
		m.time = time;
		mails.add(m);
		return m;
	}

	Message addMessage(int fromId, int spaceId, String content, long time) {
		Message m = new Message();
		m.id = newId();
		m.spaceId = spaceId;
		m.fromId = fromId;
		m.content = content;
		m.time = time;
		messages.add(m);
		Action a = act(7, fromId, "给" + user(spaceId).nickname + "留言", time);
		a.value1 = String.valueOf(spaceId);
		a.text1 = user(spaceId).nickname;
		return m;
	}

	void addToShelf(int userId, Book b, String record, String progress, String cover, String detail, long time) {
		ShelfEntry e = shelfEntry(userId, b.id);
		if (e == null) {
			e = new ShelfEntry();
			e.userId = userId;
			e.bookId = b.id;
			shelf.add(e);
			b.favo++;
			bookAction(3, userId, b, "收藏了《" + b.name + "》", time);
		}
		e.record = record;
		e.progress = progress;
		e.cover = cover;
		e.detail = detail;
		e.time = time;
	}

	/** Recommendations this user made on the day of the given time. */
	int recommendationsOn(int userId, long time) {
		int n = 0;
		for (Recommendation r : recommendations) if (r.userId == userId && day(r.time).equals(day(time))) n++;
		return n;
	}

	void recommend(int userId, Book b, String content, long time) {
		Recommendation r = new Recommendation();
		r.userId = userId;
		r.bookId = b.id;
		r.content = content;
		r.time = time;
		recommendations.add(r);
		b.recommend++;
		bookAction(4, userId, b, "推荐了《" + b.name + "》", time);
	}

	// ---------------------------------------------------------------- seed

	/**
	 * Reads the seed: blocks that start with a "[kind]" line, then "key = value" lines; lines that
	 * start with "|" are the block's text (a chapter's body). "#" starts a comment line.
	 */
	void load(Reader reader) throws IOException {
		BufferedReader in = new BufferedReader(reader);
		List<String> kinds = new ArrayList<>();
		List<Map<String, List<String>>> blocks = new ArrayList<>();
		Map<String, List<String>> block = null;
		String line;
		while ((line = in.readLine()) != null) {
			if (line.startsWith("|")) {
				if (block != null) block.computeIfAbsent("text", k -> new ArrayList<>()).add(line.substring(1).trim());
				continue;
			}
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				kinds.add(line.substring(1, line.length() - 1).trim());
				blocks.add(block = new LinkedHashMap<>());
				continue;
			}
			int eq = line.indexOf('=');
			if (block == null || eq < 0) throw new IOException("seed: bad line: " + line);
			block.computeIfAbsent(line.substring(0, eq).trim(), k -> new ArrayList<>()).add(line.substring(eq + 1).trim());
		}
		long now = System.currentTimeMillis();
		Thread lastThread = null;
		Post lastPost = null;
		for (int i = 0; i < kinds.size(); i++) {
			Seed s = new Seed(blocks.get(i));
			long time = parseTime(s.get("time", ""), now);
			switch (kinds.get(i)) {
			case "settings":
				settings.putAll(blocks.get(i));
				break;
			case "class": {
				Klass k = new Klass();
				k.id = s.num("id");
				k.name = s.get("name", "");
				k.intro = s.get("intro", "");
				classes.add(k);
				break;
			}
			case "user": {
				User u = addUser(s.get("username", ""), s.get("password", ""), s.get("nickname", ""), s.flag("fast"),
						time);
				users.remove(u);
				u.id = s.num("id");
				u.sex = s.get("sex", "2");
				u.birthday = s.get("birthday", "");
				u.city = s.get("city", "");
				u.email = s.get("email", "");
				u.intro = s.get("intro", "");
				u.likeTypes = s.get("likebooktype", "");
				u.image = s.get("image", "");
				u.question = s.get("question", "");
				u.answer = s.get("answer", "");
				u.muted = s.flag("muted");
				users.add(u);
				break;
			}
			case "book": {
				Book b = new Book();
				b.id = s.num("id");
				b.classId = s.num("class");
				b.name = s.get("name", "");
				b.author = s.get("author", "");
				b.intro = String.join("\r\n", s.all("intro"));
				b.tags = s.get("tags", "");
				b.keywords = s.get("keywords", "");
				b.color = s.get("color", "");
				b.featured = s.flag("featured");
				b.done = s.flag("done");
				b.hits = s.num("hits");
				b.favo = s.num("favo");
				b.recommend = s.num("recommend");
				b.added = parseTime(s.get("added", ""), now);
				books.add(b);
				break;
			}
			case "chapter": {
				Book b = book(s.num("book"));
				Chapter c = new Chapter();
				c.book = b;
				c.index = b.chapters.size() + 1;
				c.id = s.has("id") ? s.num("id") : b.id * 100 + c.index;
				c.volume = s.get("volume", "");
				c.name = s.get("name", "");
				c.text = String.join("\n", s.all("text"));
				c.updated = parseTime(s.get("updated", ""), b.added);
				b.chapters.add(c);
				chapters.put(c.id, c);
				break;
			}
			case "thread":
				lastThread = addThread(s.num("user"), book(s.num("book")), s.get("subject", ""), s.get("content", ""), time);
				break;
			case "reply":
				addThreadReply(s.num("user"), lastThread, s.get("content", ""), time);
				break;
			case "forum": {
				Forum f = new Forum();
				f.id = s.num("id");
				f.name = s.get("name", "");
				f.msg = s.get("msg", "");
				forums.add(f);
				break;
			}
			case "post":
				lastPost = addPost(s.num("user"), forum(s.num("forum")), s.get("title", ""), s.get("content", ""), time);
				lastPost.top = s.flag("top");
				lastPost.marrow = s.flag("marrow");
				break;
			case "postreply":
				addPostReply(s.num("user"), lastPost, s.get("content", ""), time);
				break;
			case "follow":
				follow(s.num("from"), s.num("to"), time);
				break;
			case "mail":
				addMail(s.num("from"), s.num("to"), s.get("title", ""), s.get("content", ""), s.num("type"), time);
				break;
			case "message":
				addMessage(s.num("from"), s.num("space"), s.get("content", ""), time);
				break;
			case "shelf":
				addToShelf(s.num("user"), book(s.num("book")), "0", s.get("progress", "0"), "", "", time);
				break;
			case "recommend":
				recommend(s.num("user"), book(s.num("book")), s.get("content", ""), time);
				break;
			case "ad": {
				Ad a = new Ad();
				a.id = s.num("id");
				a.type = s.get("type", "1");
				a.title = s.get("title", "");
				a.contents = String.join("\r\n", s.all("contents"));
				a.target = s.get("target", "");
				a.books = s.get("books", "");
				ads.add(a);
				break;
			}
			default:
				throw new IOException("seed: unknown block [" + kinds.get(i) + "]");
			}
		}
		// generated ids start above every id the seed gave
		for (User u : users) nextId = Math.max(nextId, u.id + 1);
		for (Book b : books) nextId = Math.max(nextId, b.id + 1);
		for (Integer id : chapters.keySet()) nextId = Math.max(nextId, id + 1);
		nextId = Math.max(nextId, 10000) + 1;
	}

	private static final class Seed {
		final Map<String, List<String>> map;

		Seed(Map<String, List<String>> map) {
			this.map = map;
		}

		boolean has(String key) {
			return map.containsKey(key);
		}

		String get(String key, String def) {
			List<String> v = map.get(key);
			return v == null ? def : v.get(0);
		}

		List<String> all(String key) {
			return map.getOrDefault(key, Arrays.asList());
		}

		int num(String key) {
			return Integer.parseInt(get(key, "0"));
		}

		boolean flag(String key) {
			return Boolean.parseBoolean(get(key, "false"));
		}
	}
}
