package com.lidroid.xutils.http.client;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * Stand-in for xUtils 2's HttpRequest: a request that carries a form body whatever its method,
 * GET included.
 */
public class HttpRequest extends HttpEntityEnclosingRequestBase {

	private final HttpMethod a;

	public HttpRequest(HttpMethod method, String url) {
		this.a = method;
		setURI(URI.create(url));
	}

	@Override
	public String getMethod() {
		return a.name();
	}

	public enum HttpMethod {
		GET, POST
	}
}
