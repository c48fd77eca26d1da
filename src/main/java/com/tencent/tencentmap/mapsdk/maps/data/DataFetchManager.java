/*
 * Supplies the map SDK with one shared source of network data. Callers take a fetcher from the
 * singleton and call its GET, ranged GET or POST method, each of which returns an InputStream. A
 * fetcher passed to setFetcher replaces the built-in one for later getFetcher calls. The built-in
 * fetcher buffers whole responses for plain GET and POST, and streams ranged GETs, unzipping them
 * when the server reports gzip.
 */
package com.tencent.tencentmap.mapsdk.maps.data;

import com.albetor.sdk.instrumentation.HttpInstrumentation;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class DataFetchManager {

	private TencentMap.DataFetcher customFetcher = null;

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static DataFetchManager instance = new DataFetchManager();

	public static final DataFetchManager getInstance() {
		return instance;
	}

	// Built-in fetcher used when no custom fetcher has been set
	private TencentMap.DataFetcher defaultFetcher = new TencentMap.DataFetcher() {

		@Override
		public InputStream get(String url) throws IOException {
			InputStream response = null;
			try {
				// A null response or any exception ends with null being returned, so callers must
				// check for null instead of relying on an IOException.
				NetResponse netResponse = NetUtil.doGet(url, "androidsdk");
				if (netResponse == null) {
					return response;
				}
				response = new ByteArrayInputStream(netResponse.data);
			} catch (Exception e) {

			}
			return response;
		}

		@Override
		public InputStream get(String url, int fromPosition, int toPosition)
				throws IOException {
			URL fetchUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) (!(fetchUrl instanceof URL) ? fetchUrl.openConnection() : HttpInstrumentation.openConnection((URL) fetchUrl));
			// Times are in milliseconds: 15 s to connect and 45 s between reads.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(45000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("User-Agent", "androidsdk");
			// Both ends are inclusive, so from 0 to 99 requests 100 bytes.
			String rangeHeader = "bytes=" + fromPosition + "-" + toPosition;
			conn.setRequestProperty("Range", rangeHeader);
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.connect();
			String encoding = conn.getHeaderField("Content-Encoding");
			boolean gzip = true;
			// The match ignores case, so "GZIP" or "x-gzip" also selects decompression.
			if (encoding == null || !encoding.toLowerCase().contains("gzip")) {
				gzip = false;
			}
			InputStream in;
			if (gzip) {
				in = new GZIPInputStream(conn.getInputStream());
			} else {
				in = conn.getInputStream();
			}
			return in;
		}

		@Override
		public InputStream post(String url, byte[] data) throws IOException {
			InputStream response = null;
			try {
				NetResponse netResponse = NetUtil.doPost(url, UserAgentUtil.getUserAgent(), data, null);
				// If doPost returns null, the resulting exception is caught and null is returned.
				response = new ByteArrayInputStream(netResponse.data);
			} catch (Exception e) {

			}
			return response;
		}

	};

	public TencentMap.DataFetcher getFetcher() {

		// Calling setFetcher(null) falls back to the built-in fetcher.
		return customFetcher == null ? defaultFetcher : customFetcher;
	}

	public void setFetcher(TencentMap.DataFetcher fetcher) {
		customFetcher = fetcher;
	}

}
