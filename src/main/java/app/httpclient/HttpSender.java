/*
 * Sends a POST request to a list of candidate host entries, retrying and following redirects, and
 * files a report for each attempt. buildRequest turns a URL and body into RequestData. doRequest
 * stamps the start time and hands that request to sendWithRetry. Each attempt in sendWithRetry
 * builds the target URL, takes the shared client from getHttpClient, runs the request, and maps
 * the HTTP status or the exception to a result code. The one DefaultHttpClient field is created on
 * first use and then kept, while its timeouts are set again on every call from HttpConfig's
 * network quality.
 */
package app.httpclient;

import android.text.TextUtils;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.ApacheHttpClientInstrumentation;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

@Instrumented
public final class HttpSender 
{    

	/**
	 * Built lazily by getHttpClient and reused by later requests, so the scheme setup chosen for
	 * the first request (HTTPS or plain) stays for all later ones.
	 */
	private DefaultHttpClient httpClient = null;
	
	/**
	 * Any Throwable, including a ClassCastException when requestObj is not a RequestData, becomes
	 * a result with code -19. The startTime set here is the base for maxElapsedMs and totalTime in
	 * sendWithRetry.
	 */
	public final ResponseResult doRequest(RequestBase requestObj)
	{

		SendResult result;
		try {

			RequestData request = (RequestData)requestObj;
			request.startTime = System.currentTimeMillis();
			new StringBuilder("doRequest... key:").append(requestObj.getKey());
			Logger.d();

			result = sendWithRetry(request);
			long costTime = System.currentTimeMillis() - request.startTime;
			new StringBuilder("endRequest... key:").append(requestObj.getKey()).append("costTime: ").append(costTime);
			Logger.d();
	    } catch (Throwable throwable) {

            result = new SendResult();
            result.code = -19;
        }
		 
		return result;
	}
	
