// Stand-in for the app's server, written from the client's calls (com.norvilor.AppUtils and the
// parsers that read each answer). Plain JDK: com.sun.net.httpserver on 127.0.0.1, data from the
// seed file kept in memory. Start it with main(port [seed]) or, from tests, ReaderServer.start(0).
package readerstub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import readerstub.Store.Action;
import readerstub.Store.Ad;
import readerstub.Store.Book;
import readerstub.Store.Bookmark;
import readerstub.Store.Chapter;
import readerstub.Store.Follow;
import readerstub.Store.Forum;
import readerstub.Store.Klass;
import readerstub.Store.Mail;
import readerstub.Store.Message;
import readerstub.Store.Post;
import readerstub.Store.Reply;
import readerstub.Store.Thread;
import readerstub.Store.User;

public final class ReaderServer {
	static final String SESSION_COOKIE = "EKDSESSION";
	private static final SecureRandom RANDOM = new SecureRandom();

	private static HttpServer server;
	private static ExecutorService pool;
	private static Store store;
	private static final Map<String, byte[]> images = new HashMap<>();
	private static volatile boolean unavailable;

	private ReaderServer() {
	}

	/** Usage: ReaderServer [port (default 8002)] [seed file (default: the bundled seed.txt)]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8002;
		port = start(port, args.length > 1 ? args[1] : null);
		System.out.println("reader stub server on http://127.0.0.1:" + port + "/");
	}

	/** Starts on 127.0.0.1 with the bundled seed; port 0 picks a free port. Returns the port. */
	public static int start(int port) throws IOException {
		return start(port, null);
	}

	/** Starts on 127.0.0.1 with the given seed file (null: the bundled seed.txt). Returns the port. */
	public static synchronized int start(int port, String seedPath) throws IOException {
		if (server != null) stop();
		// headers and a small body go out without waiting for the client's ACK
		System.setProperty("sun.net.httpserver.nodelay", "true");
		Store s = new Store();
		try (Reader in = new InputStreamReader(openSeed(seedPath), StandardCharsets.UTF_8)) {
			s.load(in);
		}
		store = s;
		images.clear();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		server.createContext("/", ReaderServer::handle);
		pool = Executors.newFixedThreadPool(8);
		server.setExecutor(pool);
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		pool.shutdownNow();
		server = null;
		pool = null;
	}

	/** Changes a seed setting of the running server, e.g. setSetting("version", "1.3.0") to offer an update. */
	public static void setSetting(String key, String value) {
		Store s = store;
		synchronized (s) {
			s.settings.put(key, new ArrayList<>(List.of(value)));
		}
	}

	/** A copy of the reports received (ReportUser, SendError, SendReport), oldest first, each as it was stored. */
	public static List<Map<String, String>> reports() {
		Store s = store;
		synchronized (s) {
			return new ArrayList<>(s.reports);
		}
	}

	/** While set, every request is answered 503, as by a server that is down (the app's retry screen). */
	public static void setUnavailable(boolean down) {
		unavailable = down;
	}

	/** The port it listens on, or -1 when stopped. */
	public static synchronized int port() {
		return server == null ? -1 : server.getAddress().getPort();
	}

	private static InputStream openSeed(String path) throws IOException {
		if (path == null) path = System.getProperty("readerstub.seed");
		if (path != null) return new FileInputStream(path);
		InputStream in = ReaderServer.class.getResourceAsStream("seed.txt");
		if (in != null) return in;
		return new FileInputStream("stubs/server/resources/readerstub/seed.txt");
	}

	// ================================================================ HTTP plumbing

	/** One request: the endpoint name (last path segment), its parameters and the session's user. */
	static final class Request {
		final String path, name, base;
		final Map<String, String> query = new HashMap<>();
		final byte[] body;
		final Headers headers;
		User user; // the session's user, set under the store's lock
		private Map<String, String> json;

