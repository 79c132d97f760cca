// Stand-in for xUtils 2 (not served by any registry here): performs requests with Apache HttpClient off the main thread and answers on it.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "xutils-http");
			t.setDaemon(true);
			return t;
		}
	});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());
	private long cacheExpiry;

	public HttpUtils() {
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 15000);
	}

	/**
	 * This expiry is only stored; nothing here caches responses. In xUtils it sets how long cached
	 * responses stay valid.
	 */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		cacheExpiry = expiry;
		return this;
	}

	public HttpClient getHttpClient() {
		return client;
	}

	public HttpUtils configCookieStore(CookieStore store) {
		client.setCookieStore(store);
		return this;
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					// The method argument is never read, so every request is sent as a POST.
					// xUtils sends whichever method it is given.
					HttpResponse response = client.execute(request(url, params));
					final int status = response.getStatusLine().getStatusCode();
					final String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
					if (status / 100 == 2) {
						final ResponseInfo<String> info = new ResponseInfo<String>(body, response.getAllHeaders());
						MAIN.post(new Runnable() {
							public void run() {
								callBack.onSuccess(info);
							}
						});
					} else {
						fail(callBack, new HttpException(response.getStatusLine().toString(), null), response.getStatusLine().toString());
					}
				} catch (Exception e) {
					fail(callBack, new HttpException(e.toString(), e), e.toString());
				}
			}
		});
	}

	private static HttpPost request(String url, RequestParams params) {
		HttpPost request = new HttpPost(url);
		if (params != null) {
			request.setEntity(params.getEntity());
			for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
				request.setHeader(h.getKey(), h.getValue());
			}
		}
		return request;
	}

	private static void fail(final RequestCallBack<String> callBack, final HttpException error, final String msg) {
		MAIN.post(new Runnable() {
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
