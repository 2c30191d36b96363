/*
 * Checks the main screen's function package update job against a test server. Setup marks fund 2.0
 * as installed in the SrcVersion table. It publishes the app at the current version and fund at
 * the installed version, so only packages a test adds are offered. The tests then publish another
 * package and check the update dialog's text and buttons. They also check that confirming unpacks
 * the files under data and records the new version, and how checkFunctionUpdates picks from a list
 * it is given.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.database.DatabaseManager;
import com.brirevia.mbank.entity.NewFunctionInfo;
import com.brirevia.mbank.entity.NewFunctionVo;
import com.brinevik.common.security.codec.FileNameResolver;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import meapserver.Crypto;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FunctionUpdateJobTest extends AppServerTestBase {
    /** Where the app unpacks packages: "data/data/<package>", a path relative to the process's directory. */
    private final File unpacked = new File("data");
    /**
     * Whether the unpack directory existed before the test, so cleanup deletes it only if this
     * test made it.
     */
    private boolean unpackedBefore;

    @Before
    public void installedFunds() throws Exception {
        unpackedBefore = unpacked.exists();
        AppConfig.versionName = "1.0";
        data.publishApp("1.0", "1.0", "", new byte[] {1});
        SQLiteDatabase db = DatabaseManager.getInstance(host.app).getDatabase();
        // Starts from an empty version table so rows from earlier tests cannot change what counts
        // as installed.
        db.delete("SrcVersion", null, null);
        ContentValues v = new ContentValues();
        v.put("funcKey", "fund");
        v.put("currentVersion", "2.0");
        db.insert("SrcVersion", null, v);
        data.publishFunction("fund", "基金", "bank", "page/fund", "2.0", false, zip("all/page/fund/index.html"));
    }

    @After
    public void removeUnpacked() throws Exception {
        // Reverse order visits children before their parents, since a directory can only be
        // deleted once it is empty.
        if (!unpackedBefore && unpacked.exists())
            Files.walk(unpacked.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
    }

    /** A package of stub pages; an ".encrypt" entry holds the script "var <its name>;" as the server writes it. */
    private static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            for (String name : names) {
                z.putNextEntry(new ZipEntry(name));
                // Script entries are encrypted the way the server writes them, so the assertion on
                // JsContent shows the unpack step decrypting them back to the plain var line.
                z.write((name.endsWith(".encrypt") ? Crypto.encryptScript("var " + name + ";", 4, 9, 2)
                        : "<html>" + name + "</html>").getBytes(StandardCharsets.UTF_8));
            }
        }
        return b.toByteArray();
    }

    /**
     * Returns the version recorded for a function key, the last row if there are several, or null
     * when there is none.
     */
    private String recorded(String key) {
        try (Cursor c = DatabaseManager.getInstance(host.app).getDatabase()
                .rawQuery("select currentVersion from SrcVersion where funcKey = ?", new String[] {key})) {
            String v = null;
            while (c.moveToNext()) v = c.getString(0);
            return v;
        }
    }

    /**
     * Starts the main screen and waits up to 30 seconds for the update prompt.
     */
    private AlertDialog updateDialog() {
        startMain();
        assertTrue(host.until(this::alertShowing, 30000));
        return alert();
    }

    @Test
    public void changedPackagesAreListedAndConfirmDownloadsAndRecordsThem() throws Exception {
        data.publishFunction("acct", "账户查询", "bank", "page/acct", "1.2", false, zip("all/page/acct/index.html", "all/page/acct/acct.js.encrypt"));
        AlertDialog d = updateDialog();
        // Only acct is listed, because fund is published at the version already installed.
        assertTrue(message(d).startsWith("以下资源有更新：\n\n账户查询 v1.2\n\n大小："));
        assertTrue(message(d).endsWith("KB\n是否更新？"));
        assertTrue(hasCancel(d));
        confirm(d);
        assertTrue(host.until(() -> "1.2".equals(recorded("acct")), 30000));
        assertTrue(new File("data/data/" + host.app.getPackageName() + "/all/page/acct/index.html").isFile());
        // Confirming did not change fund's record.
        assertEquals("2.0", recorded("fund"));
        // The script's decrypted text ends up in JsContent, keyed by the name FileNameResolver
        // gives the entry's file name.
        try (Cursor c = DatabaseManager.getInstance(host.app).getDatabase().rawQuery("select JS_CONTENT from JsContent where JS_NAME = ?",
                new String[] {FileNameResolver.resolve("acct.js.encrypt")})) {
            assertTrue(c.moveToNext());
            assertEquals("var all/page/acct/acct.js.encrypt;", c.getString(0));
        }
    }

    /** Listed when newer than installed or not installed, not when older; of a function listed twice the higher stays. */
    @Test
    public void versionCompareListsNewerAndKeepsTheHigherOfTwo() {
        MainActivity m = startMain();
        m.newFunctionVo = new NewFunctionVo();
        m.newFunctionVo.setNewFunctionList(new ArrayList<>());
        // Only fund 2.0 is installed, so fund 3.0 is newer and fund 1.0 is older and dropped. Loan
        // is not installed, and acct appears twice; the expected order puts acct 1.5 after loan,
        // where its later entry stood.
        for (String kv : new String[] {"fund 3.0", "acct 1.2", "loan 1.0", "acct 1.5", "fund 1.0"}) {
            NewFunctionInfo f = new NewFunctionInfo();
            f.setFuncKey(kv.split(" ")[0]);
            f.setCurrentVersion(kv.split(" ")[1]);
            f.setForceUp("0");
            f.setFileSize("1");
            m.newFunctionVo.getNewFunctionList().add(f);
        }
        m.checkFunctionUpdates();
        List<String> listed = new ArrayList<>();
        for (NewFunctionInfo f : m.updatableFunctions) listed.add(f.getFuncKey() + " " + f.getCurrentVersion());
        assertEquals(List.of("fund 3.0", "loan 1.0", "acct 1.5"), listed);
    }

    @Test
    public void forcedPackageUpdateOffersNoCancel() throws Exception {
        // The same kind of package, this time marked as forced.
        data.publishFunction("acct", "账户查询", "bank", "page/acct", "1.2", true, zip("all/page/acct/index.html"));
        AlertDialog d = updateDialog();
        assertTrue(message(d).endsWith("\n请更新"));
        assertFalse(hasCancel(d));
    }
}
