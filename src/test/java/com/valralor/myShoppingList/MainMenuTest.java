/*
 * Checks the main menu reached from List's options menu, the Preferences screen it opens, and
 * picking a contact's mobile number. A small content provider registered under the contacts
 * authority answers the contact and phone queries that Preferences makes. This lets a pick result
 * be fed back without a real contacts store.
 */
package com.valralor.myShoppingList;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private MyGroceryList main;

	/** Contacts belong to another app: this stands in for it with two people, one with a mobile number. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() { return true; }

		/**
		 * For contact URIs it returns one row carrying the id from the path. Any other query is
		 * read as a phone lookup whose first selection argument is the contact id, and only id 1
		 * has numbers.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.getPath().startsWith("/contacts/")) {
				MatrixCursor contact = new MatrixCursor(new String[] {"_id", "display_name"});
				contact.addRow(new Object[] {uri.getLastPathSegment(), "Ann"});
				return contact;
			}
			// data1 and data2 are the generic data columns that ContactsContract phone rows use
			// for the number and its type: type 2 is the mobile type and type 1 the home type.
			MatrixCursor phones = new MatrixCursor(new String[] {"contact_id", "data1", "data2"});
			if (args[0].equals("1")) {
				phones.addRow(new Object[] {"1", "555-0100", "1"});
				phones.addRow(new Object[] {"1", "555-0199", "2"});
			}
			return phones;
		}

		/**
		 * The remaining operations return empty results.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void open() {
		List list = Robolectric.buildActivity(List.class).setup().get();
		// Drops the first-start upgrade intent so that the next started activity is the main menu.
		shadowOf(list).getNextStartedActivity();
		shadowOf(list).clickMenuItem(R.id.list_menu_main);
		main = Ui.next(list, MyGroceryList.class).get();
	}

	@Test
	public void mainMenuReachesItsScreensAndCloses() {
		Ui.click(main, R.id.manage_old_lists);
		Ui.next(main, ManageOldLists.class);
		Ui.click(main, R.id.main_menu_share_preferences);
		Ui.next(main, Preferences.class);
		Ui.click(main, R.id.main_menu_done);
		assertTrue(main.isFinishing());
	}

	@Test
	public void preferencesShowReplicationOffAndSubmitStoresIt() {
		ContentValues on = new ContentValues();
		on.put("replication", "true");
		// Replication is stored as true first, to show that the screen still presents it as off
		// and that submit writes false back.
		MyService.getDb().updatePreferences(on);
		assertEquals("[true]", Ui.column(MyService.getDb().returnPreferences(), 1).toString());

		Ui.click(main, R.id.main_menu_share_preferences);
		Preferences preferences = Ui.next(main, Preferences.class).get();
		RadioButton off = (RadioButton) preferences.findViewById(R.id.replication_off);
		assertTrue(off.isChecked());
		// Both radio buttons are disabled, so replication cannot be switched on from this screen.
		assertFalse(off.isEnabled());
		assertFalse(preferences.findViewById(R.id.replication_on).isEnabled());
		TableLayout numbers = (TableLayout) preferences.findViewById(R.id.phone_number_list_table_layout);
		TextView none = (TextView) numbers.getChildAt(0);
		assertEquals("There are no numbers entered.", none.getText().toString());
		// Alpha 255 means the placeholder text is fully opaque.
		assertEquals(255, Color.alpha(none.getCurrentTextColor()));

		// Adding and removing numbers both answer with the upgrade toast.
		for (int button : new int[] {R.id.preferences_add_number, R.id.preferences_remove_number}) {
			Ui.click(preferences, button);
			assertEquals("Please upgrade to \"Our Shopping List\" for this feature!!", Ui.toast());
		}

		Ui.click(preferences, R.id.preferences_submit);
		assertEquals("Preferences set.", Ui.toast());
		assertTrue(preferences.isFinishing());
		assertEquals("[false]", Ui.column(MyService.getDb().returnPreferences(), 1).toString());
	}

	@Test
	public void addContactFillsInTheMobileNumber() {
		// Registering the provider before Preferences starts makes its contact queries reach
		// Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Ui.click(main, R.id.main_menu_share_preferences);
		ActivityController<Preferences> controller = Ui.next(main, Preferences.class);
		Preferences preferences = controller.get();
		Ui.click(preferences, R.id.preferences_add_contact);
		Intent pick = shadowOf(preferences).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());

		EditText number = (EditText) preferences.findViewById(R.id.new_phone_number);
		// Contact 1 has two numbers, and only the type 2 one, 555-0199, is filled in.
		shadowOf(preferences).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
		assertEquals("555-0199", number.getText().toString());

		// Contact 2 has no phone rows, so the field is cleared and a toast explains why.
		shadowOf(preferences).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2")));
		assertEquals("", number.getText().toString());
		assertEquals("No Mobile number entered for contact.", Ui.toast());
	}
}
