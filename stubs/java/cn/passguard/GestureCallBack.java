// Stand-in for the PassGuard SDK (cn.passguard), which no registry serves: results of a drawn gesture, given by
// GestureContentView in this order: point count, the code encrypted with the field's key, the code's MD5.
package cn.passguard;

public interface GestureCallBack {
	void onGestureCodeInputLength(int length);

	void onGestureCodeInput(String inputCode);

	void onGestureCodeInputMD5(String md5);
}
