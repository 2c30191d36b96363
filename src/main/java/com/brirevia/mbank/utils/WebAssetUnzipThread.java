/*
 * Background thread that unpacks the first zip listed under the app's web assets into a target
 * directory, once per archive name. A SharedPrefs flag keyed by that name records completion. The
 * finally block sends message 0 to JsPackageInstaller.uiHandler on every path, including the early
 * returns, so the UI side can continue.
 */
package com.brirevia.mbank.utils;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class WebAssetUnzipThread extends Thread {
    private final String targetDir;
    private final Context context;

    WebAssetUnzipThread(Context context, String targetDir) {
        this.context = context;
        this.targetDir = targetDir;
    }

    @Override
    public void run() {
        try {
            // The listed names are stored on JsPackageInstaller for shared use; only the first one
            // is unpacked.
            JsPackageInstaller.entryNames = context.getAssets().list("web");
            if (JsPackageInstaller.entryNames == null || JsPackageInstaller.entryNames.length <= 0) {
                // no web resources
                return;
            }
            InputStream is = null;
            String assetFileName = "web/" + JsPackageInstaller.entryNames[0];
            // The flag is keyed by the archive's file name. An asset with a different name is
            // unpacked again, while the same name is skipped.
            if (SharedPrefs.getBoolean(JsPackageInstaller.entryNames[0])) {
                // already unzipped
                return;
            }

            // else, unzip web resources

            // build the target dir
            File targetDir = new File(this.targetDir);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }

            File file;
            is = context.getAssets().open(assetFileName);
            ZipInputStream zis = new ZipInputStream(is);
            ZipEntry entry = zis.getNextEntry();

            int count;
            // A 1 MiB copy buffer, reused for every entry.
            byte data[] = new byte[0x100000];
            while (entry != null) {
                if (!entry.isDirectory()) {
                    // Entry names are joined to the target directory as given. A file entry
                    // therefore needs its parent folder to exist already, normally from an earlier
                    // directory entry, or createNewFile throws.
                    file = new File(this.targetDir + File.separator + entry.getName());
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    // read returns data only up to the end of the current entry, so this loop
                    // copies exactly one entry.
                    while ((count = zis.read(data)) > 0) {
                        fos.write(data, 0, count);
                    }
                    fos.close();
                } else {
                    file = new File(this.targetDir + File.separator + entry.getName());
                    file.mkdir();
                }
                entry = zis.getNextEntry();
            }

            zis.close();

            // Mark as unzipped
            if (JsPackageInstaller.entryNames != null && JsPackageInstaller.entryNames.length > 0) {
                SharedPrefs.putBoolean(JsPackageInstaller.entryNames[0], true);
            }

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            JsPackageInstaller.uiHandler.sendEmptyMessage(0);
        }
    }
}
