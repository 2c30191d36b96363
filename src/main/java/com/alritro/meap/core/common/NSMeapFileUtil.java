/*
 * Static helpers for copying, moving, deleting, reading and writing files, for measuring file
 * sizes and splitting paths, and for building Android view intents that open a file in another
 * app. Most methods print I/O errors and return null, false, zero or an empty value instead of
 * throwing. copyFile and copyDirectory throw IllegalStateException, while saveInputStream and the
 * stream overload of readFile throw IOException. openFile reads extension lists from string-array
 * resources, picks the first matching intent builder and hands the intent to SoftwareUtil. The
 * only shared state is the set of constant cache codes, which deleteDefault maps to FilePathUtil
 * directories.
 */
package com.alritro.meap.core.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.alritro.meap.core.common.utils.DataUtil;
import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.common.utils.StringUtil;
import com.alritro.meap.core.common.utils.ValidateUtil;
import com.alritro.meap.core.util.NSMeapLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;

/**
 * <p>
 * The Class NSMeapFileUtil performs operations on file objects. This class
 * contains utility methods related to File.
 */
public class NSMeapFileUtil {

    /**
     * Selector codes for deleteDefault, each picking one FilePathUtil default directory; a value
     * outside these four makes deleteDefault do nothing.
     */
    public final static int STR_CACHE = 198801;

    /**
     * Selects the default image directory in deleteDefault.
     */
    public final static int IMAGE_CACHE = 198802;

    /**
     * Selects the default database directory in deleteDefault.
     */
    public final static int DATABASE_CACHE = 198803;

    /**
     * Selects the default download directory in deleteDefault.
     */
    public final static int DOWNLOAD_CACHE = 198804;

    /**
     * Change extension.
     *
     * @param path the path
     * @param extension the extension
     * @return the string
     */
    public static String changeExtension(String path, String extension) {
        // Strips only the last dot-suffix of the final name, then appends the new one, given
        // without its dot: "/a/b.txt" with "png" gives "/a/b.png", and with "" gives "/a/b".
        String basePath = removeExtension(path);
        return (extension.length() != 0) ? StringUtil.concat(basePath, ".", extension) : basePath;
    }

    /**
     * Function to check if a string ends with strings in the list.
     *
     * @param file the file
     * @param extensions the extensions
     * @return true, if successful
     */
    public static boolean checkEndWithStringArray(String file,
                                                  String[] extensions) {
        // The file name is lower-cased but the entries are not, so only lower-case entries can
        // match. The test is a plain suffix test, so whether a leading dot is required depends on
        // how the entries are written. An empty array returns false.
        boolean isOfExtension = false;
        for (String extension : extensions) {
            if (file.toLowerCase().endsWith(extension)) {
                isOfExtension = true;
                break;
            }//end if
        }//end for
        return isOfExtension;
    }

    /**
     * Copy directory.
     *
     * @param from the from
     * @param to the to
     */
    public static void copyDirectory(File from, File to) {
        // Recursively copies the contents of from into to, keeping names; to is created first and
        // an IllegalStateException is thrown if it can't be made.
        NSMeapLogger.i("from path = " + from + " exist ? " + from.exists() + " , to path = "
                + to + " exist ? " + to.exists());
        //if folder not exist,create folder
        if (!to.exists()) {
            final boolean create = to.mkdirs();
            if (!create) {
                throw new IllegalStateException("Cannot create directory "
                        + to.getAbsolutePath());
            }
        }
        if (!to.exists()) {
            to.mkdirs();
        }
        // listFiles returns null when from is not a directory or can't be listed; that case is
        // only logged and nothing is copied.
        final File files[] = from.listFiles();
        if (files != null) {
            NSMeapLogger.i("from file list " + files.length);
            for (int i = 0; i < files.length; i++) {
                // Each child keeps its name under to. Files go through copyFile, which overwrites
                // existing targets, and subdirectories recurse, so a failure anywhere aborts the
                // rest of the copy with the exception from copyFile.
                final File temp = new File(to, files[i].getName());
                if (files[i].isFile()) {
                    copyFile(files[i], temp);
                } else {
                    copyDirectory(files[i], temp);
                }
            }
        } else {
            NSMeapLogger.e("fromFiles :: " + files);
        }
    }

    /**
     * Copy file.
     *
     * @param from the from
     * @param to the to
     */
    public static void copyFile(File from, File to) {
        try {
            // File.equals compares pathnames, so copying a path onto itself returns early instead
            // of opening the source for output, which would truncate it before it is read.
            if (from.equals(to)) {
                return;
            }
            // Missing parent directories are created; a failure becomes an IOException that the
            // outer catch wraps.
            if (!to.getParentFile().exists()) {
                if (!to.getParentFile().mkdirs()) {
                    throw new IOException("Cannot create directory "
                            + to.getParent());
                }
            }
            // Copies in 2048-byte chunks. The nested finally blocks close the output, which
            // flushes its buffer, before the input, even when a read or write fails.
            final BufferedInputStream in = new BufferedInputStream(
                    new FileInputStream(from), 2048);
            try {
                final BufferedOutputStream ou = new BufferedOutputStream(new FileOutputStream(to),
                        2048);
                try {
                    final byte[] buffer = new byte[2048];
                    int offset = -1;
                    // read returns the number of bytes placed in buffer, so only that many are
                    // written; -1 marks end of file.
                    while ((offset = in.read(buffer, 0, buffer.length)) != -1) {
                        ou.write(buffer, 0, offset);
                    }
                } finally {
                    ou.close();
                }
            } finally {
                in.close();
            }
        } catch (Exception exp) {
            // Every failure, including the missing-directory IOException, becomes an unchecked
            // IllegalStateException carrying the original cause.
            throw new IllegalStateException("Cannot copy " + from.getAbsolutePath() + " to "
                    + to.getAbsolutePath(), exp);
        }
    }

