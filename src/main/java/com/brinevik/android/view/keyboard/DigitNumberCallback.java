package com.brinevik.android.view.keyboard;

/**
 * 数字键盘回调类(密码键盘将键盘输入内容同步回调该方法)
 */
public interface DigitNumberCallback {
    /**
     * 数字键盘回调方法
     *
     * @param sb            输入内容
     * @param index         输入个数
     * @param isCancelClick 按钮点击类型：true:被动取消（点击键盘之外区域），false：主动确定（点击确定按钮）
     */
    public void updateDigitNumber(StringBuffer sb, int index, boolean isCancelClick);
}
