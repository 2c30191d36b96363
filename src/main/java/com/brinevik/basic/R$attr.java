/*
 * Defines the IDs of custom view attributes; R$styleable groups them into arrays and index
 * constants for reading attribute values from layout XML.
 */
package com.brinevik.basic;

public final class R$attr {
    public static final int activeColor = 2130771973;
    public static final int activeRadius = 2130771981;
    public static final int activeType = 2130771979;
    public static final int centered = 2130771976;
    public static final int circleSeparation = 2130771980;
    public static final int fadeOut = 2130771977;
    public static final int gif = 2130771969;
    public static final int gifMoviewViewStyle = 2130771971;
    public static final int inactiveColor = 2130771974;
    public static final int inactiveType = 2130771978;
    public static final int paused = 2130771970;
    public static final int radius = 2130771975;
    public static final int sidebuffer = 2130771972;
    /**
     * src holds 2130771968, that is 0x7F010000, entry 0 of the attribute type; the others run up
     * to entry 13 for activeRadius.
     */
    public static final int src = 2130771968;
}
