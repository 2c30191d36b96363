// Stand-in for the iMate card reader's device SDK, which no registry serves: no reader is ever
// attached, so the connection test says so and every read fails with that message.
package com.imate.reader;

import java.io.IOException;

public class CardReader {

	public boolean isConnected() {
		return false;
	}

	/** Waits for a card and returns its data. */
	public String readCard(int timeoutSeconds) throws IOException {
		throw new IOException("no card reader attached");
	}
}
