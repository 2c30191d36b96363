/*
 * Sets the user center's scoreRating from the grow level; val must be an integer string, otherwise
 * Integer.valueOf throws.
 */
package com.brirevia.mbank.home;

import android.os.Handler;
import android.os.Message;

final class RatingHandler extends Handler {
	final GrowLevelHandler owner;
	private final String val;

	RatingHandler(final GrowLevelHandler owner, String val) {
		this.owner = owner;
		this.val = val;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.owner.scoreRating.setRating(Integer.valueOf(val));
	}
}
