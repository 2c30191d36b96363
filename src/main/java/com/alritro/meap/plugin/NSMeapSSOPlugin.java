/*
 * Gives the page access to an SSO service bound over AIDL. initialize binds to the service's
 * intent action within the app's own package with BIND_AUTO_CREATE, and onDestroy unbinds. The
 * ServiceConnection stores the ISSOService proxy when the service connects and clears it when it
 * disconnects. execute refuses every action while the proxy is null and otherwise maps each action
 * to one remote call. A RemoteException is reported as an error carrying its text.
 */
package com.alritro.meap.plugin;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.sso.service.ISSOService;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONArray;

/**
 * 
 * 类描述：sso插件
 * 
 * 包(package)名：com.alritro.meap.plugin
 */
public class NSMeapSSOPlugin extends NSMeapCordovaPlugin {

	/**
	 * Only serviceConnection sets and clears this field; null means the service has not connected
	 * yet or has disconnected.
	 */
	ISSOService mSSOServiceimpl;
	
	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mSSOServiceimpl = ISSOService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mSSOServiceimpl = null;
		}
	};

	@Override
	public boolean execute(String action, JSONArray args, NSMeapCallbackContext callbackContext) {
		try {
	    	NSMeapLogger.d("action :: " + action);
	    	NSMeapLogger.d("args :: " + args.toString());
	    	
	    	//sso插件没有启动或者尚没有绑定好,执行其他的操作没意义
			if (mSSOServiceimpl == null) {
				// Binding completes asynchronously after initialize, so calls made before the
				// connection arrives end here.
				callbackContext.error("SSO service not bound");
				return true;
			};
	    	
			if ("setParma".equals(action)) {
				try {
					// "setParma" passes args[0] and args[1] to the service.
					mSSOServiceimpl.setSSOParamter(args.getString(0),args.getString(1));
				} catch (RemoteException e) {
					e.printStackTrace();
					callbackContext.error(e.toString());
				}
			} else 
			if ("getParma".equals(action)) {
				try {
					callbackContext.success(mSSOServiceimpl.getSSOParamter());
				} catch (RemoteException e) {
					e.printStackTrace();
					callbackContext.error(e.toString());
				}
			}  else 
			if ("startOnLineLogin".equals(action)) {
				try {
					// Login is started with two empty strings.
					callbackContext.success(mSSOServiceimpl.login("",""));
				} catch (RemoteException e) {
					e.printStackTrace();
					callbackContext.error(e.toString());
				}
			}  else 
			if ("logout".equals(action)) {
				try {
					mSSOServiceimpl.logout();
					callbackContext.success(0);
				} catch (RemoteException e) {
					e.printStackTrace();
					callbackContext.error(e.toString());
				}
			}  else 
			if ("checkSSOLogin".equals(action)) {
				try {
					// A true check is answered as success 0 and false as success 1, so the page
					// tells them apart by the value, not by success or error.
					boolean check = mSSOServiceimpl.check();
					if (check == true) {
						callbackContext.success(0);
					} else {
						callbackContext.success(1);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
					callbackContext.error(e.toString());
				}
			}
	        // Unknown action names also return true without any answer.
	        return true;
		} catch (Throwable e) {
			// JSONException from args is passed on unchecked, since this method declares none
			throw sneakyThrow(e);
		}
    }

	@Override
	public void initialize(NSMeapCordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		Intent intent = new Intent("com.alritro.meap.core.sso.service.SSOService");
		intent.setPackage(cordova.getCordovaActivity().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // BIND_AUTO_CREATE creates the service if it is not running; the proxy arrives later
        // through onServiceConnected.
        cordova.getCordovaActivity().bindService(intent, serviceConnection,cordova.getCordovaActivity().BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		if (serviceConnection != null) {
			// The service is unbound before the parent's onDestroy runs.
			cordova.getCordovaActivity().unbindService(serviceConnection);
		}
		
		super.onDestroy();
	}

	@Override
	public void onPause(boolean multitasking) {
		super.onPause(multitasking);

	}
	
	@Override
	public void onResume(boolean multitasking) {
		super.onResume(multitasking);
		
	}

	/**
	 * Casting to the inferred type parameter lets the compiler treat the throw as unchecked, so
	 * any Throwable leaves execute unchanged. The RuntimeException return type only lets callers
	 * write throw sneakyThrow(e); no value is ever returned.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
