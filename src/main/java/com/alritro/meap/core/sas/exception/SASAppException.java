/*
 * Uncaught exception handler. When a thread dies with an uncaught throwable, it starts a thread
 * that shows a non-cancelable dialog whose button ends the process. getInstance returns one shared
 * instance built from the first context passed to it. The previous default handler is captured at
 * construction. Because handleException always returns true, uncaughtException always takes the
 * branch that kills the process and calls System.exit.
 */
package com.alritro.meap.core.sas.exception;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

/**
 * 项目全局异常处理
 *
 */
public class SASAppException implements Thread.UncaughtExceptionHandler {
	private static SASAppException instance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	Context mContext;

	/**
	 * 获取UncaughtExceptionHandler实例
	 * @param pContext 上下文环境
	 */
	public static SASAppException getInstance(Context pContext) {
		// Later calls ignore their context and return the first instance.
		if (instance == null)
			instance = new SASAppException(pContext);
		return instance;
	}

	public SASAppException(Context pContext) {
		init(pContext);
	}
	/**
	 * 弹出对话框提示错误，点击按钮后结束进程.
	 *
	 * @param pEx 异常
	 * @return 总是返回true
	 */
	private boolean handleException(final Throwable pEx) {
		if (pEx != null) {
			new Thread() {
				public void run() {
					// Looper.prepare and Looper.loop give this background thread a message queue,
					// so the dialog can be built and shown from it.
					Looper.prepare();
					new AlertDialog.Builder(mContext)
							.setTitle("\ufffd\ufffd\u02be")
							.setCancelable(false)
							.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...")
							.setNeutralButton(
									"\ufffd\ufffd\u05aa\ufffd\ufffd\ufffd\ufffd",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											android.os.Process.killProcess(android.os.Process.myPid());
											System.exit(10);
										}
									}).create().show();
					Looper.loop();
				}
			}.start();
		}
		// Returned for any input, null included, so the caller never reaches the default-handler
		// branch.
		return true;
	}

	/**
	 * 初始化
	 * @param pContext 上下文环境
	 */
	private void init(Context pContext) {
		this.mContext = pContext;
		// 获取系统默认的异常处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 * @param pThread 异常对应的线程对象
	 * @param pEx 异常对象
	 */
	@Override
	public void uncaughtException(Thread pThread, Throwable pEx) {
		System.out.println("未捕获的异常:" + pEx.getMessage());
		if (!handleException(pEx) && mDefaultHandler != null) {
			// 未处理时交给系统默认的异常处理器
			mDefaultHandler.uncaughtException(pThread, pEx);
		} else {
			// 否则直接结束进程
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}
}
