/*
 * Drives the file plugin's actions through the bridge against real files in the activity's files
 * folder. Each test chains actions on what earlier ones made: it writes and then reads by offsets,
 * creates a directory and a file and then copies, moves and removes them, and mounts external
 * storage to reach the space and file system queries. Error answers carry numeric codes, which the
 * asserts pin down case by case.
 */
package com.alritro.meap.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Base64;

import com.alritro.meap.cordova.BridgeTestBase;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** The file system, as the page calls it. */
public class FilePluginTest extends BridgeTestBase {

	/**
	 * Quotes a path as a JSON string so it can be spliced into a hand-built argument array.
	 */
	private String q(String s) {
		return JSONObject.quote(s);
	}

	/**
	 * Builds the argument array from plain strings and returns only the answer's message; every
	 * argument becomes a JSON string, so offsets go as "0" and "-1" here.
	 */
	private Object file(String action, String... args) throws Exception {
		return message(call("NSMeapFilePlugin", action, new JSONArray(java.util.Arrays.asList((Object[]) args)).toString()));
	}

	@Test
	public void writesReadsAndTruncates() throws Exception {
		String path = new File(activity.getFilesDir(), "a.txt").getAbsolutePath();
		assertEquals(ok("5"), call("NSMeapFilePlugin", "write", "[" + q(path) + ",\"hello\",0,false]"));
		assertEquals(ok("2"), call("NSMeapFilePlugin", "write", "[" + q("file://" + path) + ",\"p!\",3,false]"));
		assertEquals("help!", file("readAsText", path, "UTF-8", "0", "-1"));
		// The start offset is included and the end excluded, so 1 to 3 of "help!" gives "el"; an
		// end of -1 reads to the end.
		assertEquals("el", file("readAsText", path, "UTF-8", "1", "3"));
		// The data URL is cut from the raw answer: escaped slashes are undone and the second
		// quote-delimited part is the URL.
		assertEquals("data:text/plain;base64," + Base64.encodeToString("help!".getBytes(), Base64.NO_WRAP),
				call("NSMeapFilePlugin", "readAsDataURL", "[" + q(path) + ",0,5]").replace("\\/", "/").split("\"")[1]);
		JSONObject buffer = (JSONObject) message(call("NSMeapFilePlugin", "readAsArrayBuffer", "[" + q(path) + ",0,2]"));
		assertEquals("ArrayBuffer", buffer.getString("CDVType"));
		// The array buffer comes as an object tagged ArrayBuffer with Base64 data; bytes 0 to 2
		// decode to "he".
		assertEquals("he", new String(Base64.decode(buffer.getString("data"), 0)));
		assertEquals("p!", file("readAsBinaryString", path, "3", "5"));
		// Truncating to 2 answers the new length, 2.
		assertEquals(ok("2"), call("NSMeapFilePlugin", "truncate", "[" + q(path) + ",2]"));
		assertEquals(ok("true"), call("NSMeapFilePlugin", "testFileExists", "[" + q(path) + "]"));
		// Reading a missing file answers error 1.
		assertEquals(error("1"), call("NSMeapFilePlugin", "readAsText", "[" + q(path + "x") + ",\"UTF-8\",0,1]"));
	}

