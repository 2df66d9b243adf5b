package com.lidroid.xutils.http.client;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * Stand-in for xUtils 2's HttpRequest: a request that carries a form body whatever its method,
 * GET included.
 */
public class HttpRequest extends HttpEntityEnclosingRequestBase {

	private final HttpMethod method;

	public HttpRequest(HttpMethod method, String url) {
		this.method = method;
		setURI(URI.create(url));
	}

	@Override
	public String getMethod() {
		return method.name();
	}

	public enum HttpMethod {
		/**
		 * Only two here; xUtils also has PUT, DELETE and more.
		 */
		GET, POST
	}
}
