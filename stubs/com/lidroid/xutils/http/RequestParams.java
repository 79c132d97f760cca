// Stand-in for xUtils 2 (not served by any registry here): form fields (multipart once a file is added) and headers.
package com.lidroid.xutils.http;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
	private final List<NameValuePair> fields = new ArrayList<NameValuePair>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public void addBodyParameter(String name, String value) {
		fields.add(new BasicNameValuePair(name, value == null ? "" : value));
	}

	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public HttpEntity getEntity() {
		if (files.isEmpty()) {
			return new UrlEncodedFormEntity(fields, StandardCharsets.UTF_8);
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(StandardCharsets.UTF_8);
		ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
		for (NameValuePair p : fields) {
			builder.addTextBody(p.getName(), p.getValue(), text);
		}
		for (Map.Entry<String, File> f : files.entrySet()) {
			builder.addBinaryBody(f.getKey(), f.getValue(), ContentType.DEFAULT_BINARY, f.getValue().getName());
		}
		return builder.build();
	}
}
