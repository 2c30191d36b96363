/*
 * Holds one raw resource ID, 2131099650 or 0x7F060002; Resources.openRawResource opens the
 * packaged file behind such an ID.
 */
package com.brinevik.basic;

public final class R$raw {
    public static final int server_rsa = 2131099650;
}