	public static RequestBase buildRequest(String url,byte[] body) throws RequestException
	{
		
		try {
			URL url1 = new URL(UrlUtil.normalize(url));
			int ports[] = {url1.getPort()};
			RequestData req = new RequestData(url1.getHost(), ports);
			if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("https://")) {
				req.useHttps = true;
			} 
			req.path = url1.getFile();
			req.body = body;
			return req;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new RequestException("url format error:" + url);
		}

	}
	
	/**
	 * Redirects are turned off in the client because sendWithRetry handles 3xx responses itself.
	 * For HTTPS the client uses a TrustSocketFactory over an empty keystore with strict hostname
	 * checks, and registers https on 443 and http on 80 in a thread-safe connection manager. If
	 * that setup throws, the field is reset to null.
	 */
	private DefaultHttpClient getHttpClient(RequestData requestData)
	{
		int soTimeout = 5;
		int connectTimeout = 15;
		if (httpClient == null) {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpClientParams.setRedirecting(httpParams, false);
		    httpClient = new DefaultHttpClient(httpParams);
		    if (requestData.useHttps) {
		    	
		    	 try {	
		    	        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		    	        trustStore.load(null, null);

		    	        SSLSocketFactory sf = new TrustSocketFactory(trustStore,requestData.host);
		    	        sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

		    	        SchemeRegistry registry = new SchemeRegistry();
		    	        registry.register(new Scheme("https", sf, 443));
		    	        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));      
		    	        ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(httpParams, registry);
		    	        httpClient =  new DefaultHttpClient(ccm, httpParams);
		    	    } catch (Exception e) {
		    	    	e.printStackTrace();
		    	    	httpClient = null;
		    	    }
		    	} else {
		    		httpClient = new DefaultHttpClient(httpParams);
		    	}
			
		}
		HttpConfig.apply(httpClient);
		HttpClient client = httpClient;
		// Timeouts in seconds (connect/socket): poor network 5/5, good 15/15, medium 15/10,
		// otherwise 10/20. They are multiplied by 1000 because the parameters take milliseconds.
		if (HttpConfig.isPoorNetwork()) {
			connectTimeout = 5;
		} else if (HttpConfig.isGoodNetwork()) {
			soTimeout = 15;
		} else if (HttpConfig.isMediumNetwork()) {
			soTimeout = 10;
		} else {
			soTimeout = 20;
			connectTimeout = 10;
		}
		client.getParams().setParameter("http.connection.timeout", connectTimeout * 1000);
		client.getParams().setParameter("http.socket.timeout", soTimeout * 1000);
		// Zero retries here means the loop in sendWithRetry is the only retry mechanism.
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
		try
		{
			// Wrapped in a Throwable catch so that a failure leaves the client's default
			// keep-alive behaviour in place.
			httpClient.setKeepAliveStrategy(new KeepAliveStrategy());
		} catch (Throwable th) {
		}
		return httpClient;
	}
	
	/**
	 * Attempt number retry picks host entry retry % hosts.size(). With 3 hosts and maxRetry 4,
	 * attempts 0 to 4 use hosts 0, 1, 2, 0, 1. A redirect hop does not advance retry.
	 */
	private SendResult sendWithRetry(RequestData request) {
		SendResult sendResult = new SendResult();  
		RequestPlan plan = new RequestPlan(request);
		List<HostEntry> hosts = plan.hosts;
		String cHost = plan.host;
		int lastHostIndex = hosts.size() - 1;
		int retryTimesInGroup = hosts.size();
		int retry = 0;
		boolean shouldRedirect = false;
		// Time spent before the loop, including building the RequestPlan, is reported as the host
		// query cost.
		int queryHostCostTime = (int)(System.currentTimeMillis() - request.startTime);
		String contentType = "";
		int leftRetryTimes = 0;
		String jumpUrl = "";
		boolean expired = false;

		while (retry <= request.maxRetry && !expired) {

			long retryStartTime = System.currentTimeMillis();
			boolean verbose = request.verbose;

			sendResult = new SendResult();
			ReportData report = new ReportData();
			report.hostName = cHost;
			report.queryCostTime = queryHostCostTime;
			report.planId = plan.planId;
			boolean haveBody = false;
			// The last allowed attempt is flagged as expecting a body, and so is any 200 response.
			if (retry == request.maxRetry) {
				haveBody = true;
			}
			// marks how far the attempt got; it is put into the error message
			int step = 2;
			// redirect location for the next attempt; empty moves on to the next host
			String redirectUrl = jumpUrl;
			try {
				int count = retry % retryTimesInGroup;
				// Every host entry except the last gets Host headers carrying the original host
				// name. These are put into request.headers, so they stay in place for later
				// attempts.
				if (count < lastHostIndex) {
					report.enableFallBack = true;
					request.putHeader("Host", request.host);
					request.putHeader("x-tx-host", request.host);
				}
				HostEntry newHost1 = report.accessHost = (HostEntry)hosts.get(count);
				report.requestTag = request.requestTag;
				report.useHttps = request.useHttps;
				report.maxRetry = request.maxRetry;
				// Once the elapsed time passes maxElapsedMs, this attempt goes to the last host
				// and is the final one.
				if (System.currentTimeMillis() - request.startTime > request.maxElapsedMs) {
					newHost1 = (HostEntry)hosts.get(hosts.size() - 1);
					expired = true;
					report.timeout = true;
				}
				String url;
				if (TextUtils.isEmpty(jumpUrl)) {
					if (!request.useHttps) {
						// A port of -1 means none was given. For HTTPS any explicit port is
						// replaced by 443.
						if (newHost1.port != -1) {
							url = "http://" + newHost1.address + ":" + newHost1.port;
						} else {
							url = "http://" + newHost1.address;
						}
					} else if (newHost1.port != -1) {
						url = "https://" + newHost1.address + ":443";
					} else {
						url = "https://" + newHost1.address;
					}
					String path = request.path;
					if (!TextUtils.isEmpty(path)) {
						if (path.startsWith("/")) {
							url = new StringBuilder().append(url).append(path).toString();
						} else {
							url = new StringBuilder().append(url).append("/").append(path).toString();
						}
					}
					report.url = url;
				} else {
					report.jumpUrl = jumpUrl;
					redirectUrl = null;
					url = jumpUrl;
				}
				step = 3;

				new StringBuilder("retry:").append(retry).append(",url:").append(url).append(",isJump:").append(shouldRedirect).append(",accessIP:").append(newHost1);
				Logger.i();
				HttpUriRequest httpPost = new HttpPost(url);
				Map<String, String> headerMap = new HashMap<>();
				headerMap.putAll(request.headers);
				// shouldRedirect is only ever set to true, so after the first redirect all later
				// attempts send headers through the second block. There, X-Online-Host is taken
				// from the URL being requested.
				if (headerMap.size() > 0 && !shouldRedirect) {
					for (String key : headerMap.keySet()) {
						httpPost.setHeader(key, headerMap.get(key));
					}
					if (HttpConfig.enableOnlineHost) {
						httpPost.setHeader("X-Online-Host", request.host);
					}
				}
				// The per-attempt tag joins the key and attempt number; key "k" on attempt 2 gives
				// "k-2".
				httpPost.setHeader("Halley-sdk", "sdk:" + DeviceUtil.getSdkVersion() + " key:" + request.key + "-" + retry);
				if (shouldRedirect) {
					for (String key : headerMap.keySet()) {
						httpPost.setHeader(key, headerMap.get(key));
					}
					if (HttpConfig.enableOnlineHost) {
						httpPost.setHeader("X-Online-Host", UrlUtil.hostHeader(url));
					}
				}
				byte[] postData = request.body;
				if (postData != null && postData.length > 0) {
					((HttpPost) httpPost).setEntity(new ByteArrayEntity(postData));
				}
				step = 4;
				DefaultHttpClient client = getHttpClient(request);
				step = 5;

				report.prepareTime = (int) (System.currentTimeMillis() - retryStartTime);
				long connectTime = System.currentTimeMillis();
				HttpResponse response;
				// DefaultHttpClient implements HttpClient, so the request is run through
				// ApacheHttpClientInstrumentation.execute.
				if (!(client instanceof HttpClient)) {
					response = client.execute(httpPost);
				} else {
					response = ApacheHttpClientInstrumentation.execute((HttpClient) client, httpPost);
				}

				sendResult.connectTime = (int) (System.currentTimeMillis() - connectTime);
				step = 6;
				new StringBuilder("connectTime:").append(sendResult.connectTime);
				Logger.i();
				int httpstatus = response.getStatusLine().getStatusCode();
				sendResult.response = response;
				if (response != null && response.getFirstHeader("Content-Type") != null) {
					contentType = response.getFirstHeader("Content-Type").getValue();
				}
				report.connectTime = sendResult.connectTime;
				step = 7;
				switch (httpstatus) {
					case 200: {
						// The body is read into one buffer of maxBodySize bytes. A body that fills
						// the buffer is treated as too long (-1): with maxBodySize 1024, a
						// 1024-byte body gives -1. When allocation fails the result is -8, and
						// returning from inside the try still runs the finally block, which files
						// the report.
						InputStream inputStream = response.getEntity().getContent();
						haveBody = true;
						step = 8;
						if (request.readBody) {
							int buffSize = request.maxBodySize;
							byte[] dByte;
							try {
								dByte = new byte[buffSize];
							} catch (OutOfMemoryError exp) {
								exp.printStackTrace();
								try {
									inputStream.close();
								} catch (Exception exp2) {
									exp2.printStackTrace();
								}
								sendResult.code = -8;
								report.errorMessage = "OutOfMemory buffSize:" + buffSize;
								report.readSize = buffSize;
								return sendResult;
							}
							long readStartTime = System.currentTimeMillis();
							int tOffset = 0;
							int readByte;
							for (; tOffset < buffSize; tOffset += readByte) {
								readByte = inputStream.read(dByte, tOffset, buffSize - tOffset);
								if (readByte == -1) {
									break;
								}
							}
							step = 9;
							sendResult.readTime = (int) (System.currentTimeMillis() - readStartTime);
							report.readTime = sendResult.readTime;
							report.readSize = tOffset;
							if (tOffset >= buffSize) {
								report.errorMessage = "Response data too long,size:" + tOffset;
								sendResult.code = -1;
							} else {
								try {
									sendResult.data = new byte[tOffset];
								} catch (OutOfMemoryError exp3) {
									exp3.printStackTrace();
									try {
										inputStream.close();
									} catch (Exception exp4) {
										exp4.printStackTrace();
									}
									sendResult.code = -8;
									report.errorMessage = "OutOfMemory buffSize:" + buffSize;
									return sendResult;
								}
								System.arraycopy(dByte, 0, sendResult.data, 0, tOffset);
								sendResult.code = 0;
							}
							try {
								inputStream.close();
							} catch (Exception exp5) {
								exp5.printStackTrace();
							}
						} else {
							Logger.d();
							sendResult.code = 0;
						}
						// Only a successful read returns here. A failed read falls through to
						// release the entity and try again.
						if (sendResult.code == 0) {
							report.dataResult = 0;
							return sendResult;
						}
						break;
					}
					// These statuses become the result code, and the loop moves on to the next
					// attempt.
					case 204:
					case 408:
					case 502:
					case 503:
					case 504:
						sendResult.code = httpstatus;
						break;
					// -21 marks a redirect that will be followed; the finally block files no
					// report for it. A missing Location header gives -6. When followRedirect is
					// off the result is -7, which ends the loop.
					case 301:
					case 302:
					case 303:
					case 307: {
						sendResult.code = -21;
						step = 10;
						Header headerLocation = response.getFirstHeader("location");
						if (headerLocation != null) {
							redirectUrl = headerLocation.getValue();
							Logger.d();
						}
						shouldRedirect = true;
						report.redirect = true;
						if (TextUtils.isEmpty(redirectUrl)) {
							sendResult.code = -6;
							redirectUrl = null;
							shouldRedirect = true;
							break;
						}
						if (!request.followRedirect) {
							Logger.d();
							sendResult.code = -7;
							return sendResult;
						}
						shouldRedirect = true;
						break;
					}
					default:
						sendResult.code = httpstatus;
						break;
				}
				// Consuming the entity lets the pooled connection be reused.
				releaseEntity(response);
			} catch (Exception e) {
				Logger.e();
				report.errorType = e.getClass().getSimpleName();
				// The step number in front of the stack trace shows how far the attempt got.
				report.errorMessage = step + " " + UrlUtil.getStackTraceString(e);
				int errorCode;
				if (HttpConfig.useErrorCodes()) {
					if (e instanceof ConnectTimeoutException) {
						errorCode = -10;
					} else if (e instanceof SocketTimeoutException) {
						errorCode = -11;
					} else if (e instanceof NoHttpResponseException) {
						errorCode = -13;
					} else if (e instanceof UnknownHostException) {
						errorCode = -14;
					} else if (e instanceof HttpHostConnectException) {
						errorCode = -15;
					} else if (e instanceof IllegalArgumentException) {
						errorCode = -16;
					} else if (e instanceof IllegalStateException) {
						errorCode = -22;
					} else if (e instanceof SocketException) {
						errorCode = -12;
					} else if (e instanceof SSLHandshakeException) {
						errorCode = -24;
					} else {
						errorCode = -3;
					}
				} else {
					// -4 also ends the retries in the finally block.
					errorCode = -4;
				}
				sendResult.code = errorCode;
				// Any failure whose stack trace mentions "Permission" is reported as -18, whatever
				// its type.
				if (report.errorMessage.contains("Permission")) {
					sendResult.code = -18;
				}
			} catch (Throwable th) {
				// errors other than exceptions end this attempt only
			} finally {
				// every attempt is reported; a timeout or the codes -4 and -17 end the retries
				report.retryKey = request.key + "-" + retry;
				report.retryCount = retry;
				// A redirect hop does not use up a retry. On the seventh redirect in a row the
				// attempt counts as a retry and its code becomes -5.
				if (TextUtils.isEmpty(redirectUrl)) {
					retry++;
					leftRetryTimes = 0;
				} else {
					leftRetryTimes++;
					if (leftRetryTimes > 6) {
						retry++;
						leftRetryTimes = 0;
						sendResult.code = -5;
					}
				}
				// Reports are filed only when a device id is available, and never for a redirect
				// that is about to be followed (-21).
				if (!TextUtils.isEmpty(DeviceUtil.getDeviceId()) && sendResult.code != -21) {
					sendResult.totalTime = (int)(System.currentTimeMillis() - request.startTime);
					report.resultCode = sendResult.code;
					report.contentType = contentType;
					report.totalTime = sendResult.totalTime;
					report.retryCostTime = (int) (System.currentTimeMillis() - retryStartTime);
					report.jumpUrl = redirectUrl;
					if (request.body != null) {
						report.reportPostBytes = request.body.length;
					} else {
						report.reportPostBytes = 0L;
					}
					report.haveBody = haveBody;
					// dataResult 1 marks an attempt that expected a body but did not end in code
					// 0.
					if (haveBody && report.resultCode != 0) {
						report.dataResult = 1;
					}
					report.extraData = request.extra;
					try {
						ReportManager.getInstance().report(new ReportWrapper(report));
						request.onReport(report);
						report.toString();
						report.toString();
						Logger.d();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				// An attempt that ran past the isTimeout limit ends the whole loop with its
				// result.
				boolean timeout = isTimeout(retryStartTime);
				if (sendResult.code == -4 || sendResult.code == -17 || timeout) {
					return sendResult;
				}
				// A Location value found in this attempt becomes the target of the next one.
				jumpUrl = redirectUrl;
			}

		}
		return sendResult;
   }
	
	/**
	 * Errors while consuming the entity are printed and ignored.
	 */
	private static void releaseEntity(HttpResponse response)
	{
		try {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				entity.consumeContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns true when an attempt has lasted more than 6 s on a poor network, or more than 10 s
	 * otherwise. For example, a 7 s attempt on a poor network gives true.
	 */
	private static boolean isTimeout(long startTime)
	{
		boolean timeout = true;
		if (HttpConfig.isPoorNetwork()) {
			if (System.currentTimeMillis() - startTime <= 6000L) {
				timeout = false;
			}
		} else if (HttpConfig.isGoodNetwork()) { 
			if (System.currentTimeMillis() - startTime <= 10000L) {
				timeout = false;
			}
		} else if (System.currentTimeMillis() - startTime <= 10000L) {
			timeout = false;
		}
		return timeout;
	}

}
