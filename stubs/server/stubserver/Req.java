/*
 * Parses one exchange into a Req: query-string pairs go in first, then the body by Content-Type
 * (multipart parts become params or Uploads, a JSON object or any body starting with '{' is
 * flattened to strings, anything else is read as a form), so a body key overwrites the same query
 * key; the accessors then treat missing, "" and "null" values alike as null.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as the stand-in server reads it: the parameters from the query string and from a
 * form, multipart or JSON body, and the files a multipart body carries. "" and "null" count as
 * absent.
 */
final class Req {

	/** A file part of a multipart body. */
	static final class Upload {
		final String filename;
		final String contentType;
		final byte[] bytes;

		Upload(String filename, String contentType, byte[] bytes) {
			this.filename = filename;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	final String method;
	final String path;
	final Map<String, String> params = new LinkedHashMap<>();
	final Map<String, Upload> files = new LinkedHashMap<>();

	Req(String method, String path) {
		this.method = method;
		this.path = path;
	}

	static Req read(HttpExchange ex) throws IOException {
		Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath());
		r.form(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		type = type == null ? "" : type.toLowerCase();
		if (body.length == 0) {
			return r;
		}
		if (type.startsWith("multipart/form-data")) {
			String boundary = ex.getRequestHeaders().getFirst("Content-Type").replaceAll("(?i).*boundary=", "");
			r.multipart(body, boundary.replace("\"", "").trim());
		} else if (type.contains("json") || body[0] == '{') {
			JSONObject o = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
			for (Map.Entry<String, Object> e : o.entrySet()) {
				r.params.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
			}
		} else {
			r.form(new String(body, StandardCharsets.UTF_8));
		}
		return r;
	}

	/** The value of k, or null when it is missing, "" or "null". */
	String get(String k) {
		String v = params.get(k);
		return v == null || v.isEmpty() || "null".equals(v) ? null : v;
	}

	/** The first of the keys that has a value. */
	String first(String... keys) {
		for (String k : keys) {
			if (get(k) != null) {
				return get(k);
			}
		}
		return null;
	}

	int getInt(String k, int def) {
		try {
			return get(k) == null ? def : Integer.parseInt(get(k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private void form(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private void multipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
				return;
			}
			start += 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				return;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, Math.max(headEnd + blank.length, next - 2));
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			if (name != null) {
				if (filename != null) {
					String ct = head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
					files.put(name, new Upload(filename, ct.equals(head) ? "application/octet-stream" : ct.trim(), content));
				} else {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
