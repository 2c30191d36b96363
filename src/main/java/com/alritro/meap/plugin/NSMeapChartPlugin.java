/*
 * Turns a chart type and a delimited number string from the web side into a double array and opens
 * NSMeapChartActivity to draw it. Arguments are read by position: type, separator, data. If any
 * entry fails to parse, an error is returned and no activity starts.
 */
package com.alritro.meap.plugin;

import android.content.Intent;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.widget.chart.NSMeapChartActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.regex.Pattern;

/**
 * 产生图表插件
 */
public class NSMeapChartPlugin extends NSMeapCordovaPlugin{


	@Override
	public boolean execute(String action, JSONArray args,
			NSMeapCallbackContext callbackContext) throws JSONException {
		boolean flage=false;
		NSMeapLogger.i("action = "+action);
		// At least three arguments are needed; any beyond the third are ignored.
		if (args.length() < 3) {
			callbackContext.error("参数个数不对，例子： [\"bar\",\",\",\"1,2,3,4,5\"]");
		} else {
			String chart = args.getString(0);
			String separateStr = args.getString(1);// 分割字符串
			String data = args.getString(2);// 数据字符串
			// The separator is quoted so it is matched literally; "," on "1,2,3" gives
			// three entries.
			String[] separateSplit = data.split(Pattern.quote(separateStr));
			// For example "1,2.5,3" gives {1.0, 2.5, 3.0}; "1,,3" yields an empty entry, which
			// makes the whole parse fail.
			double[] doubles = getDoubleArray(separateSplit);
			if (doubles == null) {
				callbackContext.error("数据解析失败: " + data);
			} else {
			// The chart type goes to the activity unchecked, under the "chart" extra, next to the
			// array under "data".
			Intent intent = new Intent(mActivity, NSMeapChartActivity.class);
			intent.putExtra("chart", chart);
			intent.putExtra("data", doubles);
			mActivity.startActivity(intent);
			callbackContext.success("打开图表Activity成功,类型为 "+chart);
			flage=true;
			}
		}
		// False when there are fewer than three arguments or the data cannot be parsed.
		return flage;
	}

	/**
	 *
	 * 从String[]得到double[]，解析失败时返回null
	 *
	 * @param splitUtil
	 * @return
	 */
	private double[] getDoubleArray(String[] splitUtil)
			{
		// Entries are parsed in order, and the first bad entry replaces the whole result with
		// null, so callers never receive a partly filled array.
		double[] ds = new double[splitUtil.length];
		try {
			for (int i = 0; i < splitUtil.length; i++) {
				ds[i]= Double.parseDouble(splitUtil[i]);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			ds=null;
		}
		return ds;
	}
}
