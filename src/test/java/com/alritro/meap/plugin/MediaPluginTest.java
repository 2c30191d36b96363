/*
 * Checks the media plugin's camera, video, audio and picture choices and the image plugin; each
 * starts a screen for result and answers the page with a file path once the result comes back.
 * Requests are taken from the Robolectric shadow and answered out of order, which shows that each
 * result reaches the call that started it. Camera and video files go to the default image folder
 * under the name the page gives, while audio and picture paths come from the returned URI.
 */
package com.alritro.meap.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alritro.meap.cordova.BridgeTestBase;
import com.alritro.meap.core.common.utils.FilePathUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Camera, gallery, recorder and video, as the page calls them; each result goes to the plugin that asked. */
public class MediaPluginTest extends BridgeTestBase {

	/**
	 * Takes the next screen started for result.
	 */
	private ShadowActivity.IntentForResult request() {
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/**
	 * Answers that request with OK and the given data, as the started screen would.
	 */
	private void reply(ShadowActivity.IntentForResult request, Intent data) {
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
	}

	@Test
	public void eachMediaAnswersItsFilePath() throws Exception {
		String dir = FilePathUtil.getDefaultImagePath(activity);
		String camera = send("NSMeapMediaPlugin", "camera", "[\"camera\",\"a.jpg\"]");
		ShadowActivity.IntentForResult shot = request();
		// The camera uses request code 1000001 and is told to write to the named file in the
		// default image folder.
		assertEquals(1000001, shot.requestCode);
		assertEquals(Uri.fromFile(new File(dir, "a.jpg")), shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// A gallery pick is started while the camera is still open; its reply goes first and the
		// camera's second, so each answer must reach its own id.
		String gallery = send("NSMeapGetImagePlugin", "getImage", "[]");
		Robolectric.setupContentProvider(IntentPluginsTest.Gallery.class, "gallery");
		reply(request(), new Intent().setData(Uri.parse("content://gallery/9")));
		assertEquals("/sdcard/DCIM/9.jpg", message(answer(gallery, 1000)));
		reply(shot, null);
		// With no data, the camera answer is the folder plus the given name, dir + "a.jpg".
		assertEquals(dir + "a.jpg", message(answer(camera, 1000)));

		// The first argument chooses the media; the action name "m" is accepted as well as
		// "camera".
		String video = send("NSMeapMediaPlugin", "m", "[\"video\",\"v.mp4\"]");
		reply(request(), null);
		assertEquals(dir + "v.mp4", message(answer(video, 1000)));

		String audio = send("NSMeapMediaPlugin", "m", "[\"audio\",\"\"]");
		ShadowActivity.IntentForResult record = request();
		// Audio starts the system sound recorder; a file URI in the reply answers its path.
		assertEquals("android.provider.MediaStore.RECORD_SOUND", record.intent.getAction());
		reply(record, new Intent().setData(Uri.parse("file:///sdcard/rec/1.amr")));
		assertEquals("/sdcard/rec/1.amr", message(answer(audio, 1000)));

		String picture = send("NSMeapMediaPlugin", "m", "[\"picture\",\"\"]");
		reply(request(), new Intent().setData(Uri.parse("content://gallery/3")));
		assertEquals("/sdcard/DCIM/3.jpg", message(answer(picture, 1000)));
	}

	@Test
	public void audioAnswersTheRecordingsFilePath() throws Exception {
		// A content URI from the recorder is resolved through Gallery, so 318 answers
		// /sdcard/DCIM/318.jpg.
		Robolectric.setupContentProvider(IntentPluginsTest.Gallery.class, "gallery");
		String audio = send("NSMeapMediaPlugin", "m", "[\"audio\",\"\"]");
		reply(request(), new Intent().setData(Uri.parse("content://gallery/318")));
		assertEquals("/sdcard/DCIM/318.jpg", message(answer(audio, 1000)));
	}

	@Test
	public void badNamesAndCancelsGiveNoPath() {
		// Names that climb out with "../" are refused with an error answer.
		assertEquals(error("\"invalid file name\""), call("NSMeapMediaPlugin", "m", "[\"camera\",\"../x.jpg\"]"));
		assertEquals(error("\"invalid file name\""), call("NSMeapMediaPlugin", "m", "[\"video\",\"../../v.mp4\"]"));
		// Leaving out the file name gives status 8.
		assertEquals("false,8,", call("NSMeapMediaPlugin", "m", "[\"audio\"]").substring(0, 8));
		String camera = send("NSMeapMediaPlugin", "m", "[\"camera\",\"b.jpg\"]");
		// A cancelled camera answers nothing.
		shadowOf(activity).receiveResult(request().intent, Activity.RESULT_CANCELED, null);
		assertNull(answer(camera, 100));
	}
}
