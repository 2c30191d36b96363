/*
 * Cordova host activity that tracks how long the user has been idle and tells the web page when
 * the app enters the foreground or background. Key presses and every dispatched touch reset an
 * idle counter; a one-second Timer task raises it and calls a listener once it reaches the given
 * limit. The Timer and its task are static, so all instances share one; each instance records the
 * task it scheduled so that onDestroy tears down only its own. onCreate also starts SDK
 * registration and sends the outcome to regMeapSuccess or regMeapError, which subclasses can
 * override.
 */
package com.alritro.meap.plugin;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alritro.meap.cordova.DroidGap;
import com.alritro.meap.core.NSMeapApplication;
import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.util.NSMeapLogger;

import java.util.Timer;
import java.util.TimerTask;

public class NSMeapCordovaActivity extends DroidGap {
	/**
	 * Registration type passed to the application; it stays 0 in this class.
	 */
	private int reg_meap_type=0;
	
	/**
	 * Shared by every instance: starting a timer in one activity cancels the task another started.
	 */
	private static Timer mTimer;
	private static TimerTask mTouchTimerTask;
	// The task this instance last scheduled, so destroy only stops its own task.
	private TimerTask mOwnTouchTask;
	
	/**
	 * @see com.alritro.meap.cordova.DroidGap#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notifiyMeapRegListener();
	}
	
	 public  interface  OnScreemTouchTimeOutListener{
	    	public void onTimeOutListener();
	    }
	/**
	 * 
	 * 注册成功时回调，供子类覆盖
	 * @return void
	 */
	public void regMeapSuccess() {

	}

	/**
	 * 
	 * 注册失败时回调，供子类覆盖
	 * @return void
	 */
	public void regMeapError(String error) {

	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	onTouchLitener();
		return super.onKeyDown(keyCode, event);
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// appEnterForeground
		if (appView != null)
			appView.sendJavascript("appEnterForeground()");
	}

	
    @Override
    protected void onPause() {
    	super.onPause();
		// appEnterBackground
		if (appView != null)
			appView.sendJavascript("appEnterBackground()");
    }
    
    
	/**
	 * @see com.alritro.meap.cordova.DroidGap#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * @see com.alritro.meap.cordova.DroidGap#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before the touch is dispatched, so every gesture counts as activity even if a child
		// view consumes it.
		onTouchLitener();
		return super.dispatchTouchEvent(ev);
	}
	
	// 用于记录用户无触摸屏时间
	volatile int idleTicks = 0;
	/**
	 * Synchronized because the UI thread resets and the timer thread increments; without it a
	 * reset could be lost between the read and the write of idleTicks++.
	 */
	final synchronized void exec(boolean idle) {
		if (idle) {
			idleTicks = 0;
		} else {
			idleTicks++;
		}
	}
	
	
	/**
	 * 有用户操作时重置无操作计数
	 * @return void
	 */
	private void onTouchLitener(){
		exec(true);
	}
	
	 /**
     * 获取无操作时间，即定时器执行次数（每秒一次）
     * @return int
     */
    public int getTimerMill(){
    	return idleTicks;
    }
	 
	public void startTouchTaskTimer( final long timeoutMillis,final OnScreemTouchTimeOutListener listener){
		// A second start replaces the earlier task, so only one timeout is ever active; the
		// existing Timer is reused.
		if (mTimer != null) {
			mTouchTimerTask.cancel();
		} else {
			mTimer = new Timer();
		}
		mTouchTimerTask = new TimerTask() {

			@Override
			public void run() {
				exec(false);
				NSMeapLogger.d(timeoutMillis+"定时器执行--第-"+idleTicks);
				// One tick per second, the first after one second. The listener runs on the timer thread
				// on every tick once the count reaches timeoutMillis, until a touch resets it.
				if(idleTicks>=timeoutMillis){
					if(listener!=null){
						NSMeapLogger.d("回调");
						listener.onTimeOutListener();
					}
				}
			}
			
		};
		NSMeapLogger.d( "定时器执行------");
		// The count is reset before scheduling, so the new task starts counting from zero.
		exec(true);
		 // The first tick comes after one second, and later ticks follow every second on the timer
		 // thread.
		 mTimer.schedule(mTouchTimerTask, 1000, 1000);
		mOwnTouchTask = mTouchTimerTask;
	}

	@Override
	public void onDestroy() {
		// If another instance has started a newer task since, it is left running and only this
		// instance's record is cleared.
		if (mOwnTouchTask != null && mOwnTouchTask == mTouchTimerTask) {
			mTouchTimerTask.cancel();
			mTouchTimerTask = null;
			if (mTimer != null) {
				mTimer.cancel();
				// A cancelled Timer cannot schedule again, so the field is cleared and the next
				// start creates a fresh one.
				mTimer = null;
			}
		}
		mOwnTouchTask = null;
		super.onDestroy();
	}
    
	 /**
     * 关闭定时器
     * @return void
     */
    public void calceTask(){
    	// Stops only the task; the Timer and field remain, so a later start still works, and
    	// cancelling an already cancelled task has no effect.
    	if(mTouchTimerTask!=null){
    		mTouchTimerTask.cancel();
    	}
    }
	
	/**
	 * 
	 * 初始化 sdk
	 * 
	 */
	private void notifiyMeapRegListener() {
		// A result with zipIsExist false is reported as an error, with zipPath as the message.
		getNSMeapApplication().onRegMeapNotifition(reg_meap_type, new NSMeapSdk.OnRegMeapListener() {

			@Override
			public void onRegMeapSuccess(boolean zipIsExist, String zipPath) {
				if (zipIsExist) {
					regMeapSuccess();
				} else {
					regMeapError(zipPath);
				}
			}

			public void onRegPre() {
			}

			public void onRegFinish() {
			}

		}, this);
	}
	
	
	public NSMeapApplication getNSMeapApplication() {
		return (NSMeapApplication) getApplication();
	}
}
