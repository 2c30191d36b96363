/*
 * Checks that KeyboardCipher holds typed keys as a cipher text that decrypts back to them, adding
 * one layer per key. decryptTrimmed removes the last key only. Text the cipher did not produce
 * decrypts to an empty result.
 */
package com.brinevik.android.view.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardCipherTest {

    @Test
    public void layersRoundTripAndPeelOneAtATime() {
        StringBuffer cipher = new StringBuffer();
        for (String key : new String[]{"p", "@", " ", "9"}) {
            // Each call returns the buffer to pass in with the next key.
            cipher = KeyboardCipher.encryptAppend(cipher, key);
        }
        assertNotEquals("p@ 9", cipher.toString());
        assertEquals("p@ 9", KeyboardCipher.decryptText(cipher.toString()).toString());

        // Only the last key, 9, is dropped, and the space before it stays.
        StringBuffer shorter = KeyboardCipher.decryptTrimmed(cipher);
        assertEquals("p@ ", KeyboardCipher.decryptText(shorter.toString()).toString());
        StringBuffer empty = KeyboardCipher.decryptTrimmed(KeyboardCipher.encryptAppend(new StringBuffer(), "x"));
        assertEquals("", empty.toString());
    }

    @Test
    public void foreignTextDecryptsToNothing() {
        // This input was not produced by encryptAppend.
        assertEquals("", KeyboardCipher.decryptText("bm90IGEgY2lwaGVyIHRleHQgYXQgYWxs").toString());
    }
}
