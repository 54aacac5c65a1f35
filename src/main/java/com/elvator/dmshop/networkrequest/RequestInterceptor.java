package com.elvator.dmshop.networkrequest;

import com.elvator.dmshop.log.AppLog;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request to the server named by the system property "dmshop.server" (scheme, host
 * and port replaced, path and query kept), absolute URLs included; unset, URLs stay. Logs each
 * request with its answer code.
 */
public class RequestInterceptor implements Interceptor {

	public static final String SERVER_PROPERTY = "dmshop.server";

	/** The server setting, or null when unset. */
	static HttpUrl server() {
		String value = System.getProperty(SERVER_PROPERTY);
		return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
	}

	static HttpUrl redirect(HttpUrl url) {
		HttpUrl server = server();
		return server == null ? url
				: url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
	}

	/** The URL as it is to be called, for clients outside okhttp. */
	public static String redirect(String url) {
		HttpUrl parsed = HttpUrl.parse(url);
		return parsed == null ? url : redirect(parsed).toString();
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		HttpUrl url = redirect(request.url());
		if (!url.equals(request.url())) {
			request = request.newBuilder().url(url).build();
		}
		Response response = chain.proceed(request);
		AppLog.log(request.method() + " " + url + " -> " + response.code());
		return response;
	}
}
