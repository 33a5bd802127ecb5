/*
 * Wraps one DefaultHttpClient in a lazily created, process-wide instance held in a static field.
 * getOrCreate builds it once, under the class lock, with HTTP/1.1, the userAgent header, redirects
 * on, pool limits and timeouts. It also registers a thread-safe connection manager for http on
 * port 80 and https on 443 with strict hostname checking. If that setup throws, it falls back to a
 * client without the shared scheme registry. shutdownConnections shuts the pool down and clears
 * the instance so the next getOrCreate builds a fresh client. Every execute overload forwards to
 * the client and rewraps any exception in a plain Exception.
 */
package unnamed;

import android.os.Build;

import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

/**
 * http连接管理
 */
public final class HttpClientManager {

	private final DefaultHttpClient client;
	/**
	 * 此处设置请求头中的User-Agent。
	 */
	public static final String userAgent = "msp";
	/**
	 * Only getOrCreate takes the class lock. getInstance returns null until getOrCreate has run,
	 * and again after shutdownConnections.
	 */
	private static HttpClientManager instance;

	public static HttpClientManager getInstance() {
		return instance;
	}

	public static void setInstance(HttpClientManager inst) {
		instance = inst;
	}

	/**
	 * Used only by the fallback path, where DefaultHttpClient creates its own default connection
	 * manager from the params.
	 */
	private HttpClientManager(HttpParams params) {
		this.client = new DefaultHttpClient(params);
	}

	private HttpClientManager(ClientConnectionManager cm,
			HttpParams params) {
		this.client = new DefaultHttpClient(cm, params);
	}

	/**
	 * 获取或者创建一个HttpClientManager实例
	 * 
	 * @return 如果获取到当前的实例则返回该实例，否则就创建一个新的后返回
	 */
	public static synchronized HttpClientManager getOrCreate() {
		// The null check runs under the class lock, so concurrent first calls build only one
		// client.
		if (instance == null) {
			// With these values, the pool allows up to 50 connections overall and 30 per route. A
			// request waits at most 1000 ms for a free pooled connection, 20000 ms to connect, and
			// 30000 ms between incoming data before timing out.
			final HttpParams params = new BasicHttpParams();
			// HTTP protocol settings
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			// 启用过期连接检查
			HttpConnectionParams.setStaleCheckingEnabled(params, true);
			// 如果服务器返回HTTP/1.1 100 (Continue) status，必须发送一些额外的数据到服务器
			params.setBooleanParameter(
					CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
			// 为所有路由设置最大连接数
			ConnManagerParams.setMaxTotalConnections(params, 50);
			// 每个路由多线程数
			ConnManagerParams.setMaxConnectionsPerRoute(params,
					new ConnPerRouteBean(30));
			// 设置连接池等待时间
			ConnManagerParams.setTimeout(params, 1000);
			// 连接握手timeout（握手成功之前，应确保调用connect或execute方法）
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			// 数据包传输timeout
			HttpConnectionParams.setSoTimeout(params, 30000);
			// 软缓冲区大小
			HttpConnectionParams.setSocketBufferSize(params, 16384);
			// 以某种策略使用Expect: 100-Continue 握手
			HttpProtocolParams.setUseExpectContinue(params, false);
			// 自动处理重定向
			HttpClientParams.setRedirecting(params, true);
			// 不自动处理认证
			HttpClientParams.setAuthenticating(params, false);
			// 客户代理人名由message发送头(sent in the "User-Agent" header
			// field)
			HttpProtocolParams.setUserAgent(params, userAgent);
			// 注册处理HTTP和HTTPS协议的ClientConnectionOperator
			// HTTP是明文传输方式，所以连接协议工厂用标准就行了
			
			try{
				SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
				// Strict verification requires the certificate name to match the requested host,
				// with a wildcard covering only one name level.
				sslFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
				
				final Scheme httpsScheme = new Scheme("https", sslFactory , 443);
				final Scheme httpScheme = new Scheme("http", PlainSocketFactory.getSocketFactory(),
						80);
				final SchemeRegistry schemeRegistry = new SchemeRegistry();
				// Requests are routed by URL scheme through this registry, so the pooled client
				// handles only http and https.
				schemeRegistry.register(httpsScheme);
				schemeRegistry.register(httpScheme);
				// 多线程访问且使用共享一个HttpParams参数
				final ClientConnectionManager tcm = new ThreadSafeClientConnManager(
						params, schemeRegistry);
				instance = new HttpClientManager(tcm, params);
			}catch(Exception e){
				LogUtil.logException(e);
				LogUtil.error("不应该执行到的地方");
				// The fallback reuses the same params, so it keeps the same timeouts, redirect
				// setting and User-Agent.
				instance = new HttpClientManager(params);
			}
		}
		return instance;
	}

	/**
	 * Closes pooled connections whose keep-alive has expired. On API 9 and above it also closes
	 * any connection idle for more than 30 minutes.
	 */
	public void closeIdleConnections() {
		final ClientConnectionManager mgr = getConnectionManager();
		if (mgr != null) {
			// 关闭过期连接
			mgr.closeExpiredConnections();
			// 可选：关闭空闲30分钟以上的连接
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				mgr.closeIdleConnections(30, TimeUnit.MINUTES);
			}
		}
	}

	/**
	 * Clearing the instance makes the next getOrCreate build a new client. Callers still holding
	 * this object keep a client whose pool has been shut down.
	 */
	public void shutdownConnections() {
		final ClientConnectionManager mgr = getConnectionManager();
		if (mgr != null) {
			mgr.shutdown();
			setInstance(null);
		}
	}

	public HttpParams getParams() {
		return client.getParams();
	}

	public ClientConnectionManager getConnectionManager() {
		return client.getConnectionManager();
	}

	/**
	 * Each overload wraps the client's exception, so callers reach the original, such as an
	 * IOException from a timeout, through getCause().
	 */
	public HttpResponse execute(HttpUriRequest request) throws Exception {
		try {
			return client.execute(request);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	public HttpResponse execute(HttpUriRequest request, HttpContext context)
			throws Exception {
		try {
			return client.execute(request, context);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * The target supplies scheme, host and port, so the request may carry a relative URI.
	 */
	public HttpResponse execute(HttpHost target, HttpRequest request)
			throws Exception {
		try {
			return client.execute(target, request);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	public HttpResponse execute(HttpHost target, HttpRequest request,
			HttpContext context) throws Exception {
		try {
			return client.execute(target, request, context);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * Returns whatever the handler produces; in the handler forms the client consumes the response
	 * entity itself, so the connection goes back to the pool.
	 */
	public Object execute(HttpUriRequest request,
			ResponseHandler responseHandler) throws Exception {
		try {
			return client.execute(request, responseHandler);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	public Object execute(HttpUriRequest request,
			ResponseHandler responseHandler, HttpContext context)
			throws Exception {
		try {
			return client.execute(request, responseHandler, context);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	public Object execute(HttpHost target, HttpRequest request,
			ResponseHandler responseHandler) throws Exception {
		try {
			return client.execute(target, request, responseHandler);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * The context, when reused across calls, can carry per-conversation state such as cookies.
	 */
	public Object execute(HttpHost target, HttpRequest request,
			ResponseHandler responseHandler, HttpContext context)
			throws Exception {
		try {
			return client.execute(target, request, responseHandler, context);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}
}
