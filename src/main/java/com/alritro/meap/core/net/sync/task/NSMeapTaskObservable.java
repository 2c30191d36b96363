package com.alritro.meap.core.net.sync.task;

import java.io.Serializable;
import java.util.Observable;

/** Tasks observe it; cancel() tells each of them to stop. */
public class NSMeapTaskObservable extends Observable implements Serializable {

	private static final long serialVersionUID = 1L;

	public void cancel() {
		setChanged();
		notifyObservers();
	}
}
