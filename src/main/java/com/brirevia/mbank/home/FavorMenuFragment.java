/*
 * Lists the menu items that can be added to the home page. initData reads the full menu list
 * cached as JSON in SharedPrefs under AppConfig.favorMenuKey. It keeps only entries whose isMenu
 * is not "1" and binds them to the ListView through MenuAdapter. initData fills the list view that
 * initViews looks up, so it depends on initViews having run first.
 */
package com.brirevia.mbank.home;

import android.view.View;
import android.widget.ListView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.adapter.MenuAdapter;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.entity.MenuInfo;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brinevik.android.fragment.BaseFragment;
import com.brinevik.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加常用功能：列出服务端菜单中不在首页默认显示的项，勾选后加入首页（返回时首页重建菜单）
 */
public final class FavorMenuFragment extends BaseFragment {

	private ListView menuList;

	public FavorMenuFragment() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_favor_menu;
	}

	@Override
	protected void initViews() {
		menuList = (ListView) findView(R.id.lvCanAddMenu);
		View titleView = findView(R.id.titlebar);
		// The title bar is optional in the layout; without it the page simply gets no back button.
		if (titleView != null) {
			TitleBar titleBar = new TitleBar(activity, titleView);
			titleBar.setTitle("添加常用功能");
			// 返回首页（弹出本页），而不是关闭主界面
			titleBar.setBackButton("返回", true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.popFragment();
				}
			});
		}
	}

	@Override
	protected void initData() {
		List<MenuInfo> menus = new ArrayList<MenuInfo>();
		String json = SharedPrefs.getString(AppConfig.favorMenuKey);
		// A missing or empty cache still reaches setAdapter, with an empty list.
		if (!StringUtils.isEmpty(json)) {
			List<MenuInfo> all = new Gson().fromJson(json, new TypeToken<List<MenuInfo>>() {
			}.getType());
			// The null check covers cached text "null", which Gson parses to null; for isMenu
			// values "1", "0" and null, only "1" is dropped, so an entry with no isMenu is
			// offered.
			for (int i = 0; all != null && i < all.size(); i++) {
				if (!"1".equals(all.get(i).getIsMenu())) {
					menus.add(all.get(i));
				}
			}
		}
		menuList.setAdapter(new MenuAdapter(activity, menus));
	}
}
