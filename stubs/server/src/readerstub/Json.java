// Stand-in for the app's server, written from the client's calls: reads the flat JSON objects that
// the client posts (org.json's JSONObject.toString()) into a map of strings.
package readerstub;

import java.util.LinkedHashMap;
import java.util.Map;

final class Json {
	private final String s;
	private int pos;

	private Json(String s) {
		this.s = s;
	}

	/** Top-level members of a JSON object, every value as text (nested values keep their JSON text). */
	static Map<String, String> parse(String text) {
		Map<String, String> map = new LinkedHashMap<>();
		if (text == null) return map;
		Json p = new Json(text.trim());
		try {
			p.skip();
			if (p.pos >= p.s.length() || p.s.charAt(p.pos) != '{') return map;
			p.pos++;
			p.skip();
			if (p.peek() == '}') return map;
			while (true) {
				p.skip();
				String key = p.string();
				p.skip();
				p.expect(':');
				p.skip();
				map.put(key, p.value());
				p.skip();
				char c = p.s.charAt(p.pos++);
				if (c == '}') break;
				if (c != ',') throw new IllegalArgumentException("bad JSON at " + p.pos);
			}
		} catch (RuntimeException e) {
			// a broken body counts as the members read so far
		}
		return map;
	}

	private char peek() {
		return s.charAt(pos);
	}

	private void expect(char c) {
		if (s.charAt(pos++) != c) throw new IllegalArgumentException("expected " + c);
	}

	private void skip() {
		while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
	}

	private String value() {
		char c = peek();
		if (c == '"') return string();
		int start = pos;
		if (c == '{' || c == '[') {
			int depth = 0;
			boolean inString = false;
			for (; pos < s.length(); pos++) {
				char d = s.charAt(pos);
				if (inString) {
					if (d == '\\') pos++;
					else if (d == '"') inString = false;
				} else if (d == '"') inString = true;
				else if (d == '{' || d == '[') depth++;
				else if ((d == '}' || d == ']') && --depth == 0) {
					pos++;
					break;
				}
			}
			return s.substring(start, pos);
		}
		while (pos < s.length() && ",}".indexOf(s.charAt(pos)) < 0) pos++;
		String v = s.substring(start, pos).trim();
		return v.equals("null") ? null : v;
	}

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		while (true) {
			char c = s.charAt(pos++);
			if (c == '"') return b.toString();
			if (c != '\\') {
				b.append(c);
				continue;
			}
			char e = s.charAt(pos++);
			switch (e) {
			case 'n': b.append('\n'); break;
			case 'r': b.append('\r'); break;
			case 't': b.append('\t'); break;
			case 'b': b.append('\b'); break;
			case 'f': b.append('\f'); break;
			case 'u':
				b.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
				pos += 4;
				break;
			default: b.append(e);
			}
		}
	}
}
