package com.norvobex.hawkwrl;

import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Multipart form body of text fields and files, on httpmime.
 */
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

	/** A missing value goes as an empty field. */
	public void addPart(String name, String value) {
		// Text fields go as UTF-8 text/plain, so non-ASCII values keep their characters.
		addPart(name, new StringBody(value == null ? "" : value,
				ContentType.create("text/plain", Charset.forName("UTF-8"))));
	}

	public void addPart(String name, String fileName, InputStream in) {
		// The stream is read only when the body is written out. It has to stay open until the
		// request is sent.
		addPart(name, new InputStreamBody(in, fileName));
	}
}
