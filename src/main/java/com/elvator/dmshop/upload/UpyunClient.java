/*
 * Uploads byte arrays into a bucket on a remote storage HTTP API, signing each request. A public
 * upload call roots the caller's path under the bucket with buildPath. request then opens an HTTPS
 * connection, with the URL first passed through RequestInterceptor.redirect, and sets the Date,
 * length and optional headers. It signs them with buildAuthorization, writes the body and reads
 * the reply through readResponse. The Date header must be set before signing, because the
 * signature reads it back from the connection. Any IOException becomes a null response, which
 * upload turns into false.
 */
package com.elvator.dmshop.upload;

import com.elvator.dmshop.networkrequest.RequestInterceptor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class UpyunClient {
	/**
	 * Header names and values for image processing options; getValue gives the string sent on the
	 * wire, and KEY_MAKE_DIR's value is the header name request looks for among caller headers.
	 */
	public enum ImageParam {
		KEY_X_GMKERL_TYPE("x-gmkerl-type"),
		KEY_X_GMKERL_VALUE("x-gmkerl-value"),
		KEY_X_GMKERL_QUALITY("x-gmkerl-quality"),
		KEY_X_GMKERL_UNSHARP("x-gmkerl-unsharp"),
		KEY_X_GMKERL_THUMBNAIL("x-gmkerl-thumbnail"),
		KEY_X_GMKERL_ROTATE("x-gmkerl-rotate"),
		KEY_X_GMKERL_CROP("x-gmkerl-crop"),
		KEY_X_GMKERL_EXIF_SWITCH("x-gmkerl-exif-switch"),
		KEY_MAKE_DIR("folder"),
		VALUE_FIX_MAX("fix_max"),
		VALUE_FIX_MIN("fix_min"),
		VALUE_FIX_WIDTH_OR_HEIGHT("fix_width_or_height"),
		VALUE_FIX_WIDTH("fix_width"),
		VALUE_FIX_HEIGHT("fix_height"),
		VALUE_SQUARE("square"),
		VALUE_FIX_BOTH("fix_both"),
		VALUE_FIX_SCALE("fix_scale"),
		VALUE_ROTATE_AUTO("auto"),
		VALUE_ROTATE_90("90"),
		VALUE_ROTATE_180("180"),
		VALUE_ROTATE_270("270");
		
		private final String value;
		private ImageParam(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return this.value;
		}
	}
	
	public boolean debug = false;
	/**
	 * Connect timeout in milliseconds (30 s), applied through setConnectTimeout only.
	 */
	private int timeout = 30000;
	private String host = "v0.api.upyun.com";
	/**
	 * Optional checksum and secret headers; each is sent with at most one request that has a body,
	 * then reset to null.
	 */
	private String contentMd5 = null;
	private String contentSecret = null;
	protected String bucket = null;
	protected String operator = null;
	/**
	 * MD5 hex of the password, computed once in the constructor; the raw password is not kept, and
	 * this hash is the last field of every signature string.
	 */
	protected String passwordMd5 = null;
	
	public UpyunClient(String bucket, String operator, String password) {
		this.bucket = bucket;
		this.operator = operator;
		this.passwordMd5 = md5(password);
	}

	/**
	 * Locale.US keeps day and month names in English whatever the device locale, and the zone is
	 * forced to GMT; the signature uses this exact string.
	 */
	private String formatDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(new Date());
	}
	
	/**
	 * Roots every path at /bucket: with bucket b, "x.mp3" and "/x.mp3" both become "/b/x.mp3",
	 * surrounding spaces are trimmed first, and "" gives "/b".
	 */
	private String buildPath(String path) { // 组装路径
		if(isEmpty(path)) {
			path = "/"+bucket+path;
		} else {
			path = path.trim();
			if(!path.startsWith("/")) {
				path = "/"+bucket+"/"+path;
			} else {
				path = "/"+bucket+path;
			}
		}
		return path;
	}
	
	/**
	 * Performs one signed HTTP call and returns the response text, "" for a successful HEAD or a
	 * file download, or null on any IOException, including the one readResponse throws for a
	 * status of 400 or more; a non-null file receives the body instead of it being returned.
	 */
	private String request(String method, String path, byte[] data, File file, boolean isDir,
			Map<String, String> headers) {

		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		String result = null;
		try {
			URL url = new URL(RequestInterceptor.redirect("https://"+host+path));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(timeout);
			conn.setRequestMethod(method);
			conn.setUseCaches(false);
			// Only methods that may carry a body enable output; GET, HEAD and DELETE keep doOutput
			// false so asking for an output stream cannot turn them into POST.
			if( !(method.equals("DELETE") || method.equals("HEAD") || method.equals("GET")) ) { 
				conn.setDoOutput(true);
			}
			conn.setRequestProperty("Date", formatDate());
			if(isDir) {
				conn.setRequestProperty("mkdir", "true");
			}
			// The length is part of the signature, so it must match the bytes written below: 0
			// when data is null, otherwise data.length.
			long contentLength = 0L;
			if(data == null) {
				conn.setRequestProperty("Content-Length", "0");
			} else {
				contentLength = data.length;
				conn.setRequestProperty("Content-Length", String.valueOf(data.length));
				if( !isEmpty(contentMd5)) {
					conn.setRequestProperty("Content-MD5", contentMd5);
					contentMd5 = null;
				}
				if( !isEmpty(contentSecret)) {
					conn.setRequestProperty("Content-Secret", contentSecret);
					contentSecret = null;
				}
			}
			// Must come after the Date header, because buildAuthorization reads it back from conn
			// to build the signed string.
			String sign = buildAuthorization(conn, path, contentLength);
			conn.setRequestProperty("Authorization", sign);
			boolean isUpdate = false;
			if(headers!=null && !headers.isEmpty()) {
				if(!isEmpty(headers.get(ImageParam.KEY_MAKE_DIR.getValue()))) {
					isUpdate = true;
				}
				// Caller headers are applied last, so one with the same name replaces any header
				// set above, including Authorization.
				for (Map.Entry<String, String> entry : headers.entrySet()) {
		            conn.setRequestProperty(entry.getKey(), entry.getValue());
		        }
			}
			conn.connect();
			if(data != null) { //发送二进制流
				out = conn.getOutputStream();
				out.write(data);
				out.flush();
			}
			if(isUpdate) { //带 folder 头时打开并刷新输出流
				out = conn.getOutputStream();
				out.flush();
			}
			// Without a target file the reply is read as text; for HEAD the body is skipped and
			// only the status decides the result.
			if(file==null) { //读取响应
				result = readResponse(conn, "HEAD".equals(method));
			} else { //下载文件
				result = "";
				out = new FileOutputStream(file);
				// The download is copied in 4 KB chunks until read returns -1.
				byte[] b = new byte[1024*4];
				int len = 0;
				in = conn.getInputStream();
				while((len =in.read(b)) != -1) {
					out.write(b, 0, len);
				}
			}
		} catch (IOException e) {
			if(debug) {
				e.printStackTrace();
			}
			result = null;
		} finally {
			// Streams are closed before disconnect, and disconnect runs even when closing throws.
			try {
				if(out!=null) {
					out.close();
				}
				if(in!=null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(conn!=null) {
				conn.disconnect();
			}
			
		}
		return result;
	}
	
	/**
	 * The signed string is method&path&date&length&passwordMd5, hashed with MD5 and prefixed with
	 * "UpYun operator:"; a 1000-byte PUT to /b/x.mp3 hashes
	 * "PUT&/b/x.mp3&<date>&1000&<passwordMd5>".
	 */
	private String buildAuthorization(HttpURLConnection conn, String path, long contentLength) {
		StringBuilder authString = new StringBuilder();
		authString.append(conn.getRequestMethod());
		authString.append("&");
		authString.append(path);
		authString.append("&");
		authString.append(conn.getRequestProperty("Date"));
		authString.append("&");
		authString.append(contentLength);
		authString.append("&");
		authString.append(passwordMd5);
		return "UpYun " + operator + ":" + md5(authString.toString());
	}
	
	/**
	 * Uses the error stream for status 400 and above and the normal stream otherwise, reading it
	 * fully unless HEAD; HEAD returns null on error and "" otherwise, while other methods throw an
	 * IOException carrying the error body.
	 */
	private String readResponse(HttpURLConnection conn, boolean isHead) throws IOException {
		StringBuilder sb = new StringBuilder();
		int statusCode = conn.getResponseCode();
		InputStream erris = null;
		BufferedReader reader = null;
		InputStreamReader isr = null;
		try {
			if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
				erris = conn.getErrorStream();
			} else {
				erris = conn.getInputStream();
			}
			if (!isHead) {
				isr = new InputStreamReader(erris);
				reader = new BufferedReader(isr);
				char[] buffer = new char[1024*4];
				int len=0;
				while(( len = reader.read(buffer)) != -1) {
					sb.append(buffer, 0, len);
				}
			}
			if (HttpURLConnection.HTTP_OK == statusCode
					&& (conn.getHeaderField("x-upyun-width") != null)) {
				conn.getHeaderField("x-upyun-width");
				conn.getHeaderField("x-upyun-height");
				conn.getHeaderField("x-upyun-frames");
				conn.getHeaderField("x-upyun-file-type");
			}

			if (HttpURLConnection.HTTP_OK == statusCode
					&& (conn.getHeaderField("x-upyun-file-type") != null)) {
				conn.getHeaderField("x-upyun-file-type");
				conn.getHeaderField("x-upyun-file-size");
				conn.getHeaderField("x-upyun-file-date");
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (isr != null) {
				isr.close();
			}
			if (erris != null) {
				erris.close();
			}
		}
		if (isHead) {
			if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
				return null;
			}
			return "";
		}
		if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
			throw new IOException(sb.toString());
		}
		return sb.toString();
	}
	
	private boolean isEmpty(String str) {
		return str == null || str.length()==0;
	}
	
	/**
	 * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, high nibble first; the & 0xF
	 * drops the sign bits that >> carries in for negative bytes, so 0xF0 gives "f0". Both checked
	 * exceptions reach callers as RuntimeException.
	 */
	public static String md5(String str) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex.getMessage());
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex.getMessage());
		}
		byte[] b = md.digest();
		StringBuilder sb = new StringBuilder();
		char[] lookup = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		for (int i = 0; i < b.length; i++) {
			byte b0 = b[i];
			sb.append(lookup[b0 >> 4 & 0xF]);
			sb.append(lookup[b0 & 0xF]);
		}
		return sb.toString();
	}
	
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	
	public boolean upload(String path, byte[] data) {
		return upload(path, data, false, null);
	}
	
	/**
	 * Sends a PUT to the bucket-rooted path; true means no IOException and a status below 400.
	 * isDir adds the mkdir header.
	 */
	public boolean upload(String path, byte[] data, boolean isDir , Map<String, String> headers) {
		String response = request("PUT", buildPath(path), data,  null, isDir, headers);
		return response != null;
	}
}
