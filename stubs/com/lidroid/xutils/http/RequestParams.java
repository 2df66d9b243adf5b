package com.lidroid.xutils.http;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Stand-in for xUtils 2's RequestParams: addBodyParameter(name, value) adds a form body field.
 */
public class RequestParams {

	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	/** The fields, form-encoded in UTF-8; a null value is sent as the bare name. */
	public UrlEncodedFormEntity getEntity() {
		return new UrlEncodedFormEntity(bodyParams, StandardCharsets.UTF_8);
	}
}
