// Stand-in for afinal's FinalHttp (afinal is not served by any registry): real HTTP GET, POST (form or
// multipart with files) and file download through java.net.HttpURLConnection on background threads;
// the callbacks (onStart, onLoading, onSuccess, onFailure) are delivered on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.HttpCallback;
import unnamed.ProgressCallback;
import unnamed.RequestParams;

public class FinalHttp {

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	private static final String CHARSET = "UTF-8";
	private static final Pattern CHARSET_PATTERN = Pattern.compile("charset=([^;\\s]+)",
			Pattern.CASE_INSENSITIVE);

	private static final ExecutorService executor = Executors.newFixedThreadPool(5,
			new ThreadFactory() {
				private int count;

				@Override
				public synchronized Thread newThread(Runnable r) {
					Thread t = new Thread(r, "FinalHttp #" + (++count));
					t.setDaemon(true);
					return t;
				}
			});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public FinalHttp() {
	}

	/** GET：参数接在地址后 */
	public void get(final String url, final RequestParams params,
			final HttpCallback<String> callback) {
		start(callback, new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					String query = params == null ? "" : params.getParamString();
					String fullUrl = url;
					if (query.length() > 0)
						fullUrl = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
					conn = open(fullUrl);
					conn.setRequestMethod("GET");
					deliverText(conn, callback);
				} catch (Throwable e) {
					failure(callback, e, 0, e.toString());
				} finally {
					if (conn != null)
						conn.disconnect();
				}
			}
		});
	}

	/** POST：没有文件时为表单，有文件时为 multipart/form-data */
	public void post(final String url, final RequestParams params,
			final HttpCallback<String> callback) {
		start(callback, new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(url);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					if (params != null && !params.getFileParams().isEmpty()) {
						writeMultipart(conn, params);
					} else {
						byte[] body = (params == null ? "" : params.getParamString()).getBytes(CHARSET);
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded; charset=" + CHARSET);
						conn.setFixedLengthStreamingMode(body.length);
						OutputStream out = conn.getOutputStream();
						try {
							out.write(body);
						} finally {
							out.close();
						}
					}
					deliverText(conn, callback);
				} catch (Throwable e) {
					failure(callback, e, 0, e.toString());
				} finally {
					if (conn != null)
						conn.disconnect();
				}
			}
		});
	}

	/** 下载文件到 target，进度通过 onLoading 通知，成功时 onSuccess 收到该文件 */
	public void download(final String url, final String target,
			final ProgressCallback<File> callback) {
		start(callback, new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				File file = new File(target);
				try {
					conn = open(url);
					conn.setRequestMethod("GET");
					int code = conn.getResponseCode();
					if (code < 200 || code >= 300) {
						failure(callback, new IOException("HTTP " + code), code,
								conn.getResponseMessage());
						return;
					}
					File dir = file.getAbsoluteFile().getParentFile();
					if (dir != null && !dir.isDirectory())
						dir.mkdirs();
					final long total = conn.getContentLength();
					long current = 0;
					long lastReport = 0;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							current += n;
							long now = System.currentTimeMillis();
							if (callback != null && now - lastReport >= 500) {
								lastReport = now;
								loading(callback, total, current);
							}
						}
					} finally {
						out.close();
						in.close();
					}
					if (callback != null) {
						loading(callback, total < 0 ? current : total, current);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess(new File(target));
							}
						});
					}
				} catch (Throwable e) {
					file.delete();
					failure(callback, e, 0, e.toString());
				} finally {
					if (conn != null)
						conn.disconnect();
				}
			}
		});
	}

	private void start(final HttpCallback<?> callback, Runnable task) {
		if (callback != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onStart();
				}
			});
		}
		executor.execute(task);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		conn.setRequestProperty("Accept-Charset", CHARSET);
		return conn;
	}

	/** 读取响应：2xx 交给 onSuccess，其他状态码交给 onFailure */
	private void deliverText(HttpURLConnection conn, final HttpCallback<String> callback)
			throws IOException {
		int code = conn.getResponseCode();
		String charset = CHARSET;
		String contentType = conn.getContentType();
		if (contentType != null) {
			Matcher m = CHARSET_PATTERN.matcher(contentType);
			if (m.find())
				charset = m.group(1).replace("\"", "");
		}
		if (code >= 200 && code < 300) {
			final String body = readAll(conn.getInputStream(), charset);
			if (callback != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(body);
					}
				});
			}
		} else {
			String message = conn.getResponseMessage();
			failure(callback, new IOException("HTTP " + code + " " + message), code,
					message == null ? "HTTP " + code : message);
		}
	}

	private void failure(final HttpCallback<?> callback, final Throwable t, final int errorNo,
			final String msg) {
		if (callback == null)
			return;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(t, errorNo, msg);
			}
		});
	}

	private void loading(final ProgressCallback<?> callback, final long count, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onLoading(count, current);
			}
		});
	}

	private static String readAll(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				bytes.write(buf, 0, n);
			return bytes.toString(charset);
		} finally {
			in.close();
		}
	}

	private static void writeMultipart(HttpURLConnection conn, RequestParams params)
			throws IOException {
		String boundary = "----FinalHttp" + UUID.randomUUID().toString().replace("-", "");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setChunkedStreamingMode(8192);
		OutputStream out = conn.getOutputStream();
		try {
			for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
				out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
				out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n")
						.getBytes(CHARSET));
				out.write(("Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n")
						.getBytes(CHARSET));
				out.write(entry.getValue().getBytes(CHARSET));
				out.write("\r\n".getBytes(CHARSET));
			}
			for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
				File file = entry.getValue();
				out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
				out.write(("Content-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"; filename=\"" + file.getName() + "\"\r\n").getBytes(CHARSET));
				out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes(CHARSET));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1)
						out.write(buf, 0, n);
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes(CHARSET));
			}
			out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		} finally {
			out.close();
		}
	}
}
