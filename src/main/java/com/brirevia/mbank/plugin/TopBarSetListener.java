/*
 * Callbacks that set a page's top bar: its title, the left and right buttons, and a two-option
 * radio selector, each taking callback names.
 */
package com.brirevia.mbank.plugin;

public interface TopBarSetListener {

    public void setRightButton(String js1, boolean showPic,String callBack);

    public void setLeftButton(String html, boolean showPic, String callBack);

    public void initPageTitle(String s);

    public void setRadioButton(String leftTitle, String rightTitle, String leftCallBack, String rightCallBack, boolean showPic);
}
