/*
 * Keeps a static map from integer command code to command class, filled from NSMeapLoadCommand
 * when the singleton is first created. buildNSMeapCommand looks up a class by code, and
 * getListCode exposes the set of known codes.
 */
package com.alritro.meap.core.command;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NSMeapSyncCommandFactory {

	private Context context;
	/**
	 * Static and shared by all callers; it is filled only once, because the constructor runs once.
	 */
	private static Map<Integer, Class<? extends NSMeapSyncCommand>> map = new HashMap<Integer, Class<? extends NSMeapSyncCommand>>();

	private static NSMeapSyncCommandFactory mNSMeapSycnCommandFatory;

	private static final Object syncLock = new Object();

	private NSMeapSyncCommandFactory(Context context) {
		this.context = context;
		initCommand();
	}

	private void initCommand() {
		map.putAll(NSMeapLoadCommand.getIntance(context).getLoadCommandMap());
	}

	public static NSMeapSyncCommandFactory newInstace(Context context) {
		if (mNSMeapSycnCommandFatory == null) {
			synchronized (syncLock) {
				if (mNSMeapSycnCommandFatory == null) {
					mNSMeapSycnCommandFatory = new NSMeapSyncCommandFactory(
							context);
				}
			}
		}

		return mNSMeapSycnCommandFatory;
	}

	/**
	 * 获取指令类
	 * 
	 * @param code
	 *            指令编码
	 */
	public Class<? extends NSMeapSyncCommand> buildNSMeapCommand(int code) {
		// An unknown code returns null.
		return map.get(code);

	}

	/**
	 * 获得编码列表
	 */
	public Set<Integer> getListCode() {
		// Returns the map's live key set, so removing a code from it also removes that mapping.
		return map.keySet();
	}

}
