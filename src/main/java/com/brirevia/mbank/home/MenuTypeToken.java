/*
 * Captures the generic type List<MenuInfo> so that HomePage.loadMenus can parse the saved menu
 * JSON with Gson.
 */
package com.brirevia.mbank.home;

import com.google.gson.reflect.TypeToken;
import com.brirevia.mbank.entity.MenuInfo;

import java.util.List;

final class MenuTypeToken extends TypeToken<List<MenuInfo>> {

	final HomePage owner;

	MenuTypeToken(final HomePage owner) {
		this.owner = owner;
	}
}
