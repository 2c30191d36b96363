/*
 * Routes file-system requests from the web layer by action name, either to static checks in
 * NSMeapDirectoryManager or to a new NSMeapFileUtils instance, and answers through the callback
 * context. Simple queries reply at once with OK plus a value. The read actions pass the callback
 * into readFileAs and send nothing themselves. The remaining actions reply with whatever the
 * helper returns. Each caught file-system exception type maps to one NSMeapFileUtils error code,
 * so any recognised action returns true even when it fails; only an unknown action name returns
 * false, and malformed arguments escape as JSONException.
 */
package com.alritro.meap.plugin;

import android.annotation.SuppressLint;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.cordova.api.NSMeapPluginResult;
import com.alritro.meap.cordova.api.NSMeapPluginResult.Status;
import com.alritro.meap.cordova.file.EncodingException;
import com.alritro.meap.cordova.file.FileExistsException;
import com.alritro.meap.cordova.file.InvalidModificationException;
import com.alritro.meap.cordova.file.NoModificationAllowedException;
import com.alritro.meap.cordova.file.TypeMismatchException;
import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.plugin.file.NSMeapDirectoryManager;
import com.alritro.meap.plugin.file.NSMeapFileUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class provides access to the mobile filesystem.
 */
@SuppressLint("NewApi")
public class NSMeapFilePlugin extends NSMeapCordovaPlugin {

