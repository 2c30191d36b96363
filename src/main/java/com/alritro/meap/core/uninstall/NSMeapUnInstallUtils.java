package com.alritro.meap.core.uninstall;

/**
 * Watches a file that disappears when the app is uninstalled, through the native library
 * "nsmeap_uninstall". No registry serves that library, so isload stays false and init is not
 * called unless an app ships it.
 */
public final class NSMeapUnInstallUtils {

    public static boolean isload;

    static {
        try {
            System.loadLibrary("nsmeap_uninstall");
            isload = true;
        } catch (Throwable e) {
            isload = false;
        }
    }

    private NSMeapUnInstallUtils() {
    }

    public static native void init(String watchedFile, String appPath);
}