		Request(HttpExchange ex) throws IOException {
			path = ex.getRequestURI().getRawPath();
			String[] parts = path.split("/");
			name = parts.length == 0 ? "" : parts[parts.length - 1];
			headers = ex.getRequestHeaders();
			String host = headers.getFirst("Host");
			base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null) {
				// a query sent as raw UTF-8 arrives as one char per byte
				if (raw.chars().allMatch(c -> c < 256)) raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				for (String pair : raw.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
				}
			}
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s;
			}
		}

		String q(String key) {
			String v = query.get(key);
			return v == null ? "" : v;
		}

		int num(String key, int def) {
			try {
				return Integer.parseInt(q(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** A member of the posted JSON object ("" when absent). */
		String j(String key) {
			if (json == null) json = Json.parse(text());
			String v = json.get(key);
			return v == null ? "" : v.trim();
		}

		int jnum(String key, int def) {
			try {
				return (int) Double.parseDouble(j(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	static String sessionToken(String cookie) {
		if (cookie == null) return "";
		for (String part : cookie.split(";")) {
			part = part.trim();
			if (part.startsWith(SESSION_COOKIE + "=")) return part.substring(SESSION_COOKIE.length() + 1);
		}
		return cookie.trim();
	}

	static final class Response {
		int status = 200;
		String type = "text/xml; charset=utf-8";
		byte[] body;
		final Map<String, String> headers = new LinkedHashMap<>();

		Response(String xml) {
			body = xml.getBytes(StandardCharsets.UTF_8);
		}

		Response(byte[] bytes, String type) {
			body = bytes;
			this.type = type;
		}

		Response header(String k, String v) {
			headers.put(k, v);
			return this;
		}
	}

	private static void handle(HttpExchange ex) {
		Response res;
		try {
			Request r = new Request(ex);
			Store s = store;
			if (unavailable) {
				res = new Response("<error>unavailable</error>");
				res.status = 503;
			} else synchronized (s) {
				Integer id = s.sessions.get(sessionToken(r.headers.getFirst("Cookie")));
				r.user = id == null ? null : s.user(id);
				res = route(r, s);
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = new Response("<error>" + Xml.text(String.valueOf(e)) + "</error>");
			res.status = 500;
		}
		try {
			ex.getResponseHeaders().set("Content-Type", res.type);
			res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
			// a fixed length: several readers size their buffer from available()
			ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(res.body);
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			ex.close();
		}
	}

	private static Response notFound() {
		Response r = new Response("<error>not found</error>");
		r.status = 404;
		return r;
	}

	/** A WCF-style int result, as XmlResultParser, IntXmlHandler and HeadActivity read it. */
	static Response code(int n) {
		return new Response("<int xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">" + n + "</int>");
	}

	/** Small XML writer: no whitespace between elements, text escaped without entity splits. */
	static final class Xml {
		private final StringBuilder b = new StringBuilder();

		Xml open(String tag, Object... attrs) {
			b.append('<').append(tag);
			for (int i = 0; i + 1 < attrs.length; i += 2)
				b.append(' ').append(attrs[i]).append("=\"").append(String.valueOf(attrs[i + 1]).replace("&", "&amp;")
						.replace("\"", "&quot;").replace("<", "&lt;")).append('"');
			b.append('>');
			return this;
		}

		Xml close(String tag) {
			b.append("</").append(tag).append('>');
			return this;
		}

		Xml el(String tag, Object value) {
			b.append('<').append(tag).append('>').append(text(value == null ? "" : String.valueOf(value))).append("</")
					.append(tag).append('>');
			return this;
		}

		/**
		 * Text with markup characters goes into CDATA, so that handlers that keep only the last
		 * characters() chunk still get it whole; characters XML cannot carry are dropped.
		 */
		static String text(String s) {
			s = s.replaceAll("[\\x00-\\x08\\x0b\\x0c\\x0e-\\x1f\\ufffe\\uffff]", "");
			if (s.indexOf('<') < 0 && s.indexOf('&') < 0 && s.indexOf('>') < 0) return s;
			return "<![CDATA[" + s.replace("]]>", "]]]]><![CDATA[>") + "]]>";
		}

		Response done() {
			return new Response(b.toString());
		}
	}

	static <T> List<T> page(List<T> all, int start, int count) {
		int from = Math.max(0, start - 1);
		int to = count <= 0 ? all.size() : Math.min(all.size(), from + count);
		return from >= to ? Collections.emptyList() : all.subList(from, to);
	}

	static <T> List<T> filter(List<T> all, Predicate<T> p) {
		List<T> list = new ArrayList<>();
		for (T t : all) if (p.test(t)) list.add(t);
		return list;
	}

	// ================================================================ routing

	private static Response route(Request r, Store s) throws Exception {
		if (r.path.startsWith("/img/")) return image(r, s);
		switch (r.name) {
		// ---- book city lists
		case "GetBookStoreBooks": return bookStoreBooks(r, s);
		case "GetClassInfo": return classInfo(r, s);
		case "SearchBook": return searchBook(r, s);
		case "GetBookThisType": return sameTypeBooks(r, s);
		case "GetBookClassList": return classList(r, s);
		case "GetWordKeys": return wordKeys(r, s);
		case "SpecialImageList": return ads(r, s);
		case "SpecialContentList": return special(r, s);
		case "GetMemberAction": return actions(r, s, s.actions);
		case "GetNewThings": return newThings(r, s);
		case "GetPopularityMember": return popularMembers(r, s);
		case "GetFriends": return friends(r, s);
		case "GetBookReadUser": return bookReaders(r, s);
		// ---- book detail and comments
		case "GetBookInfo": return r.path.contains("BookInfoService") ? bookInfoRecord(r, s) : bookInfo(r, s);
		case "GetBookThreads": return bookThreads(r, s);
		case "GetHotBookReview": return hotThreads(r, s);
		case "GetThreads": return oneThread(r, s);
		case "GetThreadPosts": return threadReplies(r, s);
		case "InsertThread": return insertThread(r, s);
		case "InsertPost": return insertPost(r, s);
		case "BookRecommend": return recommend(r, s);
		// ---- chapters
		case "GetChapterList": return chapterList(r, s);
		case "GetChapterContent": return chapterContent(r, s, false);
		case "GetChapterContentWithID": return chapterContent(r, s, true);
		case "GetPreOrNextID": return preOrNext(r, s);
		case "GetBigChapterId": return lastChapter(r, s, true);
		case "GetChapterCount": return lastChapter(r, s, false);
		case "DownChapterList": return downChapters(r, s);
		// ---- account
		case "SendAppInfo": return sendAppInfo(r, s);
		case "AppExit": return appExit(r, s);
		case "Update": return update(r, s);
		case "UserReg": return register(r, s);
		case "UserFastReg": return fastRegister(r, s);
		case "UserLogin": return login(r, s);
		case "GetQuestionByUserName": return question(r, s);
		case "GetPassWordByQuestion": return resetPassword(r, s);
		case "UpdateQuestion": return updateQuestion(r, s);
		case "UserAmend": return changePassword(r, s);
		case "UpdateFastUserInfo": return completeFastUser(r, s);
		case "UpdateIntro": return updateIntro(r, s);
		case "UpdateUserInfo": return updateUserInfo(r, s);
		case "UploadImg": return uploadImage(r, s);
		case "UpLoadSystemImg": return systemImage(r, s);
		// ---- space, friends, mail
		case "GetUserBasicInfo": return userInfo(r, s);
		case "GetUserID": return userId(r, s);
		case "GetUserImage": return userImage(r, s);
		case "InsertEKouDai_Friend": return follow(r, s);
		case "DelFriend": return unfollow(r, s);
		case "GetAllFriends": return allFriends(r, s);
		case "GetSpaceMessage": return spaceMessages(r, s);
		case "InsertSpaceMessage": return insertMessage(r, s);
		case "GetClassKeys": return classKeys(r, s);
		case "SendEmail": return sendMail(r, s);
		case "GetAllEmail": return mails(r, s, 0);
		case "GetAllNewEmail": return mails(r, s, r.num("emaidid", 0));
		case "DelUserEmail": return deleteMail(r, s);
		case "AddBookColl": return addToShelf(r, s);
		case "SyncBooksTag": return syncBookmarks(r, s);
		// ---- forum
		case "GetAllForum": return forums(r, s);
		case "GetPostsListByPage": return forumPosts(r, s);
		case "GetPostsById": return onePost(r, s);
		case "GetReplyById": return postReplies(r, s);
		case "AddPostsByFid": return addPost(r, s);
		case "ReplyComment": return replyPost(r, s);
		// ---- reports
		case "ReportUser": return report(r, s, "ReportUser");
		case "SendError": return report(r, s, "SendError");
		case "SendReport": return report(r, s, "SendReport");
		default: return notFound();
		}
	}

	// ================================================================ shared item forms

	static String cover(Request r, Book b) {
		return r.base + "img/cover/book_cover_" + b.id + ".png";
	}

	/** A user without an image of their own shows the default head, as the app's lists need an image URL. */
	static String avatar(Request r, User u) {
		return u == null ? "" : r.base + "img/" + (u.image.isEmpty() ? "head/head01.png" : u.image);
	}

	static String nick(Store s, int userId) {
		User u = s.user(userId);
		return u == null ? "" : u.nickname;
	}

	/** A book as BookListHandler and BookListXmlHandler read it (every field each of them needs). */
	static void book(Xml x, Request r, Store s, Book b) {
		Klass k = s.klass(b.classId);
		Chapter last = b.chapters.isEmpty() ? null : b.chapters.get(b.chapters.size() - 1);
		x.open("book").el("bookid", b.id).el("bookname", b.name).el("bookauthor", b.author).el("bookimagepath", cover(r, b))
				.el("classname", k == null ? "" : k.name).el("bookkeyword", b.keywords)
				.el("bookupdatechaptername", last == null ? "" : last.name)
				.el("bookupdatetime", Store.format(Store.lastUpdate(b)).substring(0, 10)).el("bookhits", b.hits)
				.el("bookfavo", b.favo).el("bookrecommend", b.recommend).close("book");
	}

	static Response books(Request r, Store s, List<Book> all, int start, int count) {
		Xml x = new Xml().open("root", "totalCount", all.size());
		for (Book b : page(all, start, count)) book(x, r, s, b);
		return x.close("root").done();
	}

	/** sort 0 update time, 1 hits, 2 recommendations, 3 favourites; type "1" ascending, else descending. */
	static List<Book> sorted(List<Book> list, int sort, String type) {
		Comparator<Book> c;
		switch (sort) {
		case 1: c = Comparator.comparingInt(b -> b.hits); break;
		case 2: c = Comparator.comparingInt(b -> b.recommend); break;
		case 3: c = Comparator.comparingInt(b -> b.favo); break;
		default: c = Comparator.comparingLong(Store::lastUpdate);
		}
		list = new ArrayList<>(list);
		list.sort("1".equals(type) ? c : c.reversed());
		return list;
	}

	/** A member as NewestReadXmlHandler and UserListParser read it. */
	static void member(Xml x, Request r, Store s, User u) {
		x.open("user").el("userid", u.id).el("usernickname", u.nickname).el("usersex", u.sex)
				.el("userbirthday", u.birthday).el("userimage", avatar(r, u)).el("fancount", s.fanCount(u.id))
				.el("userfensi", s.fanCount(u.id));
		List<Book> read = page(s.shelfBooks(u.id), 1, 3);
		x.open("newestread");
		for (Book b : read) x.el("bookname", b.name);
		x.close("newestread").open("bookinfos");
		for (Book b : read) x.el("bookname", b.name);
		x.close("bookinfos").close("user");
	}

	static Response members(Request r, Store s, List<User> all, int start, int count) {
		Xml x = new Xml().open("root", "totalCount", all.size());
		for (User u : page(all, start, count)) member(x, r, s, u);
		return x.close("root").done();
	}

	/** A book comment as PostListHandler reads it; lists carry the summary, GetThreads the whole text. */
	static void thread(Xml x, Request r, Store s, Thread t, boolean whole) {
		Book b = s.book(t.bookId);
		User u = s.user(t.userId);
		String summary = t.content.length() > 100 ? t.content.substring(0, 100) + "…" : t.content;
		x.open("thread").el("tid", t.id).el("bookid", t.bookId).el("bookname", b == null ? "" : b.name)
				.el("subject", t.subject).el(whole ? "content" : "subcontent", whole ? t.content : summary)
				.el("userid", t.userId).el("username", nick(s, t.userId)).el("userimage", avatar(r, u))
				.el("dateline", Store.format(t.time)).close("thread");
	}

	static Response threads(Request r, Store s, List<Thread> all) {
		int start = r.num("startRecord", 1), count = r.num("recordCount", 10);
		Xml x = new Xml().open("root", "totalCount", all.size());
		for (Thread t : page(all, start, count)) thread(x, r, s, t, false);
		return x.close("root").done();
	}

	// ================================================================ book city lists

	static Response bookStoreBooks(Request r, Store s) {
		List<Book> list;
		switch (r.num("actiontype", 1)) {
		case 0: list = sorted(filter(s.books, b -> b.featured), 2, "0"); break; // 精品
		case 2: list = sorted(s.books, 1, "0"); break; // 热门
		default: list = sorted(s.books, 0, "0"); // 最新
		}
		return books(r, s, list, r.num("startRecord", 1), r.num("recordCount", 10));
	}

	static Response classInfo(Request r, Store s) {
		int classId = r.num("classid", 0);
		List<Book> list = sorted(filter(s.books, b -> b.classId == classId), r.num("sort", 0), r.q("type"));
		return books(r, s, list, r.num("startRecord", 1), r.num("recordCount", 10));
	}

	/** type 0 author, 1 keywords and tags, 2 title (or a tag, as the book page's tag links send), 3 category or tag. */
	static Response searchBook(Request r, Store s) {
		String key = r.j("keyWords").toLowerCase();
		String type = r.j("type");
		List<Book> hits = filter(s.books, b -> {
			Klass k = s.klass(b.classId);
			String cls = k == null ? "" : k.name;
			boolean tag = tags(b).contains(key);
			switch (type) {
			case "0": return b.author.toLowerCase().contains(key);
			case "1": return b.keywords.toLowerCase().contains(key) || tag;
			case "2": return b.name.toLowerCase().contains(key) || tag;
			case "3": return cls.equalsIgnoreCase(key) || tag;
			default: return (b.name + b.author + b.keywords + b.tags + cls).toLowerCase().contains(key);
			}
		});
		return books(r, s, sorted(hits, r.jnum("bookType", 0), r.j("sortType")), r.jnum("startRecord", 1),
				r.jnum("recordCount", 10));
	}

	static List<String> tags(Book b) {
		List<String> list = new ArrayList<>();
		for (String t : b.tags.toLowerCase().split("[,，]")) if (!t.trim().isEmpty()) list.add(t.trim());
		return list;
	}

	static Response sameTypeBooks(Request r, Store s) {
		Book book = s.book(r.num("bookid", 0));
		List<Book> list = book == null ? new ArrayList<>()
				: sorted(filter(s.books, b -> b.classId == book.classId && b.id != book.id), 1, "0");
		return books(r, s, list, 1, r.num("count", 3));
	}

	static Response classList(Request r, Store s) {
		Xml x = new Xml().open("root", "totalCount", s.classes.size());
		for (Klass k : s.classes)
			x.open("class").el("classid", k.id).el("classname", k.name).el("ClassIntro", k.intro)
					.el("ClassImage", r.base + "img/class/class_icon_" + k.id + ".png")
					.el("bookCount", filter(s.books, b -> b.classId == k.id).size()).close("class");
		return x.close("root").done();
	}

	static Response wordKeys(Request r, Store s) {
		List<String> words = new ArrayList<>(s.settingList("hotword"));
		for (Book b : sorted(s.books, 1, "0")) words.add(b.name);
		Xml x = new Xml().open("root");
		for (String w : page(words, 1, r.num("count", 1))) x.el("tag", w);
		return x.close("root").done();
	}

	/** The book city's banner: TableName is the ad type (1/2 topic page, 3 book, 4 forum post), ImageName its image. */
	static Response ads(Request r, Store s) {
		List<Ad> list = page(s.ads, 1, r.num("count", 5));
		Xml x = new Xml().open("root", "totalCount", s.ads.size());
		for (Ad a : list) {
			String target = a.target;
			for (Post p : s.posts) if ("4".equals(a.type) && p.title.equals(a.target)) target = String.valueOf(p.id);
			x.open("ad").el("ID", a.id).el("Title", a.title).el("Contents", a.contents)
					.el("ImageName", r.base + "img/ad/advert_banner_" + a.id + ".png").el("TableName", a.type)
					.el("LinkURL", r.base + "special/" + a.id).el("SelectIDValue", target.isEmpty() ? a.id : target)
					.el("IsSpecial", "1".equals(a.type) || "2".equals(a.type) ? 1 : 0).el("IsDis", 1)
					.el("bookid", target).close("ad");
		}
		return x.close("root").done();
	}

	static Response special(Request r, Store s) {
		int id = r.num("sid", 0);
		Ad ad = null;
		for (Ad a : s.ads) if (a.id == id) ad = a;
		if (ad == null) return new Xml().open("root").close("root").done();
		Xml x = new Xml().open("root").el("title", ad.title).el("content", ad.contents);
		for (String bookId : ad.books.split(",")) {
			Book b = bookId.trim().isEmpty() ? null : s.book(Integer.parseInt(bookId.trim()));
			if (b != null) book(x, r, s, b);
		}
		return x.close("root").done();
	}

	static String timeDesc(long time) {
		long minutes = Math.max(0, (System.currentTimeMillis() - time) / 60000);
		if (minutes < 1) return "刚刚";
		if (minutes < 60) return minutes + "分钟前";
		if (minutes < 24 * 60) return minutes / 60 + "小时前";
		return minutes / (24 * 60) + "天前";
	}

	/** Member activity, newest first, as ActionListHandler reads it. */
	static Response actions(Request r, Store s, List<Action> all) {
		List<Action> list = new ArrayList<>(all);
		list.sort(Comparator.comparingLong((Action a) -> a.time).thenComparingInt(a -> a.id).reversed());
		Xml x = new Xml().open("root", "totalCount", list.size());
		for (Action a : page(list, r.num("startRecord", 1), r.num("recordCount", 10))) {
			User u = s.user(a.userId);
			Book b = a.type >= 2 && a.type <= 4 ? s.book(Integer.parseInt(a.value1)) : null;
			x.open("action").el("id", a.id).el("actiontypeid", a.type).el("uservaluefield", a.userId)
					.el("usertextfield", u == null ? "" : u.nickname).el("imageurl", avatar(r, u))
					.el("imageurl1", b != null ? cover(r, b) : avatar(r, u)).el("content", a.content)
					.el("datavaluefield1", a.value1).el("datatextfield1", a.text1).el("datavaluefield2", a.value2)
					.el("datatextfield2", a.text2).el("actiontime", Store.format(a.time)).el("timedesc", timeDesc(a.time))
					.close("action");
		}
		return x.close("root").done();
	}

	/** flag 1: the news of the user and of those the user follows; 2 and 3: the user's own activity. */
	static Response newThings(Request r, Store s) {
		int userId = r.num("userid", 0);
		boolean withFollowed = r.num("flag", 1) == 1;
		return actions(r, s, filter(s.actions, a -> a.userId == userId || withFollowed && s.follows(userId, a.userId)));
	}

	static Response popularMembers(Request r, Store s) {
		List<User> list = new ArrayList<>(s.users);
		list.sort(Comparator.comparingInt((User u) -> s.fanCount(u.id)).reversed().thenComparingInt(u -> u.id));
		return members(r, s, list, r.num("startRecord", 1), r.num("recordCount", 10));
	}

	/** flag 0: the user's fans, 1: whom the user follows; sort 0 by follow time, else by fans; type "1" ascending. */
	static Response friends(Request r, Store s) {
		int userId = r.num("userID", 0);
		boolean fans = r.num("flag", 0) == 0;
		List<Follow> links = filter(s.follows, f -> fans ? f.to == userId : f.from == userId);
		Comparator<Follow> c = r.num("sort", 0) == 0 ? Comparator.comparingLong(f -> f.time)
				: Comparator.comparingInt(f -> s.fanCount(fans ? f.from : f.to));
		links.sort("1".equals(r.q("type")) ? c : c.reversed());
		List<User> list = new ArrayList<>();
		for (Follow f : links) list.add(s.user(fans ? f.from : f.to));
		return members(r, s, list, r.num("startRecord", 1), r.num("recordCount", 10));
	}

	/** Who read a book: users with it on their shelf or who commented on it. */
	static Response bookReaders(Request r, Store s) {
		int bookId = r.num("bookid", 0);
		List<User> list = filter(s.users, u -> s.shelfEntry(u.id, bookId) != null
				|| !filter(s.threads, t -> t.bookId == bookId && t.userId == u.id).isEmpty());
		return members(r, s, list, 1, r.num("count", 3));
	}

	// ================================================================ book detail, comments

	/** Book page (BookInfoHandler); counts a hit. */
	static Response bookInfo(Request r, Store s) {
		Book b = s.book(r.num("bookid", 0));
		if (b == null) return new Xml().open("root").close("root").done();
		b.hits++;
		Xml x = new Xml().open("root").el("BookId", b.id).el("BookName", b.name).el("BookAuthor", b.author)
				.el("BookIntro", b.intro).el("WordCount", Store.wordCount(b))
				.el("BookAddTime", Store.format(b.added).substring(0, 10)).el("ChapterCount", b.chapters.size())
				.el("BookRecommend", b.recommend).el("BookImagePath", cover(r, b)).el("bookTag", b.tags);
		for (String k : (b.keywords.isEmpty() ? b.name : b.keywords).split("[,，]")) x.el("BookKeyWord", k.trim());
		return x.close("root").done();
	}

	/** The book record that BookLoader/BookDownloader parse and store in the .ekd file. */
	static Response bookInfoRecord(Request r, Store s) {
		Book b = s.book(r.num("bookid", 0));
		if (b == null) return notFound();
		Klass k = s.klass(b.classId);
		Chapter last = b.chapters.isEmpty() ? null : b.chapters.get(b.chapters.size() - 1);
		return new Xml().open("bookinfo").el("bookid", b.id).el("bookname", b.name).el("author", b.author)
				.el("bookimg", cover(r, b)).el("ChapterCount", b.chapters.size()).el("isDone", b.done ? 1 : 0)
				.el("lastupdate", Store.lastUpdate(b) / 1000).el("desc", b.intro)
				.el("updatelogo", last == null ? "" : last.name).el("booktype", k == null ? "" : k.name)
				.close("bookinfo").done();
	}

	static Response bookThreads(Request r, Store s) {
		int bookId = r.num("bookid", 0);
		List<Thread> list = filter(s.threads, t -> t.bookId == bookId);
		list.sort(Comparator.comparingLong((Thread t) -> t.time).reversed());
		return threads(r, s, list);
	}

	static Response hotThreads(Request r, Store s) {
		List<Thread> list = new ArrayList<>(s.threads);
		list.sort(Comparator.comparingInt((Thread t) -> t.replies.size()).thenComparingLong(t -> t.time).reversed());
		return threads(r, s, list);
	}

	static Response oneThread(Request r, Store s) {
		Thread t = s.thread(r.num("tid", 0));
		Xml x = new Xml().open("root", "totalCount", t == null ? 0 : 1);
		if (t != null) thread(x, r, s, t, true);
		return x.close("root").done();
	}

	static Response threadReplies(Request r, Store s) {
		Thread t = s.thread(r.num("tid", 0));
		List<Reply> all = t == null ? new ArrayList<>() : t.replies;
		Xml x = new Xml().open("root", "totalCount", all.size());
		for (Reply p : page(all, r.num("startRecord", 1), r.num("recordCount", 10)))
			x.open("post").el("pid", p.id).el("content", p.content).el("userid", p.userId)
					.el("username", nick(s, p.userId)).el("userimage", avatar(r, s.user(p.userId)))
					.el("dateline", Store.format(p.time)).close("post");
		return x.close("root").done();
	}

	static Response insertThread(Request r, Store s) {
		if (r.user == null) return code(-255);
		if (r.user.muted) return code(-250);
		Book b = s.book(r.jnum("bookid", 0));
		String content = r.j("subcontent");
		if (b == null || content.isEmpty()) return code(2);
		s.addThread(r.user.id, b, content.length() > 20 ? content.substring(0, 20) : content, content,
				System.currentTimeMillis());
		return code(1);
	}

	static Response insertPost(Request r, Store s) {
		if (r.user == null) return code(-255);
		if (r.user.muted) return code(-250);
		Thread t = s.thread(r.jnum("tid", 0));
		if (t == null || r.j("content").isEmpty()) return code(2);
		s.addThreadReply(r.user.id, t, r.j("content"), System.currentTimeMillis());
		return code(1);
	}

	/** 1 done, 0 the daily limit (RecommendHandler: "more than 3 today") is reached. */
	static Response recommend(Request r, Store s) {
		if (r.user == null) return code(-255);
		Book b = s.book(r.jnum("bookid", 0));
		if (b == null) return code(-254);
		long now = System.currentTimeMillis();
		if (s.recommendationsOn(r.user.id, now) >= Integer.parseInt(s.setting("recommend_per_day", "3"))) return code(0);
		s.recommend(r.user.id, b, r.j("content"), now);
		return code(1);
	}

	// ================================================================ chapters

	/** One list for ChapterListHandler (SAX) and com.net.BookXmlParser (pull): in index order, or reversed for order=-1. */
	static Response chapterList(Request r, Store s) {
		Book b = s.book(r.num("bookid", 0));
		List<Chapter> all = b == null ? new ArrayList<>() : new ArrayList<>(b.chapters);
		long since = r.num("startTime", 0) * 1000L;
		if (since > 0) all = filter(all, c -> c.updated > since);
		if (r.num("order", 1) < 0) Collections.reverse(all);
		Xml x = new Xml().open("chapterlist", "totalCount", all.size());
		for (Chapter c : page(all, r.num("startRecord", 1), r.num("recordCount", 0)))
			x.open("chapter").el("id", c.id).el("index", c.index).el("name", c.name).el("volumename", c.volume)
					.el("ismoney", "false").el("iscontent", "true").el("updatetime", c.updated / 1000)
					.el("contentlength", c.text.getBytes(StandardCharsets.UTF_8).length).close("chapter");
		return x.close("chapterlist").done();
	}

	static Response chapterContent(Request r, Store s, boolean withIds) {
		Chapter c = s.chapters.get(r.num("chapterid", 0));
		if (c == null) return notFound();
		return new Response(withIds ? Payloads.chapterWithIds(c) : Payloads.chapterText(c), "application/octet-stream");
	}

	/** flag 0 the previous chapter's id, 1 the next one's; -1 when there is none. */
	static Response preOrNext(Request r, Store s) {
		Chapter c = s.chapters.get(r.num("chapterid", 0));
		if (c == null) return code(-1);
		return code(Payloads.id(Store.neighbour(c, r.num("flag", 1) == 0 ? -1 : 1)));
	}

	/** GetBigChapterId: the last chapter's id; GetChapterCount: the number of chapters; 254 = none. */
	static Response lastChapter(Request r, Store s, boolean lastId) {
		Book b = s.book(r.num("bookid", 0));
		if (b == null || b.chapters.isEmpty()) return code(254);
		return code(lastId ? b.chapters.get(b.chapters.size() - 1).id : b.chapters.size());
	}

	static Response downChapters(Request r, Store s) {
		Book b = s.book(r.num("bookid", 0));
		if (b == null) return notFound();
		List<Chapter> list = page(b.chapters, r.num("startRecord", 1), r.num("recordCount", 0));
		return new Response(Payloads.download(list), "application/octet-stream");
	}

	// ================================================================ device, update

	static Response sendAppInfo(Request r, Store s) {
		String key = token();
		Map<String, String> device = new LinkedHashMap<>();
		for (String h : new String[] { "mobiletyp", "mobileplatform", "mac", "appid", "appversion", "site" })
			device.put(h, r.headers.getFirst(h));
		device.put("time", Store.format(System.currentTimeMillis()));
		s.devices.put(key, device);
		return new Response("<string>ok</string>").header("userkey", key);
	}

	static Response appExit(Request r, Store s) {
		Map<String, String> device = s.devices.get(r.headers.getFirst("userkey"));
		if (device != null) device.put("exit", Store.format(System.currentTimeMillis()));
		return new Xml().open("root").close("root").done();
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parseOr(x[i], 0) : 0, q = i < y.length ? parseOr(y[i], 0) : 0;
			if (p != q) return Integer.compare(p, q);
		}
		return 0;
	}

	static int parseOr(String s, int def) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Update: from the seed's version settings, compared with the client's version. */
	static Response update(Request r, Store s) {
		String client = r.q("version"), latest = s.setting("version", "1.0");
		boolean newer = compareVersions(latest, client) > 0;
		boolean must = newer && !client.isEmpty() && compareVersions(client, s.setting("min_version", "0")) < 0;
		Xml x = new Xml().open("updateinfo").el("version", latest).el("isupdate", newer).el("ismust", must)
				.el("downlink", s.setting("downlink", "").replace("{base}", r.base));
		for (String line : s.settingList("info")) x.el("info", line);
		return x.close("updateinfo").done();
	}

	// ================================================================ account

	static String token() {
		byte[] b = new byte[12];
		RANDOM.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte v : b) sb.append(String.format("%02x", v));
		return sb.toString();
	}

	/** UserReg: RegisterActivity takes the text of the first element; success is exactly 注册成功. */
	static Response register(Request r, Store s) {
		String username = r.j("username"), nickname = r.j("usernickname"), password = r.j("userpassword");
		String fail = null;
		if (Store.badName(username)) fail = "用户名不能为空或含有特殊符号";
		else if (Store.badName(nickname)) fail = "昵称不能为空或含有特殊符号";
		else if (Store.badPassword(password)) fail = "密码长度应为6-16位";
		else if (s.userByName(username) != null) fail = "用户名已存在";
		else if (s.userByNick(nickname) != null) fail = "昵称已存在";
		if (fail != null) return new Response("<string>" + fail + "</string>");
		User u = s.addUser(username, password, nickname, false, System.currentTimeMillis());
		u.sex = r.j("usersex").matches("[012]") ? r.j("usersex") : "2";
		u.email = r.j("useremail");
		u.city = r.j("usercity");
		u.birthday = r.j("userbirthday");
		u.question = r.j("userpwdprotect");
		u.answer = r.j("userpwdanswer");
		s.act(1, u.id, u.nickname + "加入了书友会", u.created);
		return new Response("<string>注册成功</string>");
	}

	/** UserFastReg: a generated account; UserInfoFetchTask cuts out the three elements. */
	static Response fastRegister(Request r, Store s) {
		int n = s.newId();
		String password = String.format("%06d", RANDOM.nextInt(1000000));
		User u = s.addUser("ekd" + n, password, "书友" + n, true, System.currentTimeMillis());
		s.act(1, u.id, u.nickname + "加入了书友会", u.created);
		return new Xml().open("userinfo").el("username", u.username).el("userpwd", password)
				.el("usernickname", u.nickname).close("userinfo").done();
	}

	/** The login body is written with writeBytes (the low byte of each char), so names also match that way. */
	static boolean sameAsSent(String stored, String sent) {
		if (stored.equals(sent)) return true;
		StringBuilder low = new StringBuilder();
		for (char c : stored.toCharArray()) low.append((char) (c & 0xff));
		return low.toString().equals(sent);
	}

	/** UserLogin: Set-Cookie with the session and a body starting with <userinfo> (LogActivity.login). */
	static Response login(Request r, Store s) {
		Map<String, String> latin = Json.parse(new String(r.body, StandardCharsets.ISO_8859_1));
		String name = r.j("username"), password = r.j("userpassword");
		String latinName = latin.getOrDefault("username", ""), latinPassword = latin.getOrDefault("userpassword", "");
		for (User u : s.users) {
			boolean nameOk = u.username.equals(name) || sameAsSent(u.username, latinName);
			boolean passwordOk = u.password.equals(password) || sameAsSent(u.password, latinPassword);
			if (nameOk && passwordOk) {
				String token = token();
				s.sessions.put(token, u.id);
				return new Xml().open("userinfo").el("userid", u.id).el("username", u.username)
						.el("usernickname", u.nickname).close("userinfo").done()
						.header("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/");
			}
		}
		return new Response("<string>用户名或密码错误</string>");
	}

	/**
	 * StatusFetcher: <root state="n">question</root>; state 1 has a question, 0 none with the text
	 * "-1" (ModificationPassWordActivity then offers to set one), -2 no such user.
	 */
	static Response question(Request r, Store s) {
		User u = s.userByName(r.q("username"));
		int state = u == null ? -2 : u.question.isEmpty() ? 0 : 1;
		String text = u == null ? "用户不存在" : state == 0 ? "-1" : u.question.replaceAll("[<>]", "");
		return new Response("<root state=\"" + state + "\">" + text + "</root>");
	}

	static Response resetPassword(Request r, Store s) {
		User u = s.userByName(r.j("username"));
		if (u == null) return code(-2);
		String password = r.j("userpassword");
		if (Store.badPassword(password)) return code(-252);
		if (u.question.isEmpty() || !u.question.equals(r.j("userpwdprotect")) || !u.answer.equals(r.j("userpwdanswer")))
			return code(-1);
		u.password = password;
		return code(1);
	}

	/** First set-up sends only the new pair; a change must also send the current pair. */
	static Response updateQuestion(Request r, Store s) {
		User u = r.user;
		if (u == null) return code(-255);
		String q = r.j("newuserpwdprotect"), a = r.j("newuserpwdanswer");
		if (q.isEmpty() || a.isEmpty() || q.matches(".*[<>&].*") || a.matches(".*[<>&].*")) return code(-253);
		if (!u.question.isEmpty() && (!u.question.equals(r.j("userpwdprotect")) || !u.answer.equals(r.j("userpwdanswer"))))
			return code(-1);
		u.question = q;
		u.answer = a;
		return code(1);
	}

	static Response changePassword(Request r, Store s) {
		if (r.user == null) return code(-255);
		if (Store.badPassword(r.j("newuserpwd"))) return code(-252);
		if (!r.user.password.equals(r.j("userpwd"))) return code(2);
		r.user.password = r.j("newuserpwd");
		return code(1);
	}

	/** A quick-registered user picks a real account name, nickname and password. */
	static Response completeFastUser(Request r, Store s) {
		User u = r.user;
		if (u == null) return code(-255);
		if (!u.fast) return code(5);
		String username = r.j("username"), nickname = r.j("usernickname"), password = r.j("userpwd");
		if (Store.badName(username) || Store.badName(nickname)) return code(-253);
		if (Store.badPassword(password)) return code(-252);
		User other = s.userByName(username);
		if (other != null && other != u) return code(3);
		other = s.userByNick(nickname);
		if (other != null && other != u) return code(4);
		u.username = username;
		u.nickname = nickname;
		u.password = password;
		u.fast = false;
		return code(1);
	}

	static Response updateIntro(Request r, Store s) {
		if (r.user == null) return code(-255);
		if (r.user.muted) return code(-250);
		String intro = r.j("userintro");
		if (intro.matches("(?s).*[,<>&].*")) return code(-253);
		r.user.intro = intro;
		s.act(1, r.user.id, r.user.nickname + "修改了个性签名", System.currentTimeMillis());
		return code(1);
	}

	/** 1 changed, 2 nothing changed (ModifyResultHandler). */
	static Response updateUserInfo(Request r, Store s) {
		User u = r.user;
		if (u == null) return code(-255);
		String sex = r.j("usersex").matches("[012]") ? r.j("usersex") : u.sex;
		String[] now = { sex, r.j("userbirthday"), r.j("usercity"), r.j("likebooktype") };
		if (now[0].equals(u.sex) && now[1].equals(u.birthday) && now[2].equals(u.city) && now[3].equals(u.likeTypes))
			return code(2);
		u.sex = now[0];
		u.birthday = now[1];
		u.city = now[2];
		u.likeTypes = now[3];
		s.act(1, u.id, u.nickname + "修改了个人资料", System.currentTimeMillis());
		return code(1);
	}

	/** UploadImg: the body is the JPEG itself; it becomes the user's avatar. */
	static Response uploadImage(Request r, Store s) {
		if (r.user == null) return code(-255);
		if (r.body.length == 0) return code(0);
		String name = "upload/avatar_user_" + r.user.id + "_" + s.newId() + ".jpg";
		s.uploads.put(name, r.body);
		r.user.image = name;
		return code(1);
	}

	/** UpLoadSystemImg?imgname=head01.png … head12.png; -2 for any other name. */
	static Response systemImage(Request r, Store s) {
		if (r.user == null) return code(-255);
		String name = r.q("imgname");
		if (!name.matches("head(0[1-9]|1[0-2])\\.png")) return code(-2);
		r.user.image = "head/" + name;
		return code(1);
	}

	// ================================================================ space, friends, mail

	/** The space page (UserInfoHandler); isfriend tells whether the caller follows this user. */
	static Response userInfo(Request r, Store s) {
		User u = s.user(r.num("userid", 0));
		if (u == null) return new Xml().open("root").close("root").done();
		int unread = r.user == u ? filter(s.mails, m -> m.toId == u.id && !m.read).size() : 0;
		return new Xml().open("root").open("user").el("userid", u.id).el("usernickname", u.nickname)
				.el("usersex", u.sex).el("userbirthday", u.birthday).el("usercity", u.city).el("userimage", avatar(r, u))
				.el("userintro", u.intro).el("likebooktype", u.likeTypes).el("fancount", s.fanCount(u.id))
				.el("followcount", s.followCount(u.id)).el("filecount", s.shelfBooks(u.id).size())
				.el("unreademail", unread).el("isfriend", r.user != null && s.follows(r.user.id, u.id))
				.el("isfast", u.fast ? "True" : "False").el("collect", s.shelfBooks(u.id).size())
				.el("theme", filter(s.posts, p -> p.userId == u.id).size())
				.el("comment", filter(s.threads, t -> t.userId == u.id).size()).close("user").close("root").done();
	}

	static Response userId(Request r, Store s) {
		User u = s.userByNick(r.j("usernickname"));
		return code(u == null ? -2 : u.id);
	}

	/** RootTextParser: the avatar URL as the root's own text. */
	static Response userImage(Request r, Store s) {
		return new Xml().el("root", avatar(r, s.userByNick(r.q("usernickname")))).done();
	}

	/** 1 followed, 2 failed, 3 already following (FollowResultHandler). */
	static Response follow(Request r, Store s) {
		if (r.user == null) return code(-255);
		int id = r.jnum("OtherID", 0);
		if (s.user(id) == null) {
			User u = s.userByNick(r.j("OtherName"));
			id = u == null ? 0 : u.id;
		}
		return code(s.follow(r.user.id, id, System.currentTimeMillis()));
	}

	static Response unfollow(Request r, Store s) {
		if (r.user == null) return code(-255);
		int other = r.num("otherid", 0);
		return code(s.follows.removeIf(f -> f.from == r.user.id && f.to == other) ? 1 : 2);
	}

	/** Mail recipients (NicknameParser): the users that userID follows. */
	static Response allFriends(Request r, Store s) {
		int userId = r.num("userID", r.user == null ? 0 : r.user.id);
		Xml x = new Xml().open("root");
		for (Follow f : s.follows) if (f.from == userId) x.open("friend").el("usernickname", nick(s, f.to)).close("friend");
		return x.close("root").done();
	}

	/** Guestbook (MessageListXmlHandler), newest first. */
	static Response spaceMessages(Request r, Store s) {
		int userId = r.num("userID", 0);
		List<Message> all = filter(s.messages, m -> m.spaceId == userId);
		all.sort(Comparator.comparingLong((Message m) -> m.time).thenComparingInt(m -> m.id).reversed());
		int start = r.num("startRecord", 1);
		Xml x = new Xml().open("root", "totalCount", all.size());
		List<Message> list = page(all, start, r.num("recordCount", 10));
		for (int i = 0; i < list.size(); i++) {
			Message m = list.get(i);
			x.open("mess").el("messid", m.id).el("messindex", start + i).el("spaceuserid", m.spaceId)
					.el("messuserid", m.fromId).el("messusername", nick(s, m.fromId))
					.el("userimage", avatar(r, s.user(m.fromId))).el("messcontent", m.content)
					.el("messdatatime", Store.format(m.time)).close("mess");
		}
		return x.close("root").done();
	}

	static Response insertMessage(Request r, Store s) {
		if (r.user == null) return code(-255);
		if (r.user.muted) return code(-250);
		User space = s.user(r.jnum("spaceuserid", 0));
		if (space == null || r.j("messcontent").isEmpty()) return code(2);
		s.addMessage(r.user.id, space.id, r.j("messcontent"), System.currentTimeMillis());
		return code(1);
	}

	static Response classKeys(Request r, Store s) {
		Xml x = new Xml().open("root");
		for (Klass k : s.classes) x.open("k").el("keysname", k.name).close("k");
		return x.close("root").done();
	}

	/**
	 * The new mail's id when sent (SendMessageTask keeps it as the id of the sent copy, and
	 * ServerRequest reads any positive value as success), -1 no such recipient, -250 muted.
	 */
	static Response sendMail(Request r, Store s) {
		if (r.user == null) return code(-255);
		if (r.user.muted) return code(-250);
		User to = s.userByNick(r.j("receiveName"));
		if (to == null || r.j("content").isEmpty()) return code(-1);
		return code(s.addMail(r.user.id, to.id, r.j("title"), r.j("content"), r.jnum("category", 0), System.currentTimeMillis()).id);
	}

	/** The caller's received mail with an id above afterId (EmailXmlHandler). */
	static Response mails(Request r, Store s, int afterId) {
		if (r.user == null) return code(-255);
		Xml x = new Xml().open("root");
		for (Mail m : s.mails) {
			if (m.toId != r.user.id || m.id <= afterId) continue;
			m.read = true;
			User from = s.user(m.fromId);
			x.open("useremails").el("emailid", m.id).el("title", m.title).el("content", m.content)
					.el("senddate", Store.format(m.time)).el("sendName", from == null ? "系统" : from.nickname)
					.el("receiveName", r.user.nickname).el("userintro", from == null ? "" : from.intro).el("typeid", m.type).el("field", "")
					.close("useremails");
		}
		return x.close("root").done();
	}

	static Response deleteMail(Request r, Store s) {
		if (r.user == null) return code(-255);
		int id = r.num("emailID", 0);
		return code(s.mails.removeIf(m -> m.id == id && m.toId == r.user.id) ? 1 : 2);
	}

	static Response addToShelf(Request r, Store s) {
		if (r.user == null) return code(-255);
		Book b = s.book(r.jnum("bookid", 0));
		if (b == null) return code(2);
		s.addToShelf(r.user.id, b, r.j("chapterid"), r.j("booknotes"), r.j("chaptername"), r.j("timeseconds"),
				System.currentTimeMillis());
		return code(1);
	}

	/**
	 * SyncBooksTag: merges the posted <books> (SyncXmlWriter) into the caller's bookmarks, newer
	 * actiontime winning, and answers the whole set with syncresult (SyncXmlHandler); each book's
	 * isupdate says whether the book exists ("0" none; ShelfFramePage.saveSyncedBooks skips those).
	 */
	static Response syncBookmarks(Request r, Store s) throws Exception {
		if (r.user == null) return code(-255);
		Map<String, Bookmark> mine = s.bookmarks.computeIfAbsent(r.user.id, k -> new LinkedHashMap<>());
		List<Bookmark> sent = new ArrayList<>();
		SAXParserFactory f = SAXParserFactory.newInstance();
		f.setNamespaceAware(true);
		if (r.body.length > 0) f.newSAXParser().parse(new ByteArrayInputStream(r.body), new DefaultHandler() {
			Bookmark current;
			String field;
			final StringBuilder text = new StringBuilder();

			@Override
			public void startElement(String uri, String local, String q, Attributes a) {
				if (local.equals("book")) current = new Bookmark();
				field = local;
				text.setLength(0);
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				text.append(ch, start, length);
			}

			@Override
			public void endElement(String uri, String local, String q) {
				if (current == null) return;
				String v = text.toString().trim();
				switch (local) {
				case "bookid": current.bookId = v; break;
				case "chapterid": current.chapterId = v; break;
				case "flag": current.flag = v; break;
				case "actiontype": current.actionType = v; break;
				case "actiontime": current.actionTime = v; break;
				case "chaptername": current.chapterName = v; break;
				case "isupdate": current.isUpdate = v; break;
				case "book": sent.add(current); current = null; break;
				default:
				}
				text.setLength(0);
			}
		});
		for (Bookmark b : sent) {
			if (b.bookId == null || !b.bookId.matches("\\d+") || !b.actionType.matches("\\d+")) continue;
			try {
				Double.parseDouble(b.flag);
			} catch (NumberFormatException e) {
				b.flag = "0";
			}
			Bookmark old = mine.get(b.bookId);
			if (old == null || parseLong(b.actionTime) >= parseLong(old.actionTime)) mine.put(b.bookId, b);
		}
		Xml x = new Xml().open("books", "synctime", System.currentTimeMillis(), "syncresult", 1);
		for (Bookmark b : mine.values())
			x.open("book").el("bookid", b.bookId).el("chapterid", b.chapterId).el("flag", b.flag)
					.el("actiontype", b.actionType).el("actiontime", b.actionTime).el("chaptername", b.chapterName)
					.el("isupdate", s.book(parseOr(b.bookId, 0)) == null ? "0" : "1").close("book");
		return x.close("books").done();
	}

	static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	// ================================================================ forum

	static Response forums(Request r, Store s) {
		Xml x = new Xml().open("root");
		for (Forum f : s.forums)
			x.open("forum", "count", filter(s.posts, p -> p.forumId == f.id).size()).el("ID", f.id)
					.el("ForumName", f.name).el("ForumMsg", f.msg)
					.el("ForumImage", r.base + "img/forum/forum_icon_" + f.id + ".png").close("forum");
		return x.close("root").done();
	}

	/** A forum post as PostsXmlHandler2 reads it. */
	static void post(Xml x, Request r, Store s, Post p) {
		User u = s.user(p.userId);
		x.open("post").el("ID", p.id).el("UserName", nick(s, p.userId)).el("usernickname", nick(s, p.userId))
				.el("userid", p.userId).el("userimage", avatar(r, u)).el("PostsTitle", p.title)
				.el("PostsContent", p.content).el("Time", Store.format(p.time)).el("LastTime", Store.format(p.lastTime))
				.el("Count", p.replies.size()).el("IsTop", p.top ? "True" : "False")
				.el("IsHot", p.replies.size() >= 3 ? "True" : "False").el("IsMarrow", p.marrow ? "True" : "False")
				.close("post");
	}

	/** A board's posts: pinned first, then by last reply. */
	static Response forumPosts(Request r, Store s) {
		int forumId = r.num("fid", 0);
		List<Post> all = filter(s.posts, p -> p.forumId == forumId);
		all.sort(Comparator.comparing((Post p) -> p.top).thenComparingLong(p -> p.lastTime).reversed());
		Xml x = new Xml().open("root", "totalCount", all.size());
		for (Post p : page(all, r.num("startrecord", 1), r.num("pagecount", 10))) post(x, r, s, p);
		return x.close("root").done();
	}

	static Response onePost(Request r, Store s) {
		Post p = s.post(r.num("pid", 0));
		Xml x = new Xml().open("root", "totalCount", p == null ? 0 : 1);
		if (p != null) post(x, r, s, p);
		return x.close("root").done();
	}

	/** A post's replies, oldest first (PostsXmlHandler); UserName is the post's author. */
	static Response postReplies(Request r, Store s) {
		Post p = s.post(r.num("pid", 0));
		List<Reply> all = p == null ? new ArrayList<>() : p.replies;
		Xml x = new Xml().open("root", "totalCount", all.size());
		if (p != null) x.el("PostsID", p.id).el("UserName", nick(s, p.userId));
		for (Reply e : page(all, r.num("startrecord", 1), r.num("pagecount", 10))) {
			User u = s.user(e.userId);
			x.open("reply").el("ID", e.id).el("RUserId", e.userId).el("RUserName", u == null ? "" : u.username)
					.el("RNickName", u == null ? "" : u.nickname).el("RUserImg", avatar(r, u))
					.el("RepliesContent", e.content).el("RTime", Store.format(e.time)).close("reply");
		}
		return x.close("root").done();
	}

	static Response addPost(Request r, Store s) {
		if (r.user == null) return code(-255);
		if (r.user.muted) return code(-250);
		Forum f = s.forum(r.jnum("ForumID", 0));
		if (f == null || r.j("PostsTitle").isEmpty()) return code(2);
		s.addPost(r.user.id, f, r.j("PostsTitle"), r.j("PostsContent"), System.currentTimeMillis());
		return code(1);
	}

	/** 1 replied, 2 failed (ContentMessageHandler); the reply text travels as "RepliesCount". */
	static Response replyPost(Request r, Store s) {
		if (r.user == null) return code(-255);
		if (r.user.muted) return code(-250);
		Post p = s.post(r.jnum("PostsID", 0));
		if (p == null || r.j("RepliesCount").isEmpty()) return code(2);
		s.addPostReply(r.user.id, p, r.j("RepliesCount"), System.currentTimeMillis());
		return code(1);
	}

	// ================================================================ reports

	/** ReportUser (1, or 2 for an unknown user), SendError and SendReport (feedback text) are kept as they came. */
	static Response report(Request r, Store s, String kind) {
		Map<String, String> rec = new LinkedHashMap<>(kind.equals("SendReport") ? Map.of("text", r.text()) : Json.parse(r.text()));
		rec.put("kind", kind);
		rec.put("reporter", r.user == null ? "" : String.valueOf(r.user.id));
		rec.put("time", Store.format(System.currentTimeMillis()));
		if (kind.equals("ReportUser") && s.user(r.jnum("byreportuserid", 0)) == null) return code(2);
		s.reports.add(rec);
		// SendError's reader takes the text between the first '>' and the next '<'
		return kind.equals("ReportUser") ? code(1) : new Response("<int>1</int>");
	}

	// ================================================================ images

	/** Covers, avatars and icons are drawn from the seed's colours; uploads are served as sent. */
	static Response image(Request r, Store s) {
		String name = r.path.substring("/img/".length());
		byte[] upload = s.uploads.get(name);
		if (upload != null) return new Response(upload, "image/jpeg");
		byte[] png = images.get(name);
		if (png == null) {
			String color = "";
			int w = 96, h = 96;
			if (name.matches("cover/book_cover_\\d+\\.png")) {
				Book b = s.book(Integer.parseInt(name.replaceAll("\\D", "")));
				if (b == null) return notFound();
				color = b.color;
				w = 120;
				h = 160;
			} else if (name.startsWith("ad/")) {
				w = 480;
				h = 160;
			} else if (!name.matches("(head|forum|class)/[\\w.]+\\.png")) {
				return notFound();
			}
			png = Payloads.png(name, color, w, h);
			images.put(name, png);
		}
		return new Response(png, "image/png");
	}
}
