/*
 * Opens a document Intent with an installed app, or tells the user that none is present.
 * openAvailableSoft asks the PackageManager which activities resolve the intent. If some do, it
 * starts a system chooser; otherwise it shows a download dialog or a short toast, depending on the
 * intent's MIME type.
 */
package com.alritro.meap.core.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

/**
 * 办公软件打开工具类
 */
public class SoftwareUtil {
	private static final String OFFICE_DOWNLOAD_URL = "http://appdl.hicloud.com/dl/appdl/application/apk/cc/ccd187b4001d4b749c01a26897346347/cn.wps.moffice.1302210121.apk?sign=baidu@baidu&cno=4021001";
	private static final String PDF_DOWNLOAD_URL = "http://www.coolapk.com/dl?v=QVBLNmIzNzY4YWF3bw&h=b5897e7372c91fa283690acd87be6711&from=baidu";
	private static final String TYPE_PDF = "application/pdf";
	private static final String TYPE_WORD = "application/msword";
	private static final String TYPE_EXCEL = "application/vnd.ms-excel";
	private static final String TYPE_PPT = "application/vnd.ms-powerpoint";

	public static void openAvailableSoft(final Context context,
			final Intent intent) {
		// 判断机器上是否有可用办公软件
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> applications = pm.queryIntentActivities(intent, 0);
		if (applications == null || applications.isEmpty()) {
			// 没有应用可以打开
			if (TYPE_PDF.equals(intent.getType())
					|| TYPE_WORD.equals(intent.getType())
					|| TYPE_PPT.equals(intent.getType())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				OnClickListener clickListener = new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button acts: a PDF intent opens the PDF download
						// address, and Word or PowerPoint opens the other one, each as an
						// ACTION_VIEW intent started from the same context; the negative button
						// has no listener.
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							Uri uri = null;
							if (TYPE_PDF.equals(intent.getType())) {
								uri = Uri.parse(PDF_DOWNLOAD_URL);
							} else {
								uri = Uri.parse(OFFICE_DOWNLOAD_URL);
							}
							Intent downApplicationIntent = new Intent(
									Intent.ACTION_VIEW, uri);
							context.startActivity(downApplicationIntent);
							break;
						default:
							break;
						}

					}
				};
				builder.setTitle("下载提醒")
						.setPositiveButton("是", clickListener)
						.setNegativeButton("否", null)
						.setMessage("没有可用的软件，是否要下载？");
				builder.show();
			} else {
				Toast.makeText(context, "没有可用软件", Toast.LENGTH_SHORT).show();
			}
		} else {

			try {
				context.startActivity(Intent.createChooser(intent, "选择要打开的程序"));
			} catch (Exception e) {
				// A failure to start the chooser is rethrown unchecked and carries only the
				// original message.
				throw new RuntimeException(e.getMessage());
			}
		}
	}

}
