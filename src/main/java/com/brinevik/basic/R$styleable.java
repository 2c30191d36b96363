/*
 * Groups attribute IDs from R$attr into arrays for Context.obtainStyledAttributes, paired with
 * index constants that pick one value out of the returned TypedArray.
 */
package com.brinevik.basic;

public final class R$styleable {
    /**
     * Entries are in ascending ID order, 2130771973 for activeColor up to 2130771981 for
     * activeRadius, and each CircleFlowIndicator_ index is the position of its attribute here;
     * reordering the array without changing those indices reads the wrong attribute.
     */
    public static final int[] CircleFlowIndicator = new int[]{R$attr.activeColor, R$attr.inactiveColor, R$attr.radius, R$attr.centered, R$attr.fadeOut, R$attr.inactiveType, R$attr.activeType, R$attr.circleSeparation, R$attr.activeRadius};
    public static final int CircleFlowIndicator_activeColor = 0;
    /**
     * activeRadius is element 8 of the array, so a TypedArray obtained with CircleFlowIndicator
     * returns its value at index 8.
     */
    public static final int CircleFlowIndicator_activeRadius = 8;
    public static final int CircleFlowIndicator_activeType = 6;
    public static final int CircleFlowIndicator_centered = 3;
    public static final int CircleFlowIndicator_circleSeparation = 7;
    public static final int CircleFlowIndicator_fadeOut = 4;
    public static final int CircleFlowIndicator_inactiveColor = 1;
    public static final int CircleFlowIndicator_inactiveType = 5;
    public static final int CircleFlowIndicator_radius = 2;
    /**
     * The arrays are built from R$attr values, so unlike the int fields they are not compile-time
     * constants and are read at runtime.
     */
    public static final int[] CustomTheme = new int[]{R$attr.gifMoviewViewStyle};
    public static final int CustomTheme_gifMoviewViewStyle = 0;
    public static final int[] GifMoviewView = new int[]{R$attr.gif, R$attr.paused};
    public static final int GifMoviewView_gif = 0;
    public static final int GifMoviewView_paused = 1;
    public static final int[] GifView = new int[]{R$attr.src};
    public static final int GifView_src = 0;
    public static final int[] ViewFlow = new int[]{R$attr.sidebuffer};
    public static final int ViewFlow_sidebuffer = 0;
}