	/**
	 * Executes the request and returns PluginResult.
	 * @param action            The action to execute.
	 * @param args              JSONArry of arguments for the plugin.
	 * @param callbackContext   The callback context used when calling back into JavaScript.
	 * @return                  True if the action was valid, false if not.
	 * @throws JSONException
	 */
	@Override
	public boolean execute(String action, JSONArray args, final NSMeapCallbackContext callbackContext) throws JSONException {

		NSMeapLogger.d("action :: " + action);
		NSMeapLogger.d("args :: " + args.toString());
		// A new helper is built from the current activity on every call, so no helper instance is
		// shared between requests.
		NSMeapFileUtils fs = new NSMeapFileUtils(cordova.getCordovaActivity());
		try {
			if (action.equals("testSaveLocationExists")) {
				boolean b = NSMeapDirectoryManager.testSaveLocationExists();
				callbackContext.sendPluginResult(new NSMeapPluginResult(
						Status.OK, b));
			} else if (action.equals("getFreeDiskSpace")) {
				// The flag is false here and true in the quota check below; this value is sent
				// back as is, without the 1024 scaling used there.
				long l = NSMeapDirectoryManager.getFreeDiskSpace(false);
				callbackContext.sendPluginResult(new NSMeapPluginResult(
						Status.OK, l));
			} else if (action.equals("testFileExists")) {
				boolean b = NSMeapDirectoryManager.testFileExists(args.getString(0));
				callbackContext.sendPluginResult(new NSMeapPluginResult(
						Status.OK, b));
			} else if (action.equals("testDirectoryExists")) {
				// Directories are checked with the same testFileExists call as files, on the path
				// in argument 0.
				boolean b = NSMeapDirectoryManager.testFileExists(args.getString(0));
				callbackContext.sendPluginResult(new NSMeapPluginResult(
						Status.OK, b));
			} else if (action.equals("readAsText")) {
				// readAsText takes path, encoding, start and end at indices 0 to 3; the other read
				// actions have no encoding, so their start and end sit at indices 1 and 2 and null
				// is passed for the encoding.
				String encoding = args.getString(1);
				int start = args.getInt(2);
				int end = args.getInt(3);
				// Each read action passes its own final mode number (1, -1, 6 or 7) to readFileAs,
				// and no result is sent here because the callback itself goes into readFileAs.
				fs.readFileAs(cordova, args.getString(0), start, end, callbackContext, encoding, 1);
			} else if (action.equals("readAsDataURL")) {
				int start = args.getInt(1);
				int end = args.getInt(2);
				fs.readFileAs(cordova, args.getString(0), start, end,
						callbackContext, null, -1);
			} else if (action.equals("readAsArrayBuffer")) {
				int start = args.getInt(1);
				int end = args.getInt(2);
				fs.readFileAs(cordova, args.getString(0), start, end,
						callbackContext, null, 6);
			} else if (action.equals("readAsBinaryString")) {
				int start = args.getInt(1);
				int end = args.getInt(2);
				fs.readFileAs(cordova, args.getString(0), start, end,
						callbackContext, null, 7);
			} else if (action.equals("write")) {
				// Arguments are path, data, an int position and a boolean flag; the long returned
				// by write becomes the OK value.
				long fileSize = fs.write(args.getString(0),
						args.getString(1), args.getInt(2),
						args.getBoolean(3));
				callbackContext.sendPluginResult(new NSMeapPluginResult(
						Status.OK, fileSize));
			} else if (action.equals("truncate")) {
				// Argument 1 is the new length as a long, and the size returned by truncateFile is
				// sent back.
				long fileSize = fs.truncateFile(args.getString(0),
						args.getLong(1));
				callbackContext.sendPluginResult(new NSMeapPluginResult(
						Status.OK, fileSize));
			} else if (action.equals("requestFileSystem")) {
				// optLong yields 0 when argument 1 is absent, and a value of 0 skips the quota
				// check entirely.
				long requiredSize = args.optLong(1);
				// The free-space figure is multiplied by 1024 before comparing; for example, a
				// figure of 4000 gives 4,096,000, so a request for 5,000,000 fails with
				// QUOTA_EXCEEDED_ERR while a request for 4,000,000 proceeds.
				if (requiredSize != 0 && requiredSize > NSMeapDirectoryManager.getFreeDiskSpace(true) * 1024) {
					callbackContext.sendPluginResult(new NSMeapPluginResult(
							NSMeapPluginResult.Status.ERROR,
							NSMeapFileUtils.QUOTA_EXCEEDED_ERR));
				} else {
					callbackContext.success(fs.requestFileSystem(args
							.getInt(0)));
				}

			} else if (action.equals("resolveLocalFileSystemURI")) {
				callbackContext.success(fs.resolveLocalFileSystemURI(args
						.getString(0)));
			} else if (action.equals("getMetadata")) {
				callbackContext.sendPluginResult(new NSMeapPluginResult(
						Status.OK, fs.getMetadata(args.getString(0))));
			} else if (action.equals("getFileMetadata")) {
				callbackContext.success(fs.getFileMetadata(args.getString(0)));
			} else if (action.equals("getParent")) {
				callbackContext.success(fs.getParent(args.getString(0)));
			} else if (action.equals("getDirectory")) {
				// getDirectory and getFile share fs.getFile and differ only in the final boolean,
				// which is true for a directory; the options at index 2 become null when absent
				// because optJSONObject is used.
				callbackContext.success(fs.getFile(args.getString(0),
							args.getString(1), args.optJSONObject(2), true));
			} else if (action.equals("getFile")) {
				callbackContext.success(fs.getFile(args.getString(0),
						args.getString(1), args.optJSONObject(2), false));
			} else if (action.equals("remove")) {
				
				NSMeapLogger.e(this.getClass().getName(), args.getString(0));
				
				// notifyDelete runs only after remove reports true; a false return is turned into
				// NO_MODIFICATION_ALLOWED_ERR rather than an exception.
				if (fs.remove(args.getString(0))) {
					fs.notifyDelete(args.getString(0));
					
					NSMeapLogger.e(this.getClass().getName(), "删除成功");
					callbackContext.success("删除成功");
					
				} else {
					
					NSMeapLogger.e(this.getClass().getName(), "删除失败");
					callbackContext.error(NSMeapFileUtils.NO_MODIFICATION_ALLOWED_ERR);
				}
					
				
			} else if (action.equals("removeRecursively")) {
				
				// Same true/false contract as remove, but success carries no message and no delete
				// notification is sent.
				if (fs.removeRecursively(args.getString(0)))
					callbackContext.success();
				else
					callbackContext.error(NSMeapFileUtils.NO_MODIFICATION_ALLOWED_ERR);
				
			} else if (action.equals("moveTo")) {
				NSMeapLogger.e(this.getClass().getName(), FilePathUtil.getSdcardPath());
				// moveTo and copyTo share transferTo with the same three string arguments; the
				// last flag is true to move and false to copy.
				callbackContext.success(fs.transferTo(args.getString(0),
						args.getString(1), args.getString(2), true));
			} else if (action.equals("copyTo")) {
				callbackContext.success(fs.transferTo(args.getString(0),
						args.getString(1), args.getString(2), false));
			} else if (action.equals("readEntries")) {
				callbackContext.success(fs.readEntries(args.getString(0)));
			} else {
				return false;
			}
		} catch (FileNotFoundException e) {
			callbackContext.error(NSMeapFileUtils.NOT_FOUND_ERR);
		} catch (FileExistsException e) {
			callbackContext.error(NSMeapFileUtils.PATH_EXISTS_ERR);
		} catch (NoModificationAllowedException e) {
			callbackContext.error(NSMeapFileUtils.NO_MODIFICATION_ALLOWED_ERR);
		} catch (InvalidModificationException e) {
			callbackContext.error(NSMeapFileUtils.INVALID_MODIFICATION_ERR);
		} catch (MalformedURLException e) {
			callbackContext.error(NSMeapFileUtils.ENCODING_ERR);
		} catch (IOException e) {
			// FileNotFoundException and MalformedURLException extend IOException, so their catches
			// must stay above this one; any other IOException is reported as
			// INVALID_MODIFICATION_ERR.
			callbackContext.error(NSMeapFileUtils.INVALID_MODIFICATION_ERR);
		} catch (EncodingException e) {
			callbackContext.error(NSMeapFileUtils.ENCODING_ERR);
		} catch (TypeMismatchException e) {
			callbackContext.error(NSMeapFileUtils.TYPE_MISMATCH_ERR);
		}

		// Reached after both success and a mapped error, so the caller sees true for every
		// recognised action.
		return true;
	}


}
