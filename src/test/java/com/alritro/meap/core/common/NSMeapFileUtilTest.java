/*
 * Runs the file, zip and open helpers of NSMeapFileUtil, FileUtil and ZipUtil in one pass over a
 * scratch directory under the app's files dir, and checks a few helpers of both StringUtil
 * classes. Each step works on what the step before left behind: writing, copying and reading back,
 * unzipping a normal and an escaping archive, opening files by extension, and finally deleting.
 */
package com.alritro.meap.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NSMeapFileUtilTest {

    /**
     * Writes a zip with one entry at the given path holding the UTF-8 text. Because the entry name
     * is used as given, a "../" path can be written to test extraction outside the target.
     */
    private static File zip(File dir, String name, String entry, String text) throws Exception {
        File zip = new File(dir, name);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry(entry));
        out.write(text.getBytes("UTF-8"));
        out.closeEntry();
        out.close();
        return zip;
    }

    @Test
    public void filesAreWrittenCopiedUnzippedOpenedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "work");
        File a = new File(dir, "a.txt");
        // The work directory is never created here, so writeFile must create missing parents for
        // the test to go on.
        NSMeapFileUtil.writeFile(a, "第一行\nline2", "UTF-8");
        assertEquals("txt", NSMeapFileUtil.getExtension(a));
        assertEquals("a.txt", FileUtil.getFileName(a.getAbsolutePath()));
        File b = new File(dir, "sub/b.txt");
        // The copy goes into sub/, which does not exist yet either.
        FileUtil.copyFile(a, b);
        // trim() allows for a line break the reader may add at the end. The test compares content
        // only.
        assertEquals("第一行\nline2", NSMeapFileUtil.readFile(b, "UTF-8").trim());

        File unzipDir = new File(dir, "www");
        // The target is passed with a trailing slash. The entry www/index.html therefore lands at
        // work/www/www/index.html, as the next check expects.
        assertTrue(ZipUtil.unZipResourcePackage(zip(dir, "p.zip", "www/index.html", "<p>hi</p>").getAbsolutePath(),
                unzipDir.getAbsolutePath() + "/"));
        assertTrue(new File(unzipDir, "www/index.html").exists());
        // The entry "../escape.txt" would resolve to work/escape.txt, outside the target. The
        // unzip must return false and leave no such file.
        assertFalse(ZipUtil.unZipResourcePackage(zip(dir, "bad.zip", "../escape.txt", "x").getAbsolutePath(),
                unzipDir.getAbsolutePath() + "/"));
        assertFalse(new File(dir, "escape.txt").exists());

        // None of these files is created, so the outcome depends on the extension alone. The pdf
        // gets a dialog offering a download and returns true, the xls gets a toast and returns
        // true, and the unknown .bin returns false.
        assertTrue(FileUtil.openFile(app, new File(dir, "doc.pdf").getAbsolutePath()));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(offer);
        assertEquals("没有可用的软件，是否要下载？", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(offer)).getMessage().toString());
        assertTrue(FileUtil.openFile(app, new File(dir, "sheet.xls").getAbsolutePath()));
        assertEquals("没有可用软件", ShadowToast.getTextOfLatestToast());
        assertFalse(FileUtil.openFile(app, new File(dir, "data.bin").getAbsolutePath()));

        // After sub is emptied, the whole work tree is deleted. A second delete of the missing
        // directory returns false instead of true.
        assertTrue(NSMeapFileUtil.deleteChildren(new File(dir, "sub")));
        assertTrue(NSMeapFileUtil.delete(dir));
        assertFalse(dir.exists());
        assertFalse(NSMeapFileUtil.delete(dir));
    }

    @Test
    public void stringHelpersOfBothPackages() {
        // The core validator accepts a number written with dashes but rejects 12800138000. The
        // validator package's copy accepts a leading +.
        assertTrue(com.alritro.meap.core.common.utils.StringUtil.isPhoneNumberValid("138-0013-8000"));
        assertFalse(com.alritro.meap.core.common.utils.StringUtil.isPhoneNumberValid("12800138000"));
        assertTrue(com.alritro.meap.validator.validators.StringUtil.isPhoneNumberValid("+15912345678"));
        assertEquals("a.b", com.alritro.meap.core.common.utils.StringUtil.join("a", ".", "b"));
        assertEquals(12, com.alritro.meap.core.common.utils.StringUtil.getInt("12"));
        // "中文".getBytes() uses the platform default charset, and the test expects that to be
        // reported as UTF-8.
        assertEquals("UTF-8", com.alritro.meap.core.common.utils.StringUtil.getCharacterEncoding("中文".getBytes()));
        assertTrue(com.alritro.meap.validator.validators.StringUtil.isEnglish("Abc"));
    }
}
