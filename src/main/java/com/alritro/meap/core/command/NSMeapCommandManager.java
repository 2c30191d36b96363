/*
 * Builds one shared command manager that, when created, registers each command class the factory
 * knows under "command_" plus its code, then replays and clears the command models stored in the
 * database. Commands arrive in three forms: a stored model, a DataBean holding a list under "ins",
 * or a URL. Each dispenseCommand overload wraps its payload in an NSMeapRequest with a type, data
 * and message ID, then passes it to context.doCommand. saveSyncCommandModel goes the other way and
 * flattens a command's request into a model with a string paramUrl, so loadCommandDB can rebuild
 * it later. newIntance must run before get returns anything but null.
 */
package com.alritro.meap.core.command;

import com.alritro.meap.core.NSMeapApplication;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.IDataBeanParser;
import com.alritro.meap.core.dmo.URL;
import com.alritro.meap.core.exception.NSMeapDBException;
import com.alritro.meap.core.mvc.common.NSMeapRequest;
import com.alritro.meap.core.mvc.common.NSMeapRequest.RequestDataType;
import com.alritro.meap.core.spi.ExtensionLoader;
import com.alritro.meap.core.util.NSMeapLogger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * 指令管理器
 */
public class NSMeapCommandManager {

	/**
	 * Prefix joined to a numeric code to form a command name. For example, code 5 is registered as
	 * "command_5", and the DataBean and URL dispatchers add the same prefix to the incoming code.
	 */
	public static final String COMMAND_RE = "command_";

	private NSMeapApplication context;

	/**
	 * Set only by newIntance, so get returns null until newIntance has run once.
	 */
	private static NSMeapCommandManager mCommandManager;

	/**
	 * send message 格式消息下传必须以用以下常量为key，参数为value的json字符串
	 */
	private static final String MESSAGE_COMMAND_CODE = "code";
	/**
	 * Each entry in the "ins" list carries its command code, message ID and parameter text under
	 * these keys.
	 */
	private static final String MESSAGE_COMMAND_MESSAGE = "ins";
	private static final String MESSAGE_COMMAND_ID = "messageId";
	private static final String MESSAGE_COMMAND_URL = "paramUrl";

	private NSMeapCommandManager(NSMeapApplication context) {
		this.context = context;

		// Registration runs before the replay, so stored commands are dispatched only after every
		// known command class has been registered with the application.
		loadCommand();
		loadCommandDB();

	}

	/**
	 * 获取指令管理器
	 */
	public static NSMeapCommandManager get() {
		return mCommandManager;
	}

	private void loadCommand() {

		// The factory is a singleton, so each newInstace call returns the same instance, and there
		// is one registration per code in its map.
		for (Integer code : NSMeapSyncCommandFactory.newInstace(context)
				.getListCode()) {
			int c = code;

			NSMeapLogger.i("loadCommand----------------" + COMMAND_RE + c);
			NSMeapLogger.i("loadCommand----------------"
					+ NSMeapSyncCommandFactory.newInstace(context)
							.buildNSMeapCommand(c));
			context.registerCommand(COMMAND_RE + c,
					NSMeapSyncCommandFactory.newInstace(context)
							.buildNSMeapCommand(c));

		}

	}

	/**
	 * 请求任务实例
	 */
	public static synchronized NSMeapCommandManager newIntance(
			NSMeapApplication context) {
		// Lazily creates the manager under the class lock; a context passed on later calls is
		// ignored.
		if (mCommandManager == null) {
			mCommandManager = new NSMeapCommandManager(context);
		}
		return mCommandManager;
	}

