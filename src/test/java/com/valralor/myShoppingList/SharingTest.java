/*
 * Checks the text-message sharing round trip. Lists are sent to the stored number, and the
 * received text is taken back into the database only after replication is set to true.
 */
package com.valralor.myShoppingList;

import android.content.ContentValues;
import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Nothing in this edition calls the sharing code, which the upgrade would; so the test calls it. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
	@Test
	public void sendsTheListsByTextAndTakesThemBackOnlyWithReplicationOn() {
		Robolectric.buildActivity(List.class).setup();
		MyService service = List.getMyService();
		service.createNewListInDb("Groceries");
		service.enterNewItemInDbs("Groceries", "milk", "2 litres");
		ContentValues number = new ContentValues();
		number.put("number", "5550100");
		number.put("name", "Sam");
		number.put("isdroid", "true");
		MyService.getDb().addNumber(number);

		service.processSendLists();
		String text = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		// The sent text must start with the expected prefix and carry the list name between
		// underscores and each item between colons.
		assertTrue(text, text.startsWith("O&G&L_") && text.contains("_Groceries_") && text.contains(":milk:"));

		service.deleteListFromDb("Groceries");
		// With replication still false, taking the text back stores nothing.
		service.updateLists(text);
		assertEquals("[All Items]", Ui.column(MyService.getDb().getLists(), 0).toString());

		ContentValues on = new ContentValues();
		on.put("replication", "true");
		MyService.getDb().updatePreferences(on);
		service.updateLists(text);
		assertEquals("[All Items, Groceries]", Ui.column(MyService.getDb().getLists(), 0).toString());
		// The description comes back with a trailing space.
		assertEquals("[2 litres ]", Ui.column(MyService.getDb().getItem("Groceries", "milk"), 3).toString());
	}
}
