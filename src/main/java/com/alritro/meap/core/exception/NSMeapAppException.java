/*
 * A single uncaught-exception handler that, on a crash, shows a non-cancellable dialog and ends
 * the process. The first getInstance call stores its context and the default handler in place at
 * that time. Because handleException always returns true, uncaughtException goes straight to
 * killing the process.
 */
package com.alritro.meap.core.exception;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

/**
 * 异常捕获器，捕获未知异常，并做处理
 *
 */
public class NSMeapAppException implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * 当前实例，保证CrashHandler在内存中只有一个单例
	 */
	private static NSMeapAppException instance;
	/**
	 * 程序的Context对象
	 */
	Context mContext;

	private NSMeapAppException(Context context) {
		
		init(context);
	}

	/**
	 * Later calls return the same instance and ignore their context.
	 */
	public static NSMeapAppException getInstance(Context context) {
		if (instance == null)
			instance = new NSMeapAppException(context);
		return instance;
	}

	/**
	 * 自定义错误处理，弹出提示框，确认后结束进程.
	 * 
	 * @param ex 异常信息
	 * @return 总是返回true
	 */
	private boolean handleException(final Throwable ex) {
		if (ex == null) {
		} else {
			// The dialog is shown on a new thread that gets its own Looper, since building and
			// showing it needs a prepared looper on that thread.
			new Thread() {
				public void run() {
					Looper.prepare();
					new AlertDialog.Builder(mContext)
					.setTitle("提示")
					.setCancelable(false)
					.setMessage("程序崩溃了...")
					.setNeutralButton("我知道了", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Pressing the button ends the process with exit code 10.
							Process.killProcess(Process.myPid());
							System.exit(10);
						}
					}).create().show();
					Looper.loop();
				}
			}.start();
		}
		return true;
	}


	private void init(Context context) {
		this.mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			Process.killProcess(Process.myPid());
			System.exit(10);
		}
	}


}
