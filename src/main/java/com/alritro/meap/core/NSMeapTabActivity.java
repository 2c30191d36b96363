/*
 * Abstract TabActivity base class that mirrors NSMeapListActivity and binds each tab host screen
 * to NSMeapApplication. onCreate notifies the application, registers the identity command, joins
 * the app manager stack and injects resources. It then resolves a lowercased module/layout name
 * from the class name and loads that layout, and every setContentView injects views before calling
 * onAfterSetContentView. The doCommand overloads end in the application's doCommand after an
 * optional managed progress dialog, and doActivity sends the identity command. Resume, stop,
 * touches and unlock results drive the application's timeCount, and the lock-screen callback can
 * launch the gesture lock activity.
 */
package com.alritro.meap.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alritro.meap.core.mvc.command.NSMeapIdentityCommand;
import com.alritro.meap.core.mvc.common.NSMeapIResponseListener;
import com.alritro.meap.core.mvc.common.NSMeapRequest;
import com.alritro.meap.core.mvc.common.NSMeapResponse;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.netstate.NSMeapNetWorkUtil;

/**
 * com.alritro.meap.core.NSMeapTabActivity class
 *
 * <p>
 * <strong>抽象类</strong> <br></br> 实现了{@link NSMeapInterfaceActivity}接口，
 * 扩展了TabActivity类 <br></br>
 * 在setContentView后调用NSMeapApplication中的注入器自动完成界面资源注入。<br></br>
 *</p>
 */
public abstract class NSMeapTabActivity extends TabActivity implements NSMeapInterfaceActivity {
	
	/**
	 * 默认CommandInner
	 */
	private static final String TAIDENTITYCOMMAND = "taidentitycommand";

	/**
	 * 进度条默认ID
	 */
    private static final int DIALOG_ID_PROGRESS_DEFAULT = 0x174980;

	//模块名称
	private String moduleName = "";

	//布局名称
	private String layouName = "";

	/**
	 * Read only when the registration listener is installed at the end of onCreate. Set it through
	 * setReg_meap_type in onPreOnCreate or onAfterOnCreate for it to matter.
	 */
	private int reg_meap_type = 0;

	/**
	 * 默认初始化模块
	 */
	private void initActivity() {
		// Resolve the module name before the layout name, because an empty layout name copies it.
		getModuleName();
		// 获取布局名称
		getLayouName();
		// 注入
		initInjector();
		// 加载默认布局
		loadDefautLayout();
	}

	/**
	 * 注入
	 */
	private void initInjector() {
		// 注入资源
		getNSMeapApplication().getInjector().injectResource(this);
		// Resources are injected here, before the layout exists; view injection happens in
		// setContentView.
		getNSMeapApplication().getInjector().inject(this);
	}

