/*
 * Marker interface with no methods.
 */
package com.brirevia.mbank.activity.chat;

public interface PanelListener {
}