    /**
     * Creates the new file.
     *
     * @param fileBytes the file bytes
     * @param destDir the dest dir
     * @param fileName the file name
     */
    public static void createNewFile(byte[] fileBytes, String destDir,
                                     String fileName) {

        // Writes fileBytes to destDir/fileName, creating destDir when absent and replacing any
        // existing file. Errors are printed and swallowed, so the caller can't tell whether the
        // write happened.
        FileOutputStream fos = null;

        BufferedOutputStream bos = null;

        try {
            final File destination_dir = new File(destDir);

            if (!destination_dir.exists()) {
                // The mkdirs result is not checked; if it fails, opening the stream below throws
                // and the catch reports it.
                destination_dir.mkdirs();
            }

            final File new_file = new File(destDir, fileName);

            fos = new FileOutputStream(new_file);

            bos = new BufferedOutputStream(fos);

            bos.write(fileBytes);

            bos.flush();

        } catch (Exception except) {

            except.printStackTrace();

        } finally {

            // bos is closed first so that its buffered bytes are flushed before the underlying fos
            // is released.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Cut file.
     *
     * @param from the from
     * @param to the to
     */
    public static void cutFile(File from, File to) {
        // The source is deleted only after copyFile returns, so when the copy throws the source
        // stays in place; the result of delete isn't checked.
        copyFile(from, to);
        from.delete();
    }

    /**
     * Delete file or folder.
     *
     * @param file the file
     * @return true, if successful; false if the file does not exist
     */
    public static boolean delete(File file) {
        // Wraps the single file in a list and uses the list overload, so the result is false when
        // file doesn't exist and true otherwise, whether or not the deletion succeeded.
        return delete(DataUtil.getList(new File[]{file}));
    }

    /**
     * Delete file or folder.
     *
     * @param files the files
     * @return false as soon as a file does not exist, otherwise true
     */
    public static boolean delete(List<File> files) {
        // The result is false the moment an entry doesn't exist, and later entries are left
        // untouched. Otherwise it is true after the loop, whatever the individual delete calls
        // returned. An empty list gives true.
        boolean result = false;
        for (File file : files) {
            if (!file.exists()) {
                return result;
            }
            if (file.isFile()) {

                file.delete();
            } else if (file.isDirectory()) {
                // Directories are emptied depth-first through delete(File) so that the final
                // file.delete() below acts on an empty directory; a directory that still holds
                // entries is not removed.
                final File childFiles[] = file.listFiles();
                for (int i = 0; i < childFiles.length; i++) {

                    delete(childFiles[i]);

                }
            }
            // This also runs for plain files, where it repeats the delete above; its result is
            // ignored.
            file.delete();
        }
        result = true;
        return result;
    }

    /**
     * Delete file or folder.
     *
     * @param files the files
     */
    public static boolean delete(String... files) {
        // Each string becomes a File, keeping the order, so a missing path stops the deletion of
        // every path after it because of the early return in the list overload.
        final List<File> list = new ArrayList<File>();
        for (String file : files) {
            list.add(new File(file));
        }
        return delete(list);
    }

    /**
     * Delete children in a folder recursively.
     *
     * @param dir the dir
     * @return true, if successful
     */
    public static boolean deleteChildren(File dir) {
        // Deletes everything below dir depth-first and then dir itself, so the result is true only
        // when every entry and dir were removed. It stops at the first failed delete, leaving
        // entries already removed gone. It returns false without touching anything when dir can't
        // be read.
        boolean result = false;
        if (dir.canRead()) {
            final File[] files = dir.listFiles();
            for (int index = 0; index < files.length; index++) {
                if (files[index].isDirectory()) {
                    if (!deleteChildren(files[index])) {
                        return result;
                    }
                    if (!files[index].delete()) {
                        return result;
                    }
                } else if (!files[index].delete()) {
                    return result;
                }
            }
            // dir itself is deleted as well, and the outcome of that delete is what the method
            // returns.
            result = dir.delete();
        }
        return result;
    }

    /**
     * Check for matching file.
     *
     * @param path the path
     * @return true, if successful
     */
    public static boolean exists(Object... path) {
        try {
            // The parts are joined into one path by StringUtil.concat before the existence test;
            // any exception while doing so yields false.
            return new File(StringUtil.concat(path)).exists();
        } catch (final Exception e) {
        }
        return false;
    }

    /**
     * 获取音频文件的打开方式
     *
     * @param path
     * @return
     */
    public static Intent getAudioFileIntent(String path) {
        final Intent intent_Audio = new Intent("android.intent.action.VIEW");
        intent_Audio.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent_Audio.putExtra("oneshot", 0);
        intent_Audio.putExtra("configchange", 0);
        final Uri uri_Audio = Uri.fromFile(new File(path));
        intent_Audio.setDataAndType(uri_Audio, "audio/*");
        return intent_Audio;
    }

    /**
     * 获取Excel文件的打开方式
     *
     * @param path
     * @return
     */
    public static Intent getExcelFileIntent(String path) {
        final Intent intent_Excel = new Intent("android.intent.action.VIEW");
        intent_Excel.addCategory("android.intent.category.DEFAULT");
        intent_Excel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Uri uri_Excel = Uri.fromFile(new File(path));
        intent_Excel.setDataAndType(uri_Excel, "application/vnd.ms-excel");
        return intent_Excel;
    }

    /**
     * Gets the extension.
     *
     * @param file the file
     * @return The extension for a file.
     */
    public static String getExtension(File file) {
        // Takes the text after the last dot of the name only, so dots in parent directories are
        // ignored: "a.tar.gz" gives "gz", "README" gives "" and "name." gives "".
        String ext = "";
        final int index = file.getName().lastIndexOf(".");

        if (index != -1) {
            ext = file.getName().substring(index + 1);
        }

        return ext;
    }

    /**
     * Gets the extension.
     *
     * @param path the path
     * @return the extension
     */
    public static String getExtension(String path) {
        // Input that ValidateUtil.isNull rejects gives "" instead of reaching the File
        // constructor.
        return ValidateUtil.isNull(path) ? ""
                : getExtension(new File(path));
    }

    /**
     * Returns the absolute external storage root only when its state is MEDIA_MOUNTED. In any
     * other state it logs and returns null, so callers must check for null.
     */
    public static String getExternalFilePath() {
        String result = null;
        final String cardStatus = Environment.getExternalStorageState();
        if (!cardStatus.equals(Environment.MEDIA_MOUNTED)) {
            NSMeapLogger.e("TestFile",
                    "SD card is not avaiable/writeable right now.");
        } else {
            final File pathFile = Environment.getExternalStorageDirectory();
            result = pathFile.getAbsolutePath();
        }
        return result;
    }

    /**
     * Gets the file directory.
     *
     * @param path the path
     * @return the file directory
     */
    public static String getFileDirectory(String path) {
        String result = null;
        if (!ValidateUtil.isNull(path)) {
            // Splits on the platform separator: "/a/b/c.txt" gives "/a/b", and "/c.txt" gives ""
            // because the separator is at index 0. A path without a separator gives "", and a null
            // path gives null.
            final int index = path.lastIndexOf(File.separatorChar);
            result = index != -1 ? path.substring(0, index) : "";
        }
        return result;
    }

    /**
     * Counts lines as BufferedReader.readLine sees them, so a final line without a terminator
     * still counts and an empty file gives 0. An unreadable file gives 0, and a read error returns
     * the count reached so far.
     */
    public static int getFileLines(File file) {
        int readLine = 0;
        if (!file.canRead()) {
            return readLine;
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            while (bufferedReader.readLine() != null) {
                readLine++;
            }
            // Closing a BufferedReader a second time has no effect, so the close in finally only
            // matters when reading throws.
            bufferedReader.close();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return readLine;
    }

    /**
     * Gets the file name.
     *
     * @param file the file
     * @param parent the parent
     * @return the file name
     */
    public static String getFileName(File file, File parent) {
        // With a parent, drops the parent's path plus one separator character. For parent
        // "/data/app" and file "/data/app/img/a.png" the start index is 10, giving "img/a.png",
        // and 65535 is passed as the end argument to StringUtil.substring. A null file gives null
        // and a null parent gives the plain name.
        return file == null ? null
                : parent == null ? file.getName()
                : ((StringUtil.substring(file.getPath(),
                parent.getPath().length() + 1, 65535)));
    }

    /**
     * Gets the file name.
     *
     * @param path the path
     * @return the file name
     */
    public static String getFileName(String path) {
        String result = null;
        if (!ValidateUtil.isNull(path)) {
            // Returns the text after the last separator: "/a/b.txt" gives "b.txt", but "b.txt"
            // with no separator gives "" rather than the whole string. Null input gives null.
            final int index = path.lastIndexOf(File.separatorChar);
            result = index != -1 ? path.substring(index + 1) : "";
        }
        return result;
    }

    /**
     * Gets the file size.
     *
     * @param file the file
     * @return the file size
     */
    public static long getFileSize(File file) {
        long size = 0;
        // Returns 0 for a null or missing file. The length is read only after a FileInputStream
        // opens, so a file that exists but can't be opened for reading also reports 0; the stream
        // is only opened and closed.
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                size = file.length();
            } catch (final IOException ex) {
                ex.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return size;
    }

    /**
     * Gets the file size.
     *
     * @param fileName the file name
     * @return the file size
     */
    public static long getFileSize(String fileName) {
        long size = 0;
        // Same as the File overload but takes a name; a null name makes the File constructor throw
        // before the existence check.
        final File file = new File(fileName);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                size = file.length();
            } catch (final IOException ex) {
                ex.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return size;
    }

    /**
     * Gets the files.
     *
     * @param file the file
     * @return the files
     */
    public static List<File> getFiles(File file) {
        // Passes no pattern, so every regular file under file is listed.
        return getFiles(file, null);
    }

    /**
     * Gets the files.
     *
     * @param folder the folder
     * @param pattern the file name pattern
     * @return the files
     */
    public static List<File> getFiles(File folder, String pattern) {
        List<File> children;
        // Walks the tree depth-first, adding only regular files whose names satisfy
        // ValidateUtil.isRegex with pattern, or all files when ValidateUtil.isNull accepts the
        // pattern. Directories are descended into and never added themselves, and a subdirectory's
        // files are inserted at the point where the subdirectory was met.
        if (folder.isDirectory()) {
            children = new ArrayList<File>();
            final File[] files = folder.listFiles();
            // The null check covers directories that can't be listed; they contribute nothing.
            for (int index = 0; files != null && index < files.length; index++) {
                if (files[index].isFile()
                        && (ValidateUtil.isNull(pattern)
                        || ValidateUtil.isRegex(files[index].getName(), pattern))) {
                    children.add(files[index]);
                } else if (files[index].isDirectory()) {
                    children.addAll(getFiles(files[index], pattern));
                }
            }
        } else {
            // A non-directory yields the shared immutable empty list, so callers must not add to
            // it, while a directory always yields a new ArrayList.
            children = Collections.emptyList();
        }
        return children;
    }

    public static String getFriendlyFileSize(File file) {
        // Picks the largest unit whose threshold the size reaches and rounds to two decimals
        // half-up. Dividing by 1024 never throws because 1024 is a power of two, so each quotient
        // is an exact decimal. For example, 500 bytes gives 500.00 with B, and 1536 bytes gives
        // 1536/1024 = 1.5, shown as 1.50 with KB.
        final long fileSize = getFileSize(file);
        if (fileSize < 1024) {
            final String format = StringUtil.concat(BigDecimal.valueOf(fileSize).setScale(2,
                    BigDecimal.ROUND_HALF_UP), "B");
            return format;
        } else if (fileSize < (1024 * 1024)) {
            final String format = StringUtil.concat(BigDecimal.valueOf(fileSize).divide(
                    BigDecimal.valueOf(1024)).setScale(2, BigDecimal.ROUND_HALF_UP), "KB");
            return format;
        } else if (fileSize < (1024 * 1024 * 1024)) {
            final String format = StringUtil.concat(BigDecimal.valueOf(fileSize)
                    .divide(BigDecimal.valueOf(1024)).divide(BigDecimal.valueOf(1024)).setScale(2,
                            BigDecimal.ROUND_HALF_UP), "MB");
            return format;
        } else {
            final String format = StringUtil.concat(BigDecimal.valueOf(fileSize)
                    .divide(BigDecimal.valueOf(1024)).divide(BigDecimal.valueOf(1024)).divide(
                            BigDecimal.valueOf(1024))
                    .setScale(2, BigDecimal.ROUND_HALF_UP), "GB");
            return format;
        }
    }

    /**
     * 获取Html文件的打开方式
     *
     * @param path
     * @return
     */
    public static Intent getHtmlFileIntent(String path) {
        final Uri uri = Uri.parse(path).buildUpon().encodedAuthority(
                "com.android.htmlfileprovider").scheme("content").encodedPath(path)
                .build();
        final Intent intent_Html = new Intent("android.intent.action.VIEW");
        intent_Html.setDataAndType(uri, "text/html");
        return intent_Html;
    }

    /**
     * 获取图片文件的打开方式
     *
     * @param path
     * @return
     */
    public static Intent getImageFileIntent(String path) {
        // Targets any image viewer through the wildcard type; NEW_TASK lets the intent be started
        // from a context that is not an activity.
        final Intent intent_Image = new Intent("android.intent.action.VIEW");
        intent_Image.addCategory("android.intent.category.DEFAULT");
        intent_Image.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Uri uri_Image = Uri.fromFile(new File(path));
        intent_Image.setDataAndType(uri_Image, "image/*");
        return intent_Image;
    }

    /**
     * Gets the kB file size.
     *
     * @param file the file
     * @return the kB file size
     */
    public static BigDecimal getKBFileSize(File file) {
        // Exact division by 1024 followed by half-up rounding to two places: 1536 bytes gives
        // 1.50, and 1000 bytes gives 0.9765625, which rounds to 0.98.
        return BigDecimal.valueOf(getFileSize(file)).divide(
                BigDecimal.valueOf(1024)).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Gets the mB file size.
     *
     * @param file the file
     * @return the mB file size
     */
    public static BigDecimal getMBFileSize(File file) {
        // Divides the already rounded KB value, so rounding happens twice: 1572864 bytes gives
        // 1536.00 KB and then 1.50 MB. The division is exact because a two-decimal value divided
        // by a power of two always terminates.
        return getKBFileSize(file).divide(BigDecimal.valueOf(1024)).setScale(2,
                BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 获取PDF文件的打开方式
     *
     * @param path
     * @return
     */
    public static Intent getPdfFileIntent(String path) {
        // setFlags replaces any existing flags with NEW_TASK alone rather than adding to them; on
        // a freshly built intent the effect is the same as addFlags.
        final Intent intent_Pdf = new Intent(Intent.ACTION_VIEW);
        intent_Pdf.addCategory(Intent.CATEGORY_DEFAULT);
        intent_Pdf.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final Uri uri_Pdf = Uri.fromFile(new File(path));
        intent_Pdf.setDataAndType(uri_Pdf, "application/pdf");
        return intent_Pdf;
    }

    /**
     * 获取PPT文件的打开方式
     *
     * @param path
     * @return
     */
    public static Intent getPptFileIntent(String path) {
        // PowerPoint version of the shared builder shape; only the MIME type differs.
        final Intent intent_Ppt = new Intent("android.intent.action.VIEW");
        intent_Ppt.addCategory("android.intent.category.DEFAULT");
        intent_Ppt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Uri uri_Ppt = Uri.fromFile(new File(path));
        intent_Ppt.setDataAndType(uri_Ppt, "application/vnd.ms-powerpoint");
        return intent_Ppt;
    }

    /**
     * Gets the value from assets key.
     *
     * @param context the context
     * @param filePath the file path
     * @param key the key
     * @return the value from assets key
     */
    public static Object getValueFromAssetsKey(Context context, String filePath,
                                               String key) {
        // Loads the whole asset as a properties file and returns the value for key. It returns
        // null when the key is absent or the asset can't be opened or parsed. Properties.load on
        // an InputStream decodes ISO 8859-1, so other characters must be written as escapes, and
        // the finally block closes the asset stream even when load throws.
        Object value = null;

        try {
            final AssetManager manager = context.getResources().getAssets();
            final InputStream configFile = manager.open(filePath);
            final Properties informations = new Properties();
            try {
                informations.load(configFile);
            } finally {
                configFile.close();
            }
            value = informations.getProperty(key);
        } catch (final IOException e) {
            e.printStackTrace();
        }
        NSMeapLogger.i("value :: " + value);
        return value;
    }

    public static Object getValueFromFileKey(Context context, String filePath,
                                             String key) {
        // Same lookup as the asset version but on a file system path; a missing file is logged and
        // gives null.
        Object value = null;

        try {
            final File file = new File(filePath);
            if (file.exists()) {
                final FileInputStream fis = new FileInputStream(filePath);
                final Properties informations = new Properties();
                try {
                    informations.load(fis);
                } finally {
                    fis.close();
                }
                value = informations.getProperty(key);
            } else {
                NSMeapLogger.e("file doesn't exist.");
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
        NSMeapLogger.i("value :: " + value);
        return value;
    }

    /**
     * 获取视频文件的打开方式
     *
     * @param context
     * @param path
     * @return
     */
    public static Intent getVideoFileIntent(Context context, String path) {
        final Intent intent_Video = new Intent("android.intent.action.VIEW");
        intent_Video.setDataAndType(Uri.parse(path), "video/*");

        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> apps = pm.queryIntentActivities(intent_Video, 0);

        if (apps == null || apps.isEmpty()) {
            final String newPath = "file://" + path;
            intent_Video.setDataAndType(Uri.parse(newPath), "video/*");
        }

        return intent_Video;
    }

    /**
     * 获取word文件的打开方式
     *
     * @param path
     * @return
     */
    public static Intent getWordFileIntent(String path) {
        // Word documents use the same builder shape as Excel and PowerPoint, with the
        // application/msword type.
        final Intent intent_Word = new Intent("android.intent.action.VIEW");
        intent_Word.addCategory("android.intent.category.DEFAULT");
        intent_Word.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Uri uri_Word = Uri.fromFile(new File(path));
        intent_Word.setDataAndType(uri_Word, "application/msword");
        return intent_Word;
    }

    /**
     * mkdirs with the specified pathname.
     *
     * @param pathname
     */
    public static void mkdirs(String pathname) {
        // Does nothing when the path is already a directory; otherwise it creates the directory
        // with its parents. The mkdirs result is not checked, so a regular file at the path or any
        // other failure goes unreported, and only a SecurityException is logged.
        if (!new File(pathname).isDirectory()) {
            try {
                (new File(pathname)).mkdirs();
            } catch (final SecurityException e) {
                NSMeapLogger.e("can not make security direcoty");
                e.printStackTrace();
            }
        }
    }

    /**
     * Open the pointed file in the external application whith correspondent
     * format.
     *
     * @param context the context
     * @param docPath the doc path
     * @return true, if successful
     */
    public static boolean openFile(Context context, String docPath) {
        boolean isOpenSucessed = false;

        // Looks up eight string-array resources by name in the app's package. getIdentifier
        // returns 0 for a missing name, and the method then returns false before examining
        // docPath, so all eight arrays must exist.
        int identifier = context.getResources().getIdentifier(
                "fileEndingImage", "array", context.getPackageName());

        if (identifier == 0) {
            NSMeapLogger.e("error-->", "Resources is not exist");
            return isOpenSucessed;
        }

        final String[] IMAGE_EXTENSIONS = context.getResources()
                .getStringArray(identifier);
        identifier = context.getResources().getIdentifier("fileEndingWord",
                "array", context.getPackageName());

        if (identifier == 0) {
            NSMeapLogger.e("error-->", "Resources is not exist");
            return isOpenSucessed;
        }

        final String[] WORD_EXTENSIONS = context.getResources()
                .getStringArray(identifier);
        identifier = context.getResources().getIdentifier("fileEndingPdf",
                "array", context.getPackageName());

        if (identifier == 0) {
            NSMeapLogger.e("error-->", "Resources is not exist");
            return isOpenSucessed;
        }

        final String[] PDF_EXTENSIONS = context.getResources()
                .getStringArray(identifier);
        identifier = context.getResources().getIdentifier("fileEndingVideo",
                "array", context.getPackageName());

        if (identifier == 0) {
            NSMeapLogger.e("error-->", "Resources is not exist");
            return isOpenSucessed;
        }

        final String[] VIDEO_EXTENSIONS = context.getResources()
                .getStringArray(identifier);
        identifier = context.getResources().getIdentifier("fileEndingAudio",
                "array", context.getPackageName());

        if (identifier == 0) {
            NSMeapLogger.e("error-->", "Resources is not exist");
            return isOpenSucessed;
        }

        final String[] AUDIO_EXTENSIONS = context.getResources()
                .getStringArray(identifier);
        identifier = context.getResources().getIdentifier("fileEndingExcel",
                "array", context.getPackageName());

        if (identifier == 0) {
            NSMeapLogger.e("error-->", "Resources is not exist");
            return isOpenSucessed;
        }

        final String[] EXCEL_EXTENSIONS = context.getResources()
                .getStringArray(identifier);
        identifier = context.getResources().getIdentifier("fileEndingPpt",
                "array", context.getPackageName());

        if (identifier == 0) {
            NSMeapLogger.e("error-->", "Resources is not exist");
            return isOpenSucessed;
        }

        final String[] PPT_EXTENSIONS = context.getResources()
                .getStringArray(identifier);
        identifier = context.getResources().getIdentifier("fileEndingHtml",
                "array", context.getPackageName());

        if (identifier == 0) {
            NSMeapLogger.e("error-->", "Resources is not exist");
            return isOpenSucessed;
        }

        final String[] HTML_EXTENSIONS = context.getResources()
                .getStringArray(identifier);

        Intent intent = null;

        // The first category whose list matches wins, in the order image, PDF, Word, video, audio,
        // Excel, PowerPoint, HTML. An extension present in two arrays opens as the earlier one,
        // and no match leaves intent null so the method returns false.
        if (checkEndWithStringArray(docPath, IMAGE_EXTENSIONS)) {
            intent = getImageFileIntent(docPath);
        } else if (checkEndWithStringArray(docPath, PDF_EXTENSIONS)) {
            intent = getPdfFileIntent(docPath);
        } else if (checkEndWithStringArray(docPath, WORD_EXTENSIONS)) {
            intent = getWordFileIntent(docPath);
        } else if (checkEndWithStringArray(docPath, VIDEO_EXTENSIONS)) {
            intent = getVideoFileIntent(context, docPath);
        } else if (checkEndWithStringArray(docPath, AUDIO_EXTENSIONS)) {
            intent = getAudioFileIntent(docPath);
        } else if (checkEndWithStringArray(docPath, EXCEL_EXTENSIONS)) {
            intent = getExcelFileIntent(docPath);
        } else if (checkEndWithStringArray(docPath, PPT_EXTENSIONS)) {
            intent = getPptFileIntent(docPath);
        } else if (checkEndWithStringArray(docPath, HTML_EXTENSIONS)) {
            intent = getHtmlFileIntent(docPath);
        }

        // True means an intent was built and passed to SoftwareUtil.openAvailableSoft; the result
        // doesn't depend on what that call does.
        if (intent != null) {
            SoftwareUtil.openAvailableSoft(context, intent);
            isOpenSucessed = true;
        }

        return isOpenSucessed;
    }

    /**
     * Read file.
     *
     * @param file the file
     * @return the string
     */
    public static String readFile(File file) {
        String content = null;
        // Re-joins the lines with "\n" after each one, so CR-LF endings become LF and a trailing
        // newline is always added when there is at least one line: "a\r\nb" reads as "a\nb\n".
        // FileReader decodes with the platform default charset. Returns null for a null or
        // non-regular file or on a read error.
        if (file != null && file.isFile()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                final StringBuilder sb = new StringBuilder();
                while (true) {
                    final String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line).append("\n");
                }
                content = sb.toString();
            } catch (final FileNotFoundException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content;
    }

    /**
     * 读取fileName文件
     *
     * @param fileName 文件
     * @param charsetName 字符集
     * @return 字符串
     */
    public static String readFile(File fileName, String charsetName) {
        StringBuilder fileContext = null;
        BufferedReader bufferedReader = null;

        InputStreamReader inputStreamReader = null;
        FileInputStream fileInputStream = null;
        try {

            // The builder exists before the stream is opened, so a missing file, an unknown
            // charset or a read error returns whatever was read so far, often "", and never null.
            // Line endings are rewritten as in the single-argument overload.
            fileContext = new StringBuilder();

            fileInputStream = new FileInputStream(fileName);
            inputStreamReader = new InputStreamReader(
                    fileInputStream, charsetName);
            bufferedReader = new BufferedReader(inputStreamReader);

            String line = new String();

            while ((line = bufferedReader.readLine()) != null) {
                fileContext.append(line).append("\n");
            }

        } catch (final UnsupportedEncodingException e1) {

            e1.printStackTrace();
        } catch (final FileNotFoundException e) {

            e.printStackTrace();
        } catch (final IOException e) {

            e.printStackTrace();
        } finally {
            // Catching Exception here also covers the readers still being null when opening
            // failed; fileInputStream is closed on its own below so it is released either way.
            try {
                bufferedReader.close();
                inputStreamReader.close();
            } catch (final Exception e) {

                e.printStackTrace();
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileContext.toString();
    }

    /**
     * Read file.
     *
     * @param file the file
     * @return the string
     */
    public static String readFile(String file) {
        // Concatenates the lines with no separator, so "a\nb" reads as "ab". A missing or
        // unreadable file gives "" because readFileToArray returns an empty array.
        final String[] files = readFileToArray(file);
        final StringBuilder sb = new StringBuilder();
        for (String content : files) {
            sb.append(content);
        }
        return sb.toString();
    }

    /**
     * Read source file to target output stream. this function can deal big file
     *
     * @param sourceFile
     * @param targetOuputStream
     * @throws IOException
     */
    public static void readFile(File sourceFile, OutputStream targetOuputStream)
            throws IOException {
        // Streams the file through a 4096-byte buffer, so memory use doesn't grow with the file
        // size. Read and write errors reach the caller and only close errors are swallowed.
        // targetOuputStream is neither flushed nor closed here; the caller owns it.
        FileChannel channel = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(sourceFile);
            channel = fis.getChannel();
            final ByteBuffer bu = ByteBuffer.allocate(4096);
            while (true) {
                // clear resets the position to 0 before each read, so position() after the read
                // equals the bytes just read. A read of 0 bytes writes nothing, and the loop
                // continues until -1.
                bu.clear();
                final int num = channel.read(bu);
                if (num == -1) {
                    break;
                }
                // read file
                targetOuputStream.write(bu.array(), 0, bu.position());
            }
        } finally {
            try {
                if (channel != null) {
                    channel.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从文件中读取byte[]数组
     *
     * @param file
     * @return
     */
    public static byte[] readFileByteArray(File file) {
        // Delegates by absolute path; a null file throws before anything is read.
        return readFileByteArray(file.getAbsolutePath());
    }

    /**
     * 从文件中读取byte[]数组
     *
     * @param fileName
     * @return
     */
    public static byte[] readFileByteArray(String fileName) {
        // Sizes the array from available() and fills it with a single read call; any failure
        // prints the trace and returns null.
        byte[] returnValue = null;
        FileInputStream bais = null;

        try {
            bais = new FileInputStream(fileName);
            returnValue = new byte[bais.available()];
            bais.read(returnValue);
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (final Exception e) {
                }
            }
        }

        return returnValue;
    }

    /**
     * Read file stream.
     *
     * @param fileName the file name
     * @return the input stream
     */
    public static InputStream readFileStream(String fileName) {
        // Returns an open stream that the caller must close, or null when the file can't be
        // opened.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileName);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return fis;
    }

    /**
     * Read file.
     *
     * @param file the file
     * @return the string[]
     */
    public static String[] readFileToArray(String file) {
        // Collects the lines without their terminators. On an I/O error the lines read so far are
        // dropped and an empty array is returned, so an empty file and a failure look alike to the
        // caller.
        BufferedReader reader = null;
        try {
            final List<String> fileArray = new ArrayList<String>();
            reader = new BufferedReader(new FileReader(file));
            while (true) {
                final String line = reader.readLine();
                if (line == null) {
                    break;
                }
                fileArray.add(line);
            }
            return fileArray.toArray(new String[0]);
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new String[0];
    }

    /**
     * Removes the extension.
     *
     * @param path the path
     * @return the string
     */
    public static String removeExtension(String path) {
        // Works on the final name only and keeps the original directory text. "/a/b.tar.gz" gives
        // "/a/b.tar", and "/x.d/file" is unchanged because its only dot is in a directory. In
        // ".profile" the dot is at index 0, so the result is empty.
        final File file = new File(path);
        final int index = file.getName().lastIndexOf('.');
        if (index != -1) {
            path = path.substring(0, path.length() - file.getName().length())
                    + file.getName().substring(0, index);
        }
        return path;
    }

    /**
     * Replace file separator.
     *
     * @param value the value
     * @param character the character
     * @return the string
     */
    public static String replaceSeparator(String value, String character) {
        // replaceAll reads its first argument as a regex; quoting the separator keeps a backslash
        // separator literal, and "/" is unaffected. character is used as a replacement string, so
        // replaceAll interprets any "$" or backslash in it. With "/" as the separator, "a/b/c" and
        // "." give "a.b.c".
        return StringUtil.getNonNull(value).replaceAll(
                Matcher.quoteReplacement(File.separator), character);

    }

    /**
     * Save input stream.
     *
     * @param inputStream the input stream
     * @param saveFile the save file
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static void saveInputStream(InputStream inputStream, File saveFile)
            throws IOException {
        try {
            // Copies the stream into saveFile in 2048-byte chunks, creating parent folders and
            // replacing existing content. Closing the BufferedInputStream also closes the caller's
            // inputStream. Any failure is rethrown as a new IOException with a fixed message and
            // no cause attached.
            if (!saveFile.getParentFile().exists()) {
                if (!saveFile.getParentFile().mkdirs()) {
                    throw new IOException("Cannot create directory "
                            + saveFile.getParent());
                }
            }

            final BufferedInputStream inputBuffer = new BufferedInputStream(inputStream, 2048);

            try {
                final BufferedOutputStream outputBuffer = new BufferedOutputStream(new FileOutputStream(
                        saveFile), 2048);
                try {
                    final byte[] buffer = new byte[2048];
                    int offset = -1;
                    while ((offset = inputBuffer.read(buffer, 0, buffer.length)) != -1) {
                        outputBuffer.write(buffer, 0, offset);
                    }
                } finally {
                    outputBuffer.close();
                }
            } finally {
                inputBuffer.close();
            }
        } catch (final Exception e) {
            throw new IOException(" sourceFle Cannot create exit ");
        }

    }

    /**
     * 将byte写入文件
     *
     * @param fileArray 要写入的byte[]
     * @param fileBase 路径
     * @param fileName 文件名称
     * @return boolean 成功或失败
     */
    public static boolean writeByteFile(byte[] fileArray, String fileBase,
                                        String fileName) {
        // Returns false on any I/O failure and true otherwise. The file is truncated and rewritten
        // because append is false, and missing directories are created first without checking the
        // result.
        boolean returnValue = true;
        FileOutputStream fos = null;

        try {
            final File destination_dir = new File(fileBase);
            if (!destination_dir.exists()) {
                destination_dir.mkdirs();
            }
            final File new_file = new File(fileBase, fileName);
            if (!new_file.exists()) {
                new_file.createNewFile();
            }
            fos = new FileOutputStream(new_file, false);
            fos.write(fileArray);
            fos.flush();
        } catch (final FileNotFoundException except) {
            returnValue = false;
            except.printStackTrace();
        } catch (final IOException except) {
            returnValue = false;
            except.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return returnValue;
    }

    /**
     * Write file.
     *
     * @param file the file
     * @param inputStream the input stream
     */
    public static void writeFile(File file, InputStream inputStream) {
        // Copies one byte per read call with no buffering, then closes both the output and the
        // caller's inputStream. Errors are printed and not reported, and an existing file is
        // truncated.
        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            int value;
            while ((value = inputStream.read()) != -1) {
                outStream.write(value);
            }
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Write file content.
     *
     * @param file the file
     * @param content the content
     * @param encoding the encoding
     */
    public static void writeFile(File file, String content, String encoding) {
        // Does nothing when ValidateUtil.isNull reports the content, so no file is created or
        // emptied in that case. Parent directories are created only when the file is missing.
        if (!ValidateUtil.isNull(content)) {
            if (!file.exists()) {
                final File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
            }
            PrintWriter out = null;
            try {
                // The constructor throws FileNotFoundException or UnsupportedEncodingException,
                // both IOExceptions caught below; errors during print are kept inside PrintWriter
                // and not reported.
                out = new PrintWriter(file, encoding);
                out.print(content);
            } catch (final IOException ex) {
                ex.printStackTrace();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    /**
     * Write file content.
     *
     * @param file the file
     * @param content the content
     * @param encoding the encoding
     */
    public static void writeFile(String file, String content, String encoding) {
        // Converts the name to a File and defers to the File overload.
        writeFile(new File(file), content, encoding);
    }

    /**
     * 将Bitmap写入文件
     *
     * @param image
     * @param fileBase
     * @param fileName
     * @return
     */
    public static boolean writeImage(Bitmap image, String fileBase,
                                     String fileName) {
        // Encodes the bitmap as PNG. True is set only after compress and flush finish without an
        // exception; the boolean returned by compress is not consulted.
        boolean returnValue = false;
        FileOutputStream fos = null;

        try {
            final File destination_dir = new File(fileBase);
            if (!destination_dir.exists()) {
                destination_dir.mkdirs();
            }
            final File new_file = new File(fileBase, fileName);
            if (!new_file.exists()) {
                new_file.createNewFile();
            }
            fos = new FileOutputStream(new_file, false);
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            returnValue = true;
        } catch (final FileNotFoundException except) {
            returnValue = false;
            except.printStackTrace();
        } catch (final IOException except) {
            returnValue = false;
            except.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return returnValue;
    }

    /**
     * delete default Cache
     *
     * @param context
     * @param cacheName
     */
    public void deleteDefault(Context context, int cacheName) {
        // An instance method, unlike the rest of the class. It maps a cache code to its
        // FilePathUtil default directory and deletes that directory recursively with delete(File)
        // when it exists. An unknown code does nothing, and failures are not reported.
        switch (cacheName) {
            case STR_CACHE:
                final File strCacheDir = new File(FilePathUtil.getDefaultStrPath(context));
                if (strCacheDir.exists()) {
                    delete(strCacheDir);
                }
                break;
            case IMAGE_CACHE:
                final File imageCacheDir = new File(FilePathUtil.getDefaultImagePath(context));
                if (imageCacheDir.exists()) {
                    delete(imageCacheDir);
                }
                break;
            case DATABASE_CACHE:
                final File databaseCacheDir = new File(FilePathUtil
                        .getDefaultDataBasePath(context));
                if (databaseCacheDir.exists()) {
                    delete(databaseCacheDir);
                }
                break;
            case DOWNLOAD_CACHE:
                final File downloadCacheDir = new File(FilePathUtil.getDefaultDownLoadPath(context));
                if (downloadCacheDir.exists()) {
                    delete(downloadCacheDir);
                }
                break;
            default:
                break;
        }
    }
}