	private void loadDefautLayout() {
		// Lookup or inflation failures are printed and swallowed. The tab activity then stays
		// without content, and onAfterSetContentView never runs.
		try {
			NSMeapLogger.d("布局为空--" + layouName);
			setContentView(getNSMeapApplication().getLayoutLoader().getLayoutID(layouName));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 通知Application，Activity已经创建完毕
	 */
	private void notifiyApplicationActivityCreated() {
		getNSMeapApplication().onActivityCreated(this);
		// The callback is bound to this instance and returns false regardless of what the activity
		// does.
		getNSMeapApplication().setNSMeapLockScreen(new NSMeapApplication.NSMeapLockScreen() {
			
			public boolean onStartActivityLockScreenForResult() {
				NSMeapTabActivity.this.onStartActivityLockScreenForResult();
				return false;
			}
		});
	}
	
	/**
	 * Returning true from onStartActivityLockScreen suppresses the lock screen. Otherwise the
	 * gesture lock activity starts for result with code 0x762.
	 */
	final void onStartActivityLockScreenForResult() {
		if(!onStartActivityLockScreen()) {
			try {
				// Resolved by name at run time; a missing class is printed and the method returns
				// without starting anything.
				Intent intent = new Intent(this, Class.forName("com.alritro.meap.widget.gesturelock.NSMeapGestureLockActivity"));
				startActivityForResult(intent, 0x762);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 通知Application，Activity即将创建
	 */
	private void notifiyApplicationActivityCreating() {
		getNSMeapApplication().onActivityCreating(this);
	}
	
	/**
	 * 注册MEAP监听
	 */
	private void notifiyMeapRegListener() {
		// Success goes to regMeapSuccess and failure to regMeapError with the message; both are
		// empty hooks, and the pre and finish callbacks are no-ops.
		getNSMeapApplication().onRegMeapNotifition(reg_meap_type, new NSMeapSdk.OnRegMeapListener() {

			public void onRegMeapSuccess(boolean regSuccess, String regMsg) {
				if (regSuccess)
					regMeapSuccess();
				else
					regMeapError(regMsg);
			}

			public void onRegFinish() {
			}

			public void onRegPre() {
			}
		}, this);
	}

	/**
	 * Worked chain: doCommand(id, req) becomes (id, req, null, true), then (…, true, true), then
	 * (…, true, true, false). The result is progress shown, async and not cached.
	 */
	public final void doCommand(String commandID, NSMeapRequest request) {
		doCommand(commandID, request, null, true);
	}

	public final void doCommand(String commandID, NSMeapRequest request, NSMeapIResponseListener responseListener) {

		doCommand(commandID, request, responseListener, true);
	}

	public final void doCommand(String commandID, NSMeapRequest request, NSMeapIResponseListener responseListener,
			boolean isShowProgress) {
		NSMeapLogger.i("go with cmdid=" + commandID + ", request: " + request);
		doCommand(commandID, request, responseListener, isShowProgress, true);
	}

	public final void doCommand(String commandID, NSMeapRequest request, NSMeapIResponseListener responseListener,
			boolean isShowProgress, boolean isAsync) {
		NSMeapLogger.i("go with cmdid=" + commandID + ", record: " + isAsync + ", request: " + request);
		doCommand(commandID, request, responseListener, isShowProgress, isAsync, false);
	}

	public final void doCommand(String commandID, NSMeapRequest request, NSMeapIResponseListener responseListener,
			boolean isShowProgress, boolean isAsync, boolean isCacheable) {
		// Only shows the dialog; hiding it after the response is left to hideProgress calls
		// outside this class.
		if (isShowProgress) {
			showProgress();
		}

		getNSMeapApplication().doCommand(commandID, request, responseListener, isAsync, isCacheable);
	}
	
	/**
	 * getString resolves the command ID first, so an invalid resource ID throws before any
	 * dispatch or progress dialog.
	 */
	public final void doCommand(int commandResource, NSMeapRequest request) {
		doCommand(getString(commandResource), request, null, true);
	}

	public final void doCommand(int commandResource, NSMeapRequest request, NSMeapIResponseListener responseListener) {
		doCommand(getString(commandResource), request, responseListener, true);
	}

	public final void doCommand(int commandResource, NSMeapRequest request, NSMeapIResponseListener responseListener,
			boolean isShowProgress) {
		String commandID = getString(commandResource);

		NSMeapLogger.i("go with cmdid=" + commandID + ", request: " + request);
		doCommand(commandID, request, responseListener, isShowProgress, true);
	}

	public final void doCommand(int commandResource, NSMeapRequest request, NSMeapIResponseListener responseListener,
			boolean isShowProgress, boolean isCache) {
		String commandID = getString(commandResource);
		NSMeapLogger.i("go with cmdid=" + commandID + ", record: " + isCache + ", request: " + request);
		doCommand(commandID, request, responseListener, isShowProgress, isCache, false);
	}

	public final void doCommand(int commandResource, NSMeapRequest request, NSMeapIResponseListener responseListener,
			boolean isShowProgress, boolean isCache, boolean isAsync) {
		doCommand(getString(commandResource), request, responseListener, isShowProgress, isCache, isAsync);
	}

	public final void doActivity(int activityResID) {
		doActivity(activityResID, null);
	}

	/**
	 * Packs the optional bundle and the target activity resource ID into a request for the
	 * identity command, which is dispatched with progress shown.
	 */
	public final void doActivity(int activityResID, Bundle bundle) {
		NSMeapRequest request = new NSMeapRequest(this);
		request.setData(bundle);
		request.setActivityKeyResID(activityResID);
		doCommand(TAIDENTITYCOMMAND, request);
	}

	public void exitApp() {
		getNSMeapApplication().exitApp(false);
	}

	/**
	 * 退出
	 * 
	 * @param toBackground
	 *            true means in server first.
	 */
	public void exitApp(Boolean toBackground) {
		getNSMeapApplication().exitApp(toBackground);
	}

	public void exitAppToBackground() {
		getNSMeapApplication().exitApp(true);
	}

	/**
	 * 从任务栈中删除自身并关闭页面
	 * 
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		// Keeps the app manager's stack in step with the platform by removing this activity before
		// finishing.
		getNSMeapApplication().getAppManager().removeActivity(this);
		super.finish();
	}

	public final void back() {
		getNSMeapApplication().back();
	}
	
	/**
	 * 获取当前Activity
	 * 
	 * @return 返回当前Activity实例
	 */
	public Activity getActivity() {
		return this;
	}

	public String getLayouName() {
		String layouName = this.layouName;
		// A null or empty layout name becomes moduleName and is cached in the field. For example,
		// with module "maintab", the layout name is also "maintab".
		if (layouName == null || layouName.equalsIgnoreCase("")) {
			layouName = this.layouName = moduleName;
		}
		NSMeapLogger.d("layouName===" + layouName);
		return layouName;
	}

	public String getModuleName() {
		if (moduleName == null || moduleName.equalsIgnoreCase("")) {
			// The substring covers the whole name, and only the last dot segment is kept and
			// lowercased; for example, com.example.MainTab gives "maintab".
			String className = this.getClass().getName()
					.substring(0, getClass().getName().length());

			String str[] = className.split("\\.");
			moduleName = str[str.length - 1].toLowerCase();
		}
		NSMeapLogger.d("moduleName===" + moduleName);
		return moduleName;
	}

	public NSMeapApplication getNSMeapApplication(){
    	// Throws ClassCastException unless the manifest declares an NSMeapApplication subclass as
    	// the application.
    	return (NSMeapApplication) this.getApplication();
    }
    
	/**
	 * 隐藏进度条
	 * 
	 * @see #showProgress()
	 */
	protected void hideProgress() {
		try {
			// The catch covers removing a dialog that was never shown. After removal, the next
			// showProgress rebuilds the dialog.
			removeDialog(DIALOG_ID_PROGRESS_DEFAULT);
		} catch (IllegalArgumentException e) {
			// if dialog not showed, trying remove dialog will cause exception.
		}
	}
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A non-empty LOCK_SCREEN extra marks a return from the gesture unlock screen, and only
    	// that case resets the timer.
    	if(data != null && !TextUtils.isEmpty(data.getStringExtra("LOCK_SCREEN"))) {
    		//如果是手势解锁页面成功后回来的，重新计时
    		getNSMeapApplication().timeCount(0);
    	}
    }
    
    /**
	 * onAfterOnCreate，本方法与onCreate方法最大的区别是，本方法的调用在Activity和View都创建完成之后，
	 * 所以能放心获取View
	 * @param savedInstanceState
	 *            来自onCreate函数的参数
	 */
    protected void onAfterOnCreate(Bundle savedInstanceState) {
    }

    /**
	 * 在调用setContentView方法并注入View之后调用，可以进行一些View的操作。
	 */
    protected void onAfterSetContentView() {
    }

    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}
    
    public void onConnect(NSMeapNetWorkUtil.netType type) {
	}
	
	/**
	 * 当执行setContentView之前被调用。 可以进行一些Activity和View创建前的操作，未调用super.onCreate之前，Resource等注入都没有完成。
	 * 
	 * @param savedInstanceState
	 *            来自onCreate函数的参数
	 */
    protected void onPreOnCreate(Bundle savedInstanceState) {
    	// Runs before super.onCreate, so nothing is injected yet. Overrides must call super to
    	// keep the identity command used by doActivity registered.
    	getNSMeapApplication().registerCommand(TAIDENTITYCOMMAND, NSMeapIdentityCommand.class);
    }

	/**
	 * The sequence is: creating notice and command registration, platform onCreate, stack entry,
	 * layout load and injection, then onAfterOnCreate. The created notice, lock callback and
	 * registration listener follow last.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		// 首先通知Application，准备开始创建Activity
		notifiyApplicationActivityCreating();
		// 未调用Activity.onCreate或View.onCreate函数之前，Resource等注入都没有完成。
		onPreOnCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		//添加Activity到堆栈
		getNSMeapApplication().getAppManager().addActivity(this);
		// 加载默认布局和注入View对象
		this.initActivity();
		// 调用方法进行进一步处理
		onAfterOnCreate(savedInstanceState);
		// 通知Application，Activity已经创建完毕
		this.notifiyApplicationActivityCreated();
		notifiyMeapRegListener();
	}
    
    @Override
    protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Cancelable with back. The platform caches this dialog per ID until hideProgress removes
		// it.
		case DIALOG_ID_PROGRESS_DEFAULT:
			ProgressDialog pdlg = new ProgressDialog(this);
			pdlg.setMessage("正在加载...");
			pdlg.setCancelable(true);
			dialog = pdlg;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	public void onDisConnect() {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Runs after the platform pause, each time the activity leaves the foreground.
		NSMeapSdk.clear();
	}
	
	/**
	 * The default false lets the lock callback start the gesture lock activity; override it to
	 * return true to skip the lock screen for this activity.
	 */
	public boolean onStartActivityLockScreen() {
		return false;
	}
	
	@Override
	protected void onResume() {
		// The application's timer is told 4 here, 3 in onStop and 0 on touches.
		getNSMeapApplication().timeCount(4);
		super.onResume();
	}
	
	@Override
    protected void onStop() {
    	getNSMeapApplication().timeCount(3);
    	super.onStop();
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches not consumed by any view reach here, and each one resets the timer with 0
		// and logs.
		getNSMeapApplication().timeCount(0);
		NSMeapLogger.i("ontouch>.......................");
		return super.onTouchEvent(event);
	}
	
	public void preProcessData(NSMeapResponse eResponse) {
	}
	
	public void processData(NSMeapResponse eResponse) {
	}

	public void regMeapError(String errorMsg) {
		
	}

	public void regMeapSuccess() {
		
	}
	
	/**
	 * 设置activity的layout布局
	 */
	public void setContentView(int layoutResID) {
		// Every setContentView overload injects views immediately after the content is set and
		// then calls onAfterSetContentView.
		super.setContentView(layoutResID);
		this.getNSMeapApplication().getInjector().injectView(this);
		this.onAfterSetContentView();
	}

	public void setContentView(View view) {
		super.setContentView(view);
		this.getNSMeapApplication().getInjector().injectView(this);
		this.onAfterSetContentView();
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		this.getNSMeapApplication().getInjector().injectView(this);
		this.onAfterSetContentView();
	}
	
	protected void setLayouName(String layouName) {
		this.layouName = layouName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setReg_meap_type(int reg_meap_type) {
		this.reg_meap_type = reg_meap_type;
	}

	/**
	 * 显示进度条
	 * 
	 * @see #hideProgress()
	 */
	protected void showProgress() {
		// Shows the managed dialog under the fixed ID; onCreateDialog creates it the first time.
		showDialog(DIALOG_ID_PROGRESS_DEFAULT);
	}
}
