/*
 * Exercises two encrypted-storage plugins over the bridge: one keyed by a password set once with a
 * lifetime in seconds, the other taking the password with every save and get. Each save answers an
 * id that later get, decrypt and delete calls must pass back. The file tests write a real file in
 * the app's files folder, let the plugin take it, and check that restoring puts the same bytes
 * back at the same path.
 */
package com.alritro.meap.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.alritro.meap.cordova.BridgeTestBase;
import com.alritro.meap.core.NSMeapSdk;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/** Encrypted storage of texts and files, as the page calls it. */
public class EncryptPluginsTest extends BridgeTestBase {

	/**
	 * Initialises the SDK with the test activity's application before every test.
	 */
	@Before
	public void initSdk() {
		NSMeapSdk.init(activity.getApplication());
	}

	/**
	 * Writes the text to a file under the activity's files folder and returns it; the file's path
	 * is what the plugins take.
	 */
	private File file(String name, String text) throws Exception {
		File f = new File(activity.getFilesDir(), name);
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	@Test
	public void dataEncryptKeepsTextsAndFilesWhileThePasswordLasts() throws Exception {
		// The password is set with a 2 second lifetime, so everything up to the sleep must finish
		// inside it.
		assertEquals(ok("\"设置密码成功\""), call("NSMeapDataEncryptPlugin", "set_pass", "[\"pw\",2]"));
		String id = (String) message(call("NSMeapDataEncryptPlugin", "en_string", "[\"hello\"]"));
		assertEquals(ok("\"hello\""), call("NSMeapDataEncryptPlugin", "de_string", "[\"" + id + "\"]"));
		File f = file("card.txt", "card 1234");
		String fileId = (String) message(call("NSMeapDataEncryptPlugin", "en_file", "[\"" + f + "\"]"));
		// Deleting the plain file first shows that de_file recreates it from the encrypted copy
		// and answers its original path.
		f.delete();
		assertEquals(f.getPath(), message(call("NSMeapDataEncryptPlugin", "de_file", "[\"" + fileId + "\"]")));
		assertEquals("card 1234", new String(Files.readAllBytes(f.toPath())));
		assertEquals(ok("\"delete encrypt data success\""), call("NSMeapDataEncryptPlugin", "delete_data", "[\"" + fileId + "\"]"));
		// A second delete of the same id fails, which shows that the first one removed the entry.
		assertEquals(error("\"delete encrypt data failure\""), call("NSMeapDataEncryptPlugin", "delete_data", "[\"" + fileId + "\"]"));
		assertEquals(error("\"invalidate action\""), call("NSMeapDataEncryptPlugin", "en_int", "[]"));
		// 2.1 s passes the 2 s lifetime, so decrypting the string now answers status 9 with a
		// message about the validity period.
		Thread.sleep(2100);
		String expired = call("NSMeapDataEncryptPlugin", "de_string", "[\"" + id + "\"]");
		assertTrue(expired, expired.startsWith("false,9,") && expired.contains("有效期"));
	}

	@Test
	public void saveDataEncryptAnswersCodes() throws Exception {
		// saveString takes the password, the text and a 60 s lifetime, and answers an id.
		String id = (String) message(call("NSMeapSaveDataEncryptPlugin", "saveString", "[\"pw2\",\"hello\",60]"));
		assertEquals(ok("\"hello\""), call("NSMeapSaveDataEncryptPlugin", "getString", "[\"pw2\",\"" + id + "\"]"));
		// An unknown id answers error 0.
		assertEquals(error("0"), call("NSMeapSaveDataEncryptPlugin", "getString", "[\"pw2\",\"none\"]"));
		File f = file("bill.txt", "bill");
		String fileId = (String) message(call("NSMeapSaveDataEncryptPlugin", "saveFile", "[\"pw2\",\"" + f + "\",60]"));
		// getFile takes the id and an empty second argument here and answers the file's path.
		assertEquals(f.getPath(), message(call("NSMeapSaveDataEncryptPlugin", "getFile", "[\"" + fileId + "\",\"\"]")));
		assertEquals(ok("\"success\""), call("NSMeapSaveDataEncryptPlugin", "clearAll", "[\"" + fileId + "\",\"\"]"));
		// After clearAll, the same call answers error 2.
		assertEquals(error("2"), call("NSMeapSaveDataEncryptPlugin", "clearAll", "[\"" + fileId + "\",\"\"]"));
		// setPassword succeeds with the stored password and a numeric lifetime; a different
		// password gives error 1, and a lifetime that is not a number gives error 0.
		assertEquals(ok("\"success\""), call("NSMeapSaveDataEncryptPlugin", "setPassword", "[\"pw2\",\"60\"]"));
		assertEquals(error("1"), call("NSMeapSaveDataEncryptPlugin", "setPassword", "[\"other\",\"60\"]"));
		assertEquals(error("0"), call("NSMeapSaveDataEncryptPlugin", "setPassword", "[\"pw2\",\"soon\"]"));
		assertEquals("false,7,[\"INVALID_ACTION\"],false);", call("NSMeapSaveDataEncryptPlugin", "drop", "[]"));
	}

	@Test
	public void saveDataEncryptKeepsThePasswordWhenAWrongOneIsRefused() throws Exception {
		String id = (String) message(call("NSMeapSaveDataEncryptPlugin", "saveString", "[\"pw2\",\"hi\",60]"));
		// The wrong password is refused and must not replace the stored one, so the saved text
		// still decrypts with pw2.
		assertEquals(error("1"), call("NSMeapSaveDataEncryptPlugin", "setPassword", "[\"wrong\",\"60\"]"));
		assertEquals(ok("\"hi\""), call("NSMeapSaveDataEncryptPlugin", "getString", "[\"pw2\",\"" + id + "\"]"));
	}
}
