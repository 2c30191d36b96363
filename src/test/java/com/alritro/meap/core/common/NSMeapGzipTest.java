/*
 * Round-trips a JSON-like string with Chinese text through NSMeapGzip, and checks that empty text
 * or a null byte array gives null instead of a compressed stream.
 */
package com.alritro.meap.core.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NSMeapGzipTest {

	@Test
	public void compressedTextComesBackWhole() throws Exception {
		String text = "{\"req\":[{\"h\":[{\"u\":\"user\"}]}]} 中文";
		byte[] packed = NSMeapGzip.compressString(text, "UTF-8");
		// unCompressString returns raw bytes, so the expected value is the text encoded in the
		// same charset passed to compressString.
		assertArrayEquals(text.getBytes("UTF-8"), NSMeapGzip.unCompressString(packed));
	}

	@Test
	public void emptyTextGivesNoStream() throws Exception {
		assertNull(NSMeapGzip.compressString("", "UTF-8"));
		assertNull(NSMeapGzip.compressByte(null));
	}
}
