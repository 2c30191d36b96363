/*
 * Installs a zipped package of web assets. installPackage shows a progress dialog that cannot be
 * dismissed and starts a WebAssetUnzipThread. descrambleZip undoes a byte swap on the zip in place
 * and then hands it to extractZip. extractZip writes each entry under the target directory and
 * skips entries whose path resolves outside it. For every ".encrypt" entry it also reads the text,
 * decrypts it through ContentDecryptor and replaces the matching JsContent row in the database.
 * The dialog and its Context are static and shared across calls.
 */
package com.brirevia.mbank.utils;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.brirevia.mbank.R;
import com.brirevia.mbank.application.MyApplication;
import com.brirevia.mbank.database.DatabaseManager;
import com.brinevik.common.security.codec.FileNameResolver;
import com.brinevik.utils.ProgressDialogFactory;
import com.brirevia.mbank.utils.crypto.ContentDecryptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class JsPackageInstaller {
	static String[] entryNames;

	/**
	 * 解压，并将 .encrypt 文件内容解密后存入数据库
	 */
	private int extractZip(String zipFileString, String outPathString)
			throws IOException, NoSuchAlgorithmException {
		File zipFile = null;
		ZipFile zipFileZip = null;
		zipFile = new File(zipFileString);
		zipFileZip = new ZipFile(zipFile);
		try {
		// A separate enumeration from the one used to peek at the first entry, so the loop below
		// still starts at the first entry.
		Enumeration<?> zipList = zipFileZip.entries();
		ZipEntry zipEntry = null;
		String szName = "";
		// 判断压缩包内是否以all目录开始，不是的话增加他
		if (zipFileZip.entries().hasMoreElements()) {
			// Only the first entry is checked: "all/index.html" keeps outPathString as it is,
			// while "index.html" makes it outPathString + "/all". The directory is created so
			// later entries can be written under it.
			zipEntry = (ZipEntry) zipFileZip.entries().nextElement();
			if (!zipEntry.toString().startsWith("all")) {
				outPathString += "/all";
			}
			File file = new File(outPathString);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		while (zipList.hasMoreElements()) {
			zipEntry = (ZipEntry) zipList.nextElement();
			szName = zipEntry.getName();

			if (zipEntry.isDirectory()) {
				String dirstr = outPathString + zipEntry.getName();
				// The name is rebuilt from its ISO-8859-1 bytes as GB2312, the same conversion
				// resolveEntryFile applies to each path segment.
				dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");

				File f = new File(dirstr);
				// Directory entries whose canonical path falls outside the output directory are
				// skipped rather than created.
				if (!f.getCanonicalPath().startsWith(
						new File(outPathString).getCanonicalPath())) {
					continue;
				}
				f.mkdir();
				continue;
			} else {
				// resolveEntryFile also creates the entry's parent directories. isWithinDirectory
				// then drops any entry whose canonical path escapes the output directory, such as
				// one with "../" segments.
				File entryFile = resolveEntryFile(outPathString, szName);
				if (!isWithinDirectory(new File(outPathString), entryFile)) {
					continue;
				}
				OutputStream os = null;
				InputStream is = null;
				os = new BufferedOutputStream(new FileOutputStream(
						entryFile));
				try {
				is = new BufferedInputStream(zipFileZip
						.getInputStream(zipEntry));
				int readLen = 0;
				byte[] buf1 = new byte[1024];

				// Raw bytes are copied in 1024-byte chunks, so the file on disk keeps its
				// encrypted form.
				while ((readLen = is.read(buf1, 0, 1024)) != -1) {
					os.write(buf1, 0, readLen);
				}
				// Encrypted entries are read a second time from the zip as text in the platform
				// default charset. readLine drops line breaks, so the concatenated jsContent is a
				// single line when it is handed to decrypt.
				if (zipEntry.getName().endsWith(".encrypt")) {
					jsContent = "";
					InputStreamReader isr = new InputStreamReader(
							zipFileZip.getInputStream(zipEntry));
					BufferedReader br = new BufferedReader(isr);
					while (true) {
						String line = "";
						line = br.readLine();
						if (line == null)
							break;
						jsContent += line;
					}
					String filename = zipEntry.getName();
					// The database key is the part after the last "/", mapped through
					// FileNameResolver.resolve. For example, "all/js/app.encrypt" gives
					// "app.encrypt" before resolving.
					int lastIndex = filename.lastIndexOf("/");
					String dbFilename = "";
					if (lastIndex > 0)
						dbFilename = filename.substring(lastIndex + 1,
								filename.length());
					String jsName = FileNameResolver.resolve(dbFilename);
					String content = ContentDecryptor.getInstance().decrypt(
							jsContent);

					SQLiteDatabase db = null;
					db = DatabaseManager.getInstance(
							MyApplication.getInstance()).getDatabase();

					// Deleting before inserting replaces any earlier row with the same JS_NAME, so
					// reinstalling leaves one row per script.
					db.delete("JsContent", "JS_NAME=?", new String[] { jsName });

					ContentValues cv = new ContentValues();
					cv.put("JS_NAME", jsName);
					cv.put("JS_CONTENT", content);
					db.insert("JsContent", null, cv);

					// The database is closed after each encrypted entry, and the next entry
					// fetches it again through getInstance.
					DatabaseManager.getInstance(MyApplication.getInstance())
							.close();
					isr.close();
					br.close();
				}
				is.close();
				} finally {
					os.close();
				}
			}
		}
		} finally {
			// The ZipFile is closed even when an entry fails; the exception still reaches the
			// caller.
			zipFileZip.close();
		}
		return 0;
	}

	private static boolean isWithinDirectory(File base, File target)
			throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// A separator is added to the base before the prefix test, so for base "/data/all" a
		// sibling "/data/all2" is rejected. The base path itself counts as inside.
		return targetPath.equals(basePath)
				|| targetPath.startsWith(basePath.endsWith(File.separator)
						? basePath : basePath + File.separator);
	}

	/**
	 * 创建一个层级的目录结构
	 */
	private static File resolveEntryFile(String cur, String entrystr) {
		// Each "/" segment is converted from ISO-8859-1 bytes to GB2312 and joined under cur, and
		// the parents are created. For example, cur "/out/all" and "js/app.encrypt" give
		// "/out/all/js/app.encrypt" and create "/out/all/js". A name without "/" is used
		// unconverted directly under cur. A failed conversion is only logged and leaves that
		// segment as it was.
		String[] names = entrystr.split("/");
		File ret = new File(cur);
		String substr = "";
		if (names.length > 1) {
			for (int index = 0; index < names.length - 1; index++) {
				substr = names[index];

				// 获取文件名后，对文件名进行转码
				try {
					substr = new String(substr.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				ret = new File(ret, substr);
			}
			if (!ret.exists())
				ret.mkdirs();
			// 最后一个文件名转码
			substr = names[names.length - 1];
			try {
				substr = new String(substr.getBytes("8859_1"), "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			ret = new File(ret, substr);
		} else if (names.length == 1) {
			substr = names[0];
			ret = new File(cur, substr);
		}

		return ret;
	}

	/**
	 * Writes the unscrambled bytes to a sibling file named by replacing ".zip" with "2.zip", moves
	 * that file over the source, then extracts the source. Any exception in the unscramble step is
	 * only printed, and extraction still runs on whatever file is then at sourcefile.
	 */
	public final void descrambleZip(String sourcefile, String targetFile)
			throws IOException, NoSuchAlgorithmException {
		FileInputStream inEncode = null;
		BufferedInputStream inBuff = null;
		FileOutputStream outEncode = null;
		BufferedOutputStream outBuff = null;
		try {
			File fChItems = new File(sourcefile);
			File fOutEncode = new File(sourcefile.replace(".zip", "2.zip"));// 移动后文件

			inEncode = new FileInputStream(fChItems);
			inBuff = new BufferedInputStream(inEncode);
			outEncode = new FileOutputStream(fOutEncode);
			outBuff = new BufferedOutputStream(outEncode);
			// 数组长度 1024
			byte[] content = new byte[1024];
			byte outContent[] = new byte[1024];
			int byteread = 0;
			int byteNum = 0;
			int position;
			while ((byteread = inBuff.read(content)) >= 0) {
				// 左右移动解密，将每两个相邻字节交换
				for (position = 1; position <= byteread; ++position) {
					// Positions are 1-based within each chunk returned by read(). At each even
					// position the two bytes before it are swapped, so "ABCD" becomes "BADC". A
					// trailing odd byte is copied as it is. The first 10 bytes of the first chunk
					// are copied unchanged, and pairing restarts at every chunk.
					if (position % 2 == 0
							&& (byteNum != 0 || position > 10))// 第一块的前10个字节不交换
					{
						// This overwrites the straight copy that the previous odd position wrote
						// at position - 2.
						outContent[position - 2] = content[position - 1];
						outContent[position - 1] = content[position - 2];
					} else {
						if (position > 0) {
							outContent[position - 1] = content[position - 1];
						}
					}
				}
				outBuff.write(outContent, 0, byteread);
				// byteNum counts chunks and is zero only for the first, which limits the 10-byte
				// exemption to the start of the file.
				++byteNum;
			}
			outBuff.flush();
			// The source is deleted and replaced by the unscrambled copy, so extractZip below
			// reads the unscrambled data under the original path.
			if (fChItems.exists()) {
				fChItems.delete();
			}
			if (fOutEncode.exists()) {
				fOutEncode.renameTo(fChItems);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			if (inEncode != null) {
				try {
					inEncode.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inBuff != null) {
				try {
					inBuff.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outEncode != null) {
				try {
					outEncode.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outBuff != null) {
				try {
					outBuff.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		extractZip(sourcefile, targetFile);
	}

	static Handler uiHandler = new WebCacheClearHandler();
	/**
	 * The dialog is rebuilt only when none exists or a different Context is passed, so repeated
	 * calls with the same Context reuse one dialog.
	 */
	static ProgressDialog progressDialog;
	static Context progressDialogContext;
	/**
	 * Holds the text of the current encrypted entry; it is reset for each one.
	 */
	String jsContent;

	public static void installPackage(final Context context, final String zipSaveFileAbsolutePath) {
		if (progressDialog == null || progressDialogContext != context) {
			context.getResources().getString(R.string.dialog_tip_title);
			progressDialog = ProgressDialogFactory.create(context);
			progressDialogContext = context;
		}
		// Neither touches outside it nor the back key close the dialog, so it stays until
		// hideProgressDialog runs.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		// Unzipping runs on its own thread, so this method returns as soon as the dialog is
		// showing.
		new WebAssetUnzipThread(context, zipSaveFileAbsolutePath).start();
	}

	static void hideProgressDialog() {
		// Does nothing if no dialog has been created yet.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
