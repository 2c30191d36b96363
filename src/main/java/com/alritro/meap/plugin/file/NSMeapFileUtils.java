/*
 * Exposes file operations to the page bridge: each public method turns its path argument into a
 * File with fileOf, works on it through java.io.File or RandomAccessFile, and answers a JSON entry
 * from getEntry, a length, a timestamp or a callback result, or throws an exception. The only
 * instance state is the activity, which supplies the package name for the temporary root and the
 * content resolver for notifyDelete. Calls need no order, since each one opens and closes whatever
 * it touches.
 */
package com.alritro.meap.plugin.file;

import android.app.Activity;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapPluginResult;
import com.alritro.meap.cordova.file.EncodingException;
import com.alritro.meap.cordova.file.FileExistsException;
import com.alritro.meap.cordova.file.InvalidModificationException;
import com.alritro.meap.cordova.file.NoModificationAllowedException;
import com.alritro.meap.cordova.file.TypeMismatchException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The file system the pages see: entries are JSON objects {isFile, isDirectory, name, fullPath};
 * paths may be given as plain paths or file:// URLs. Errors are the W3C FileError codes.
 */
public class NSMeapFileUtils {
	public static final int NOT_FOUND_ERR = 1;
	public static final int ENCODING_ERR = 5;
	public static final int NO_MODIFICATION_ALLOWED_ERR = 6;
	public static final int INVALID_MODIFICATION_ERR = 9;
	public static final int QUOTA_EXCEEDED_ERR = 10;
	public static final int TYPE_MISMATCH_ERR = 11;
	public static final int PATH_EXISTS_ERR = 12;

	/**
	 * Compared with requestFileSystem's argument; any other value makes it throw IOException.
	 */
	private static final int TEMPORARY = 0;
	private static final int PERSISTENT = 1;

	private final Activity activity;

	public NSMeapFileUtils(Activity activity) {
		this.activity = activity;
	}

	private static File fileOf(String path) {
		if (path.startsWith("file://")) {
			path = path.substring(7);
		}
		return new File(path);
	}

	/**
	 * A missing file gives isFile and isDirectory both false; fullPath resolves a relative path
	 * against the working directory.
	 */
	private static JSONObject getEntry(File file) throws JSONException {
		JSONObject entry = new JSONObject();
		entry.put("isFile", file.isFile());
		entry.put("isDirectory", file.isDirectory());
		entry.put("name", file.getName());
		entry.put("fullPath", file.getAbsolutePath());
		return entry;
	}

