/*
 * Builds a multipart/form-data POST body in memory from a MultipartRequestParams, and leaves
 * parsing of the reply to VJsonRequset. Text parts come first, then file parts, each in the
 * insertion order of its map, and the body ends with the closing boundary line. The boundary is
 * set once at construction, and getBodyContentType and getBody must both read this same field so
 * the header matches the body.
 */
package com.obberel.service.volleyutil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * A POST whose body is multipart/form-data: one part for each text field (UTF-8, null values left
 * out) and one for each file. The reply is read as VJsonRequset reads it.
 */
public class MultipartRequest extends VJsonRequset {

	private static final String CHARSET = "UTF-8";
	private static final String LINE_END = "\r\n";

	private final MultipartRequestParams params;
	/**
	 * The current time makes the boundary differ between requests.
	 */
	private final String boundary = "----MultipartBoundary" + System.currentTimeMillis();

	public MultipartRequest(String url, MultipartRequestParams params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// A null body is passed up because getBody is overridden here, so VJsonRequset's stored
		// body is never used.
		super(Method.POST, url, null, listener, errorListener);
		this.params = params;
	}

	public MultipartRequest(String url, MultipartRequestParams params, ResponseListener listener) {
		this(url, params, listener, listener);
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> entry : params.getStringParams().entrySet()) {
				// A null text value produces no part at all, not an empty part, just as
				// RequestParams leaves null fields out.
				if (entry.getValue() == null) {
					continue;
				}
				write(out, "--" + boundary + LINE_END);
				write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
				write(out, "Content-Type: text/plain; charset=" + CHARSET + LINE_END + LINE_END);
				// The CRLF after each value ends that part's content before the next boundary
				// line.
				write(out, entry.getValue() + LINE_END);
			}
			for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
				File file = entry.getValue();
				write(out, "--" + boundary + LINE_END);
				write(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"; filename=\"" + file.getName() + "\"" + LINE_END);
				write(out, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
				// Each file is read fully into memory, so the body grows with the file sizes. A
				// missing file raises FileNotFoundException, an IOException, which the handler
				// below rethrows unchecked.
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				write(out, LINE_END);
			}
			// The closing delimiter is the boundary followed by "--". With no fields and no files,
			// the body is this one line.
			write(out, "--" + boundary + "--" + LINE_END);
		} catch (IOException e) {
			// Volley's dispatcher turns this into a VolleyError for onErrorResponse.
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	private void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes(CHARSET));
	}
}
