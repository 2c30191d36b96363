/*
 * Wraps an HTTP entity so that reading its content inflates gzip data as it streams.
 */
package com.alritro.meap.core.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/** A gzip-encoded response entity read back inflated. */
public class NSMeapGzipDecompressingEntity extends HttpEntityWrapper {

	public NSMeapGzipDecompressingEntity(HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	public InputStream getContent() throws IOException {
		return new GZIPInputStream(wrappedEntity.getContent());
	}

	@Override
	public long getContentLength() {
		// The inflated size is unknown until the stream is read, so -1 (unknown) is reported
		// instead of the compressed length.
		return -1;
	}
}
