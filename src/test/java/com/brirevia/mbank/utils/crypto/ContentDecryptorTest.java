package com.brirevia.mbank.utils.crypto;

import static org.junit.Assert.assertEquals;

import meapserver.Crypto;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentDecryptorTest {
	/** What the server writes in each shuffle mode (odd and even spans, a span at the text's start) decrypts to the script. */
	@Test
	public void decryptsEveryShuffleModeTheServerWrites() throws Exception {
		String js = "var a='x';function f(){return a+1;}";
		int[][] posLenMode = {{0, 0, 0}, {7, 30, 0}, {0, 2, 1}, {10, 25, 1}, {0, 40, 2}, {3, 11, 2}};
		for (int[] p : posLenMode)
			assertEquals(p[0] + "/" + p[1] + "/" + p[2], js,
					ContentDecryptor.getInstance().decrypt(Crypto.encryptScript(js, p[0], p[1], p[2])));
	}
}
