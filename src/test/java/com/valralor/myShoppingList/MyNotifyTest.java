/*
 * Checks the notifications that MyNotify posts through the system notification manager. The posted
 * helper reads back notification id 1 and checks its ticker, title, text and icon. Each call here
 * is therefore expected to post under that same id.
 */
package com.valralor.myShoppingList;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyNotifyTest {
	private MyNotify myNotify;

	@Before
	public void start() {
		// MyNotify is obtained from List only after List has been built.
		Robolectric.buildActivity(List.class).setup();
		myNotify = List.getMyNotify();
	}

	private Notification posted(String ticker, String title, String text) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals(ticker, notification.tickerText.toString());
		assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.icon, notification.icon);
		return notification;
	}

	@Test
	public void statusBarCallsPostTheirNotice() {
		myNotify.makeStatusBar("ticker", "title", "text");
		// The three-argument call posts no sound.
		assertNull(posted("ticker", "title", "text").sound);

		myNotify.makeStatusBarWithSound("ticker 2", "title 2", "text 2");
		assertEquals(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6"),
				posted("ticker 2", "title 2", "text 2").sound);

		// The four-argument form sets a file sound and puts its last argument into the tap intent
		// as the symbol extra.
		myNotify.makeStatusBarWithSound("ticker 3", "title 3", "text 3", "MSFT");
		Notification notification = posted("ticker 3", "title 3", "text 3");
		assertEquals(Uri.parse("file:///sdcard/myStockMonitor/cash.wav"), notification.sound);
		assertEquals("MSFT", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("symbol"));
	}
}
