/*
 * Checks password-guarded encrypted storage: nothing is encrypted until a password is set, strings
 * and files round-trip through returned ids, deleted data and cleared passwords are refused, a
 * password expires after its validity, and each namespace keeps its own password. Status strings
 * and exceptions are asserted step by step, so the calls in each test depend on their order.
 */
package com.alritro.meap.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.common.NSMeapFileUtil;
import com.alritro.meap.core.exception.NSMeapEnDataNotFoundException;
import com.alritro.meap.core.exception.NSMeapInvialdPasswordException;
import com.alritro.meap.core.exception.NSMeapInvialdPasswordTimeOutException;
import com.alritro.meap.core.security.impl.NSMeapEncryptDataSingleDesImpl;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NSMeapEncryptDataStorageTest {

    @Test
    public void passwordProtectsStringsAndFilesUntilCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NSMeapSdk.init(app);
        NSMeapEncryptDataSingleDesImpl storage = (NSMeapEncryptDataSingleDesImpl) NSMeapEncryptDataStorageFactory
                .getInstance().getEncrytDataInstance(app);
        // "NOPASSWORD" before any password is set and "OK" once one is in force; every call in
        // this test passes null as the namespace.
        assertEquals("NOPASSWORD", storage.isUsefulPassword());
        assertTrue(storage.updateEncryptPassword("123456", 600, null));
        assertEquals("OK", storage.isUsefulPassword());

        String id = storage.encryptString("卡号 6222", null);
        assertEquals("卡号 6222", storage.decryptString(id, null));

        File plain = new File(app.getFilesDir(), "note.txt");
        NSMeapFileUtil.writeFile(plain, "private", "UTF-8");
        // Encrypting a file removes the plain file, and decrypting writes it back to the same
        // path, which the call returns.
        String fileId = storage.encryptFile(plain.getAbsolutePath(), null);
        assertFalse(plain.exists());
        assertEquals(plain.getAbsolutePath(), storage.decryptFile(fileId, null));
        assertEquals("private", NSMeapFileUtil.readFile(plain, "UTF-8").trim());

        try {
            // The namespace already holds password 123456, so a different one is refused with an
            // exception instead of replacing it.
            storage.updateEncryptPassword("654321", 600, null);
            fail("a wrong password must be refused");
        } catch (NSMeapInvialdPasswordException expected) {
            // stored key does not match
        }
        assertTrue(storage.deleteDecryptData(id, null));
        try {
            storage.decryptString(id, null);
            fail("deleted data must be gone");
        } catch (NSMeapEnDataNotFoundException expected) {
            // removed
        }

        // Clearing returns the store to the no-password state, so encrypting afterwards is refused
        // just as before the first password.
        assertTrue(storage.clearEncryptPassword(null));
        assertEquals("NOPASSWORD", storage.isUsefulPassword());
        try {
            storage.encryptString("x", null);
            fail("no password after clearing");
        } catch (NSMeapInvialdPasswordException expected) {
            // cleared
        }
    }

    @Test
    public void expiredPasswordIsRefusedAndEachNamespaceHasItsOwn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NSMeapSdk.init(app);
        NSMeapEncryptDataStorage storage = new NSMeapEncryptDataSingleDesImpl(app);
        // Validity 0 plus the short sleep below means the bank password has expired by the next
        // call, while the mail password, set with 600, stays usable.
        storage.updateEncryptPassword("short", 0, "bank");
        storage.updateEncryptPassword("long", 600, "mail");
        Thread.sleep(5);
        try {
            storage.encryptString("x", "bank");
            fail("expired password must be refused");
        } catch (NSMeapInvialdPasswordTimeOutException expected) {
            // validity over
        }
        String id = storage.encryptString("hello", "mail");
        assertNotNull(id);
        assertEquals("hello", storage.decryptString(id, "mail"));
        try {
            // An empty password is refused even for a namespace that already has a valid one.
            storage.updateEncryptPassword("", 600, "mail");
            fail("empty password");
        } catch (NSMeapInvialdPasswordException expected) {
            // illegal password
        }
    }
}
