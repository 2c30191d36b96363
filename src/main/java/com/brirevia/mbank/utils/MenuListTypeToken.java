/*
 * Captures List<MenuInfo> as a generic type so Gson can decode the menu JSON array.
 */
package com.brirevia.mbank.utils;

import com.google.gson.reflect.TypeToken;
import com.brirevia.mbank.entity.MenuInfo;

import java.util.List;

final class MenuListTypeToken extends TypeToken<List<MenuInfo>> {
	MenuListTypeToken(MenuQueryResponseHandler outer) {
	}
}
