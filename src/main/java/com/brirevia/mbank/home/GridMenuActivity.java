/*
 * Base fragment for pages that show menu entries in a grid. initViews finds the grid, makes its
 * press highlight transparent, creates the adapter and routes item clicks here. onItemClick then
 * acts on menuItems, which subclasses must fill before a click arrives. Type "1" entries that have
 * a path open a web page, and type "0" entries show a toast chosen by their code.
 */
package com.brirevia.mbank.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.LoginActivity;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.menu.callback.MenuHostListener;
import com.brirevia.mbank.utils.adapter.AnimatedImageAdapter;
import com.brirevia.mbank.utils.adapter.model.ListItem;
import com.brirevia.mbank.utils.webview.CordovaWebActivity;
import com.brinevik.android.fragment.BaseFragment;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 网格菜单页面的基类
 */
public abstract class GridMenuActivity extends BaseFragment implements
		AdapterView.OnItemClickListener {
	protected GridView gridView;

	// 菜单list
	protected ArrayList<ListItem> menuItems;
	protected AnimatedImageAdapter gridAdapter;
	protected MenuHostListener menuHost;

	@Override
	public void initViews() {

		gridView = (GridView) findView(R.id.gird_menu);
		// Colour 0 is fully transparent, so pressing a cell shows no highlight.
		gridView.setSelector(new ColorDrawable(0));
		gridAdapter = new AnimatedImageAdapter(activity);

		gridView.setOnItemClickListener(this);
		// The hosting activity must implement MenuHostListener, or this cast throws
		// ClassCastException.
		menuHost = (MenuHostListener) activity;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 菜单
		final ListItem listItem = menuItems.get(position);
		// 模块级菜单
		if (listItem.getType().equals("1")) {

			if (!StringUtils.isEmpty(listItem.getPath())) {

				if (LoginActivity.userInfo != null) {
					LoginActivity.userInfo.isLogin();
				}

				// 进入WebViewActivity页面
				Intent intent = new Intent(activity, CordovaWebActivity.class);
				// The address is the stored base followed by the entry path, so base "B" and path
				// "/p" give "B/p". String.valueOf turns a null base into the text "null".
				intent.putExtra("loadUrl",
						new StringBuilder(String.valueOf(TempStore.getValue()))
								.append(listItem.getPath()).toString());
				startActivity(intent);

			}

			// 功能级菜单
		} else if (listItem.getType().equals("0")) {

			// Only 15000 gets its own message, and every code other than 13000, 14000 and 17000
			// gets the generic one.
			String c = listItem.getCode();

			// 13000、14000、17000 不做处理
			if (!c.equals("13000") && !c.equals("14000")) {
				if (c.equals("15000")) {// 网点查询
					ToastUtils.showLong(activity, "[网点查询]正在开发中");
				} else if (!c.equals("17000")) {
					ToastUtils.showLong(activity, "暂不支持菜单显示");
				}
			}
		}

	}

}
