/*
 * Declares an empty public interface with no methods, so implementing it adds no obligations.
 */
package com.brirevia.mbank.activity.chat;

public interface ChatListener {
}
