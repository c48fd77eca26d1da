/*
 * Holds one form of request body, picked by the constructor used: parameter map, raw bytes,
 * HttpEntity or file, with the other fields left null.
 */
package cn.talretia.lib.module.net;

import java.io.File;

import org.apache.http.HttpEntity;

/**
 * RequestParam 用于description 要传递到目标服务器的参数
 * 
 */
public class RequestParam {
	// file for update
	private File file;
	// files then Entity
	private HttpEntity httpEntity;
	// bytes
	private byte[] bytes;
	// parameters
	private MapParam mapParams;

	public RequestParam(MapParam mapParams) {
		this.mapParams = mapParams;
	}

	public MapParam getMapParams() {
		return mapParams;
	}

	public RequestParam(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		// Map parameters win and are serialized again on each call; otherwise the raw bytes come
		// back, which are null for entity or file instances.
		return mapParams != null ? mapParams.getBytes() : bytes;
	}

	public RequestParam(HttpEntity httpEntity) {
		this.httpEntity = httpEntity;
	}

	public HttpEntity getHttpEntity() {
		return httpEntity;
	}

	public RequestParam(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