	@Test
	public void entriesAreMadeCopiedMovedAndRemoved() throws Exception {
		String root = activity.getFilesDir().getAbsolutePath();
		// create:true makes the directory d under the files root; its fullPath is the base for
		// every later step.
		JSONObject dir = (JSONObject) message(call("NSMeapFilePlugin", "getDirectory", "[" + q(root) + ",\"d\",{\"create\":true}]"));
		assertTrue(dir.getBoolean("isDirectory"));
		String d = dir.getString("fullPath");
		JSONObject f = (JSONObject) message(call("NSMeapFilePlugin", "getFile", "[" + q(d) + ",\"f.txt\",{\"create\":true}]"));
		assertEquals(d + "/f.txt", f.getString("fullPath"));
		// An existing file asked with exclusive:true gives error 12, a missing file without create
		// gives 1, a file asked as a directory gives 11, and a name with a colon gives 5.
		assertEquals(error("12"), call("NSMeapFilePlugin", "getFile", "[" + q(d) + ",\"f.txt\",{\"create\":true,\"exclusive\":true}]"));
		assertEquals(error("1"), call("NSMeapFilePlugin", "getFile", "[" + q(d) + ",\"none.txt\"]"));
		assertEquals(error("11"), call("NSMeapFilePlugin", "getDirectory", "[" + q(d) + ",\"f.txt\",{}]"));
		assertEquals(error("5"), call("NSMeapFilePlugin", "getFile", "[" + q(d) + ",\"a:b\",{\"create\":true}]"));
		assertEquals(d, ((JSONObject) file("getParent", d + "/f.txt")).getString("fullPath"));
		assertEquals(0, ((JSONObject) file("getFileMetadata", d + "/f.txt")).getInt("size"));
		// getMetadata answers the last-modified time as a number matching File.lastModified.
		assertEquals(new File(d, "f.txt").lastModified(), ((Number) file("getMetadata", d + "/f.txt")).longValue());
		assertEquals(d, ((JSONObject) file("resolveLocalFileSystemURI", "file://" + d)).getString("fullPath"));

		assertEquals(d + "/g.txt", ((JSONObject) file("copyTo", d + "/f.txt", d, "g.txt")).getString("fullPath"));
		// Copying to the name "null" and copying a directory into itself both give error 9.
		assertEquals(error("9"), call("NSMeapFilePlugin", "copyTo", "[" + q(d + "/f.txt") + "," + q(d) + ",\"null\"]"));
		assertEquals(error("9"), call("NSMeapFilePlugin", "copyTo", "[" + q(d) + "," + q(d) + ",\"sub\"]"));
		// Moving d to e under the root must leave no d behind.
		file("moveTo", d, root, "e");
		assertFalse(new File(d).exists());
		String e = root + "/e";
		// e holds f.txt and the copied g.txt, so it has two entries.
		assertEquals(2, ((JSONArray) file("readEntries", e)).length());
		// remove refuses a non-empty directory with error 9; removing g.txt succeeds, a second
		// remove gives 6, and removeRecursively then deletes e with its contents.
		assertEquals(error("9"), call("NSMeapFilePlugin", "remove", "[" + q(e) + "]"));
		assertEquals(ok("\"删除成功\""), call("NSMeapFilePlugin", "remove", "[" + q(e + "/g.txt") + "]"));
		assertEquals(error("6"), call("NSMeapFilePlugin", "remove", "[" + q(e + "/g.txt") + "]"));
		assertEquals(ok("\"OK\""), call("NSMeapFilePlugin", "removeRecursively", "[" + q(e) + "]"));
		assertEquals(ok("false"), call("NSMeapFilePlugin", "testDirectoryExists", "[" + q(e) + "]"));
	}

	@Test
	public void fileSystemsAndSpace() throws Exception {
		// Before external storage is mounted, the save location is missing and free space answers
		// -1.
		assertEquals(ok("false"), call("NSMeapFilePlugin", "testSaveLocationExists", "[]"));
		assertEquals(ok("-1"), call("NSMeapFilePlugin", "getFreeDiskSpace", "[]"));
		// Mounting through the Robolectric shadow flips both answers.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(ok("true"), call("NSMeapFilePlugin", "testSaveLocationExists", "[]"));
		assertTrue(((Number) message(call("NSMeapFilePlugin", "getFreeDiskSpace", "[]"))).longValue() > 0);
		// Type 1 with size 0 gives the persistent file system, whose root is a directory.
		JSONObject fs = (JSONObject) message(call("NSMeapFilePlugin", "requestFileSystem", "[1,0]"));
		assertEquals("persistent", fs.getString("name"));
		assertTrue(fs.getJSONObject("root").getBoolean("isDirectory"));
		// Asking for Long.MAX_VALUE bytes gives error 10, a type of 5 gives 9, and a non-file URI
		// gives 5.
		assertEquals(error("10"), call("NSMeapFilePlugin", "requestFileSystem", "[0," + Long.MAX_VALUE + "]"));
		assertEquals(error("9"), call("NSMeapFilePlugin", "requestFileSystem", "[5]"));
		assertEquals(error("5"), call("NSMeapFilePlugin", "resolveLocalFileSystemURI", "[\"ftp:x\"]"));
		assertEquals("false,7,[\"INVALID_ACTION\"],false);", call("NSMeapFilePlugin", "format", "[]"));
	}
}
