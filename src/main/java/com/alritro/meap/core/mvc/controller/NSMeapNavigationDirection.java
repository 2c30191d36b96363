/*
 * The two directions a screen transition can take.
 */
package com.alritro.meap.core.mvc.controller;

/**
 * 界面跳转方向.
 */
public enum NSMeapNavigationDirection {
    Forward, Backward
}
