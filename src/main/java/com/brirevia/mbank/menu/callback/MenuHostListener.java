package com.brirevia.mbank.menu.callback;

/**
 * 菜单所在页面的回调接口
 */
public interface MenuHostListener {

}
