/*
 * Plays the splash animation and schedules navigation to the next screen. In debug builds it first
 * takes the server address from the manifest metadata, and a saved setting overrides it. It then
 * either registers with the notification platform through MyApplication or schedules navigation
 * after 2200 ms. A 5000 ms task is posted in every case as an upper bound. firstLaunch is cleared
 * by addNewEntry and by onDestroy.
 */
package com.brirevia.mbank.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.util.NSMeapLogger;
import com.brirevia.mbank.R;
import com.brirevia.mbank.application.MyApplication;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brinevik.android.activity.YTBaseActivity;

/**
* 欢迎界面
* 
*/
@SuppressLint("NewApi")
public class SplashActivity extends YTBaseActivity {
    
   private ImageView splashImage;
   
   private AnimationDrawable splashAnimation;
   
   /** 首次延时后启动 */
   private final int firstDelay = 2200;
   /** 最大延时  */
   private final int maxDelay = 5000;
   
   private final String prefFileName = "splash_first_reg_file"; 
   private final String prefKey = "splash_first_reg_key";
   
   boolean firstLaunch = true;

   /**
    * Created on the activity's thread, so posted tasks run there; onDestroy removes all of them.
    */
   private final Handler handler = new Handler();

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override
	protected final void initViews() {
	}

    /**
     * Each call posts its own SplashNavigateTask to this thread's looper. Tasks posted earlier are
     * cancelled only by onDestroy.
     */
    final void startAfterDelay(int delay) {
    	handler.postDelayed(new SplashNavigateTask(this), delay);
    }

    @Override
    protected void onDestroy() {
    	// Removing every pending task keeps a delayed navigation from firing after the activity is
    	// gone.
    	handler.removeCallbacksAndMessages(null);
    	firstLaunch = false;
    	super.onDestroy();
    }

    /** 已进入主界面：其余延时任务不再跳转 */
    final void addNewEntry() {
    	firstLaunch = false;
    }

    /** 注册回调后立即跳转 */
    final void navigateStartActivity() {
    	runOnUiThread(new SplashNavigateTask(this));
    }
	@Override
	protected final void initData() {
		splashImage = (ImageView) findViewById(R.id.splash_image);
		
		splashAnimation = (AnimationDrawable) splashImage.getBackground();
		splashAnimation.start();
		// One-shot is set after start, so the animation stops on its last frame instead of
		// looping.
		splashAnimation.setOneShot(true);
	}
	
	
	@Override
	protected final void initListeners() {
		//获取是否打开网络日志
		NSMeapLogger.LOGV = AppConfig.logEnabled;
		if(AppConfig.isDebug){
			 try{
				 ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				 // The configured address and the IP settings default both come from the
				 // MEAP_SERVER_HOST manifest entry; if the package lookup fails they keep their
				 // old values.
				 AppConfig.serviceAddress = appInfo.metaData.getString("MEAP_SERVER_HOST");
				 IPSettingsActivity.emptyAddress=appInfo.metaData.getString("MEAP_SERVER_HOST");
			}catch (PackageManager.NameNotFoundException e) { 
					e.printStackTrace();
			} 
			// A saved address wins over the manifest one and is applied to both the HTTP and the
			// HTTPS URL.
			String ip = SharedPrefs.getStringOrDefault(IPSettingsActivity.serviceAddressKey,AppConfig.serviceAddress);
			NSMeapSdk.HTTP_URL = ip;
			NSMeapSdk.HTTPS_URL = ip;
			AppConfig.serviceAddress = ip;
			
		}
		
    	//读取是否平台第一次注册标识
		String firstRegFlag = SharedUtil.getString(getBaseContext(), prefFileName, prefKey);
		Application application = getApplication();
		// Registration runs when the first-registration flag is not "true", and always in debug;
		// otherwise navigation is only delayed by 2200 ms.
		if ((!"true".equals(firstRegFlag) && application instanceof MyApplication) || AppConfig.isDebug) {
			((MyApplication) application).onRegMeapNotifition(4, new SplashRegListener(this), this);
		} else {
			startAfterDelay(firstDelay);
		}
		// The 5000 ms task is posted on both branches, so navigation is attempted even if
		// registration never calls back.
		startAfterDelay(maxDelay);
	}
	
}