	private static String mimeType(String path) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(path.replace(" ", "%20"));
		// The extension is lower-cased before lookup, so "A.JPG" and "a.jpg" map alike; an unknown
		// or missing extension falls back to application/octet-stream.
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		return type == null ? "application/octet-stream" : type;
	}

	/**
	 * Answers the bytes [start, end) of the file (end < 0 or past the end: to the end) as text in the
	 * encoding (resultType 1), a data URL (-1), an ArrayBuffer (6) or a binary string (7).
	 */
	public void readFileAs(NSMeapCordovaInterface cordova, String path, int start, int end, NSMeapCallbackContext callbackContext,
			String encoding, int resultType) throws IOException {
		File file = fileOf(path);
		long length = file.length();
		// Only end is clamped. For a 100-byte file with start 10 and end -1, end becomes 100 and
		// 90 bytes are read; a start at or past end gives an empty array.
		if (end < 0 || end > length) {
			end = (int) length;
		}
		byte[] bytes = new byte[Math.max(0, end - start)];
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			in.seek(start);
			// readFully either fills the whole array or throws.
			in.readFully(bytes);
		} finally {
			in.close();
		}
		// 7 uses ISO-8859-1 so each byte becomes one char from 0 to 255, and 6 sends the raw
		// bytes. Any other value, not only -1, yields the data URL.
		if (resultType == 1) {
			callbackContext.success(new String(bytes, encoding));
		} else if (resultType == 6) {
			callbackContext.sendPluginResult(new NSMeapPluginResult(NSMeapPluginResult.Status.OK, bytes));
		} else if (resultType == 7) {
			callbackContext.success(new String(bytes, "ISO-8859-1"));
		} else {
			callbackContext.success("data:" + mimeType(path) + ";base64," + Base64.encodeToString(bytes, Base64.NO_WRAP));
		}
	}

	/** Writes the text (base64 bytes when isBinary) at the offset, cutting off what followed; returns the bytes written. */
	public long write(String path, String data, int offset, boolean isBinary) throws NoModificationAllowedException, IOException {
		if (path.startsWith("content://")) {
			throw new NoModificationAllowedException("Couldn't write to file given its content URI");
		}
		// The returned count is in bytes, so UTF-8 text "é" reports 2.
		byte[] bytes = isBinary ? Base64.decode(data, Base64.DEFAULT) : data.getBytes("UTF-8");
		RandomAccessFile out = new RandomAccessFile(fileOf(path), "rw");
		try {
			// Anything past offset is dropped even when it lies beyond the new bytes: a 10-byte
			// file written with 3 bytes at offset 4 ends at 7 bytes. An offset past the end is not
			// shortened, and the write extends the file. Mode "rw" creates a missing file.
			out.setLength(Math.min(out.length(), offset));
			out.seek(offset);
			out.write(bytes);
		} finally {
			out.close();
		}
		return bytes.length;
	}

	/** Shortens the file to size if longer; returns the resulting length. */
	public long truncateFile(String path, long size) throws NoModificationAllowedException, IOException {
		// Only the string prefix is checked, before anything is opened.
		if (path.startsWith("content://")) {
			throw new NoModificationAllowedException("Couldn't truncate file given its content URI");
		}
		RandomAccessFile raf = new RandomAccessFile(fileOf(path), "rw");
		try {
			// The file is never grown: a size above the current length leaves it as is, and that
			// length is returned. A missing path is created empty and reports 0.
			if (raf.length() > size) {
				raf.setLength(size);
			}
			return raf.length();
		} finally {
			raf.close();
		}
	}

	/** The temporary (0: the app's cache on the card) or persistent (1: the card) file system. */
	public JSONObject requestFileSystem(int type) throws IOException, JSONException {
		JSONObject fs = new JSONObject();
		File root;
		if (type == TEMPORARY) {
			fs.put("name", "temporary");
			root = new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName() + "/cache/");
			// The result of mkdirs is not checked; if creation fails, the root entry is still
			// returned with isDirectory false.
			root.mkdirs();
		} else if (type == PERSISTENT) {
			fs.put("name", "persistent");
			root = Environment.getExternalStorageDirectory();
		} else {
			throw new IOException("No filesystem of type requested");
		}
		fs.put("root", getEntry(root));
		return fs;
	}

	public JSONObject resolveLocalFileSystemURI(String url) throws IOException, JSONException {
		// Decoding comes first, so "%20" and "+" both become spaces before the checks. For "file:"
		// forms, the URL is built only so that bad syntax throws MalformedURLException.
		String decoded = URLDecoder.decode(url, "UTF-8");
		if (decoded.startsWith("file:")) {
			new URL(decoded);
		} else if (!decoded.startsWith("/")) {
			throw new MalformedURLException("Unrecognized file URL " + url);
		}
		int query = decoded.indexOf('?');
		File file = fileOf(query < 0 ? decoded : decoded.substring(0, query));
		if (!file.exists()) {
			throw new FileNotFoundException(url);
		}
		if (!file.canRead()) {
			throw new IOException("Cannot read " + url);
		}
		return getEntry(file);
	}

	/** Last modified time in ms. */
	public long getMetadata(String path) throws FileNotFoundException {
		File file = fileOf(path);
		// Checked first because File.lastModified returns 0 for a missing file.
		if (!file.exists()) {
			throw new FileNotFoundException(path);
		}
		return file.lastModified();
	}

	public JSONObject getFileMetadata(String path) throws FileNotFoundException, JSONException {
		File file = fileOf(path);
		if (!file.exists()) {
			throw new FileNotFoundException(path);
		}
		JSONObject metadata = new JSONObject();
		metadata.put("size", file.length());
		metadata.put("type", mimeType(path));
		metadata.put("name", file.getName());
		metadata.put("fullPath", file.getAbsolutePath());
		metadata.put("lastModifiedDate", file.lastModified());
		return metadata;
	}

	public JSONObject getParent(String path) throws JSONException {
		File file = fileOf(path);
		File parent = file.getParentFile();
		// getParentFile is null for "/" or a bare relative name, so such a path answers its own
		// entry.
		return getEntry(parent == null ? file : parent);
	}

	/**
	 * The file or directory name in dir (an absolute name stands alone); options {create, exclusive}.
	 */
	public JSONObject getFile(String dirPath, String name, JSONObject options, boolean directory) throws FileExistsException,
			IOException, TypeMismatchException, EncodingException, JSONException {
		if (name.contains(":")) {
			throw new EncodingException("This file has a : in its name");
		}
		// A name starting with "/" ignores dirPath entirely.
		File file = name.startsWith("/") ? new File(name) : new File(fileOf(dirPath), name);
		boolean create = options != null && options.optBoolean("create");
		if (create) {
			// exclusive matters only together with create.
			if (options.optBoolean("exclusive") && file.exists()) {
				throw new FileExistsException("create/exclusive fails");
			}
			if (directory) {
				// mkdir makes one level only, so a missing parent leaves nothing created and the
				// check below throws.
				file.mkdir();
			} else {
				file.createNewFile();
			}
			// If the entry already existed, it is returned here whatever its type, since only
			// existence is tested on this branch.
			if (!file.exists()) {
				throw new FileExistsException("create fails");
			}
		} else {
			if (!file.exists()) {
				throw new FileNotFoundException("path does not exist");
			}
			// Lookup without create throws when a directory is asked for and a file is found, or
			// the reverse.
			if (directory ? file.isFile() : file.isDirectory()) {
				throw new TypeMismatchException("path doesn't exist or is " + (directory ? "file" : "directory"));
			}
		}
		return getEntry(file);
	}

	/** Deletes a file or an empty directory. */
	public boolean remove(String path) throws InvalidModificationException {
		File file = fileOf(path);
		// list() is null for a plain file, so files go straight to delete, which reports failure
		// as false rather than throwing.
		String[] children = file.list();
		if (children != null && children.length > 0) {
			throw new InvalidModificationException("You can't delete a directory that is not empty.");
		}
		return file.delete();
	}

	/** Drops a deleted image from the media store. */
	public void notifyDelete(String path) {
		try {
			// Removes media-store image rows whose DATA column equals the absolute path; runtime
			// failures are swallowed.
			activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Images.Media.DATA + " = ?", new String[] { fileOf(path).getAbsolutePath() });
		} catch (RuntimeException e) {
			// no media store entry to remove
		}
	}

	public boolean removeRecursively(String path) {
		return deleteTree(fileOf(path));
	}

	private static boolean deleteTree(File file) {
		// Children are deleted first because File.delete fails on a non-empty directory; the first
		// failure stops the walk and leaves the rest in place.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				if (!deleteTree(child)) {
					return false;
				}
			}
		}
		return file.delete();
	}

	/** Copies or moves src into newParent under newName (null or "null": the same name). */
	public JSONObject transferTo(String src, String newParent, String newName, boolean move) throws JSONException,
			NoModificationAllowedException, IOException, InvalidModificationException, EncodingException, FileExistsException {
		if (newName != null && newName.contains(":")) {
			throw new EncodingException("Bad file name");
		}
		File source = fileOf(src);
		if (!source.exists()) {
			throw new FileNotFoundException("The source does not exist");
		}
		// The text "null" is treated like a null name, keeping the source's own name.
		File destination = new File(fileOf(newParent), newName == null || "null".equals(newName) ? source.getName() : newName);
		if (source.getAbsolutePath().equals(destination.getAbsolutePath())) {
			throw new InvalidModificationException("Can't copy a file onto itself");
		}
		if (source.isDirectory()) {
			if (destination.isFile()) {
				throw new InvalidModificationException("Can't copy a directory over a file");
			}
			// The trailing "/" keeps siblings apart: "/a/bc" is not taken to be inside "/a/b", but
			// "/a/b/c" is.
			if ((destination.getAbsolutePath() + "/").startsWith(source.getAbsolutePath() + "/")) {
				throw new InvalidModificationException("Can't copy a directory into itself");
			}
		} else if (destination.isDirectory()) {
			throw new InvalidModificationException("Can't copy a file over a directory");
		}
		if (move) {
			// Moving onto an existing directory deletes that directory tree first.
			if (destination.isDirectory() && !deleteTree(destination)) {
				throw new NoModificationAllowedException("Couldn't replace " + destination);
			}
			// When renameTo returns false, the move falls back to a copy followed by deleting the
			// source.
			if (!source.renameTo(destination)) {
				copy(source, destination);
				if (!deleteTree(source)) {
					throw new NoModificationAllowedException("Couldn't remove " + source);
				}
			}
		} else {
			copy(source, destination);
		}
		return getEntry(destination);
	}

	private static void copy(File source, File destination) throws IOException, FileExistsException {
		if (source.isDirectory()) {
			// An existing destination directory is merged into; files already in it with the same
			// names are overwritten.
			if (!destination.exists() && !destination.mkdir()) {
				throw new FileExistsException("Couldn't create " + destination);
			}
			for (File child : source.listFiles()) {
				copy(child, new File(destination, child.getName()));
			}
			return;
		}
		InputStream in = new FileInputStream(source);
		OutputStream out;
		try {
			// If opening the output fails, the input stream is closed before the exception is
			// rethrown.
			out = new FileOutputStream(destination);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	public JSONArray readEntries(String path) throws FileNotFoundException, JSONException {
		File dir = fileOf(path);
		if (!dir.exists()) {
			throw new FileNotFoundException(path);
		}
		JSONArray entries = new JSONArray();
		// listFiles is null for a plain file, so such a path answers an empty array.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				entries.put(getEntry(child));
			}
		}
		return entries;
	}
}
