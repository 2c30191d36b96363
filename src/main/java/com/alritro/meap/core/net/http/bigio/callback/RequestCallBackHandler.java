package com.alritro.meap.core.net.http.bigio.callback;

/** Told of a transfer's progress; answering false ends the transfer. */
public interface RequestCallBackHandler {

	boolean updateProgress(int total, int current, boolean force);
}