	/**
	 * 解析
	 * 
	 * @param model
	 *            下行的指令格式
	 */
	public void dispenseCommand(NSMeapSyncCommandModel model) {
		NSMeapLogger.i("--------------解析指令---------");
		if (model == null) {
			return;
		}

		NSMeapRequest request = new NSMeapRequest(context);
		// The stored type string is mapped back with RequestDataType.valueOf. JSON becomes a
		// DataBean, URL text becomes a URL and STR is passed unchanged; any other type leaves the
		// request data unset.
		request.setType(RequestDataType.valueOf(model.getType()));
		if (RequestDataType.valueOf(model.getType()).equals(
				RequestDataType.DATABEAN)) {// json
			try {

				// The "json" parser extension turns the paramUrl text back into the DataBean that
				// saveSyncCommandModel wrote with toJson. Any loading or IO failure drops this
				// command without dispatching it.
				request.setData(ExtensionLoader
						.getExtensionLoader(IDataBeanParser.class)
						.getExtension("json", context).parse(
								model.getParamUrl()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (InstantiationException e) {
				e.printStackTrace();
				return;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		} else if (RequestDataType.valueOf(model.getType()).equals(
				RequestDataType.URL)) {// URL
			request.setData(URL.valueOf(model.getParamUrl()));
		} else if (RequestDataType.valueOf(model.getType()).equals(
				RequestDataType.STR)) {// STR
			request.setData(model.getParamUrl());
		}

		request.setMessageID(model.getId());

		// The model's code is used as the command name unchanged, whereas the other two overloads
		// add COMMAND_RE themselves.
		context.doCommand(model.getCode(), request, null, true, true);
	}

	public void dispenseCommand(DataBean databean) {
		NSMeapLogger.i("--------------解析指令---------");
		if (databean == null) {
			return;
		}
		// A message without an "ins" list ends here without dispatching anything.
		List<DataBean> listBeans = databean
				.getListDataBean(MESSAGE_COMMAND_MESSAGE);
		if (listBeans == null) {
			return;
		}

		for (DataBean command : listBeans) {
			NSMeapRequest request = new NSMeapRequest(context);
			request.setType(RequestDataType.STR);
			// For example, an entry with code 3, messageId "m1" and paramUrl "x" becomes an STR
			// request with data "x" and message ID "m1", sent to "command_3".
			request.setData(command.getEndpoint(MESSAGE_COMMAND_URL).getValue());
			request.setMessageID((String) command.getEndpoint(
					MESSAGE_COMMAND_ID).getValue());
			context.doCommand(
					COMMAND_RE + command.getEndpoint(MESSAGE_COMMAND_CODE)
							.getValue(), request, null, true, true);

		}

	}

	public void dispenseCommand(URL messageUrl) {
		NSMeapLogger.i("--------------解析指令---------");
		if (messageUrl == null) {
			return;
		}
		NSMeapRequest request = new NSMeapRequest(context);
		request.setType(RequestDataType.URL);
		request.setData(messageUrl);
		// The message ID comes from the "id" parameter, not "messageId". For example, a URL with
		// code=7 and id=9 dispatches "command_7" with message ID "9".
		request.setMessageID(messageUrl.getParameter("id"));

		context.doCommand(
				COMMAND_RE + messageUrl.getParameter(MESSAGE_COMMAND_CODE),
				request, null, true, true);
	}

	public void loadCommandDB() {
		try {
			// Reads every stored model and clears the table before dispatching any of them, so a
			// command that fails during dispatch is not found again on the next load. If the read
			// fails, the error is printed and nothing is dispatched.
			List<NSMeapSyncCommandModel> list = NSMeapSyncCommandDBManager
					.newInstace(context).findAll();

			if (list == null)
				return;
			NSMeapSyncCommandDBManager.newInstace(context).deleteAll(); // each runs now: no longer kept

			for (NSMeapSyncCommandModel model : list) {
				dispenseCommand(model);
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NSMeapDBException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public void saveSyncCommandModel(NSMeapSyncCommand syncCommand, String code) {
		NSMeapSyncCommandModel model = new NSMeapSyncCommandModel();

		model.setId(syncCommand.getRequest().getMessageID());// ID
		// The stored count is priority plus one; for example, priority 2 is saved as count 3.
		model.setCount(syncCommand.priority() + 1);

		model.setCode(code);// 指令标示

		// The request data is cast to match the declared type. A type outside STR, URL and
		// DATABEAN is saved as NOM with no paramUrl.
		if (syncCommand.getRequest().getType().equals(RequestDataType.STR)) {
			model.setType(RequestDataType.STR.getValue());// 参数形式
			model.setParamUrl((String) syncCommand.getRequest().getData());// 参数
		} else if (syncCommand.getRequest().getType()
				.equals(RequestDataType.URL)) {// URL
			model.setParamUrl(((URL) syncCommand.getRequest().getData())
					.toFullString());
			model.setType(RequestDataType.URL.getValue());
		} else if (syncCommand.getRequest().getType()
				.equals(RequestDataType.DATABEAN)) {// databean
			model.setParamUrl(((DataBean) syncCommand.getRequest().getData())
					.toJson());
			model.setType(RequestDataType.DATABEAN.getValue());
		} else {
			model.setType(RequestDataType.NOM.getValue());
		}

		NSMeapSyncCommandDBManager.newInstace(context).save(model);
	}

}
