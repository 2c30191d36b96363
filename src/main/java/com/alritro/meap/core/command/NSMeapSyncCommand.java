/*
 * Base class for commands that can be saved for later replay. Subclasses supply the initiator, the
 * sync flag, the priority and the combined ID. This class holds the command code and hands itself,
 * with that code, to NSMeapCommandManager.saveSyncCommandModel. Responses are ignored: setResponse
 * discards its argument and getResponse returns null.
 */
package com.alritro.meap.core.command;

import com.alritro.meap.core.mvc.command.NSMeapCommand;
import com.alritro.meap.core.mvc.common.NSMeapRequest;
import com.alritro.meap.core.mvc.common.NSMeapResponse;

public abstract class NSMeapSyncCommand extends NSMeapCommand {
	private String code; // 指令编号

	public abstract String pCPid();// 发起者

	/**
	 * 是否同步
	 */
	public abstract boolean isSync();

	/**
	 * saveSyncCommandModel stores this value plus one as the model's count.
	 */
	public abstract int priority();// 优先级

	/**
	 * 发起者Id +指令Id
	 */
	public abstract String cPId();// 发起者Id +指令Id

	/**
	 * 保存指令
	 * 
	 * @param nSMeapHttpCommandManager
	 *            指令管理器
	 */
	public void save(NSMeapCommandManager nSMeapHttpCommandManager) {
		// The code is stored exactly as set, which is null if setCode was never called.
		nSMeapHttpCommandManager.saveSyncCommandModel(this,code);

	}

	@Override
	public void setResponse(NSMeapResponse response) {

	}

	@Override
	public NSMeapResponse getResponse() {
		return null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public void setRequest(NSMeapRequest request) {
		super.setRequest(request);
	}

	@Override
	public NSMeapRequest getRequest() {
		return super.getRequest();
	}
}
