/*
 * Holds one menu resource ID, entry 0 of type 0x0D, of the kind MenuInflater.inflate accepts.
 */
package com.brinevik.basic;

public final class R$menu {
    public static final int activity_main = 2131558400;
}
