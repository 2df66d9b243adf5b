package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.callback.StringDownloadHandler;
import com.lidroid.xutils.http.ResponseInfo;

import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Stand-in for xUtils 2's HttpUtils, written from the app's calls: send() runs the request with
 * Apache HttpClient on a background thread, the params going as a form body (on GET too), and
 * reports onStart(), then onSuccess(ResponseInfo) with the body text or onFailure(HttpException,
 * msg) on the main thread. A status of 300 or more, or an I/O error, is a failure. No cache is
 * kept.
 */
public class HttpUtils {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	// Plain http only: httpclient's TLS factory can't load beside android-all's org.apache.http
	// classes, and the backend the app talks to is plain http.
	private static final HttpClient client = HttpClients.custom()
			.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
			.build();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public HttpUtils() {
	}

	/** The GET cache expiry; there is no cache, so nothing to set. */
	public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
		return this;
	}

	/**
	 * Returns nothing here, while xUtils 2's send returns an HttpHandler for cancelling the
	 * request. onLoading progress is never reported.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		handler.post(callBack::onStart);
		executor.execute(() -> {
			try {
				HttpRequest request = new HttpRequest(method, url);
				// Params always go in the body. xUtils 2 sends a GET's params in the query string
				// instead.
				if (params != null) request.setEntity(params.getEntity());
				HttpResponse response = client.execute(request);
				StatusLine status = response.getStatusLine();
				HttpEntity entity = response.getEntity();
				if (status.getStatusCode() >= 300) {
					EntityUtils.consumeQuietly(entity);
					HttpException error = new HttpException(status.getStatusCode(), status.getReasonPhrase());
					handler.post(() -> callBack.onFailure(error, status.getReasonPhrase()));
					return;
				}
				Charset charset = entity == null ? null : ContentType.getOrDefault(entity).getCharset();
				@SuppressWarnings("unchecked")
				T body = (T) new StringDownloadHandler().handleEntity(entity, null, charset == null ? "UTF-8" : charset.name());
				handler.post(() -> callBack.onSuccess(new ResponseInfo<T>(body)));
			} catch (Exception ex) {
				handler.post(() -> callBack.onFailure(new HttpException(ex), ex.getMessage()));
			}
		});
	}
}
