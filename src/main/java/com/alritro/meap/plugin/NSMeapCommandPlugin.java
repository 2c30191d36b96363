/*
 * Runs the command set through CommandManager whatever the action or arguments are, after logging
 * both. The manager's result listener sends success or error text to the web callback, so results
 * may arrive after execute returns. Exceptions thrown while building or starting the manager are
 * sent back as error text. The CordovaArgs overload passes through to the base class.
 */
package com.alritro.meap.plugin;

import com.alritro.meap.cordova.CordovaArgs;
import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.command.CommandManager;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONException;

/**
 * 执行中心下发指令集
 */
public class NSMeapCommandPlugin extends NSMeapCordovaPlugin{

	public static final String ACTION = "getInstructionSetting";
	/**
	 * @throws JSONException
	 * @see com.alritro.meap.cordova.api.NSMeapCordovaPlugin#execute(java.lang.String, com.alritro.meap.cordova.CordovaArgs, com.alritro.meap.cordova.api.NSMeapCallbackContext)
	 */
	@Override
	public boolean execute(String action, CordovaArgs args,
			final NSMeapCallbackContext context) throws JSONException {
		return super.execute(action, args, context);
	}

	/**
	 * @see com.alritro.meap.cordova.api.NSMeapCordovaPlugin#execute(java.lang.String, java.lang.String, com.alritro.meap.cordova.api.NSMeapCallbackContext)
	 */
	@Override
	public boolean execute(String action, String rawArgs,
			final NSMeapCallbackContext context) {
		// The action and raw arguments are only logged; neither chooses what runs.
		NSMeapLogger.i("action : "+action);
		NSMeapLogger.i("rawArgs : "+rawArgs);
		try {
			// The listener links manager results to this call's callback context, so each call's
			// results go only to its own caller.
			CommandManager cm = new CommandManager(mActivity, new CommandManager.ICommandResult() {
				@Override
				public void success(String sb) {
					context.success(sb);
				}

				@Override
				public void error(String error) {
					context.error(error);
				}
			});

			cm.toCommand();
		} catch (Exception e){
			e.printStackTrace();
			context.error(e.toString());
		}
		// True for every action, so the base class never reports an unknown action here.
		return true;
	}

	/**
	 * @see com.alritro.meap.cordova.api.NSMeapCordovaPlugin#initialize(com.alritro.meap.cordova.api.NSMeapCordovaInterface, com.alritro.meap.cordova.CordovaWebView)
	 */
	@Override
	public void initialize(NSMeapCordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

}
