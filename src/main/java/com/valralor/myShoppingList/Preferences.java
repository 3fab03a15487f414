/*
 * Shows the preference screen: replication and running-app radio buttons, stored phone numbers as
 * checkboxes, and buttons to submit, add, remove and pick a contact. init() builds the whole
 * screen from the database, and add and remove call it again to redraw. Submit stores the
 * replication choice and closes the screen. The contact button starts the contacts picker with
 * request code 1; onActivityResult then finds that contact's first mobile number and puts it in
 * the number field.
 */
package com.valralor.myShoppingList;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class Preferences extends Activity implements View.OnClickListener
{
	private DbUtility db;
	private MyNotify myNotify;

	private RadioButton runningAppOn;
	private RadioButton runningAppOff;

	private RadioButton replicationOn;
	private RadioButton replicationOff;

	/**
	 * One checkbox per stored number, in reverse cursor order.
	 */
	CheckBox[] numbers;

	private EditText newNumber;

	private Button submit;
	private Button add;
	private Button remove;
	private Button addContact;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setTitle("Please set the preferences");

		db = MyService.getDb();
		myNotify = List.getMyNotify();

		init();
	}

	private void init()
	{
		Cursor cursor;
		TableRow[] row;
		TextView noItems;

		TableLayout itemLayout;

		// The layout is inflated again on each call, so each redraw replaces every view, including
		// any text typed into the number field.
		setContentView(R.layout.preferences);

		cursor = db.returnPreferences();
		cursor.moveToFirst();

		cursor.getString(1);

		cursor.close();

		replicationOn = (RadioButton) findViewById(R.id.replication_on);
		replicationOff = (RadioButton) findViewById(R.id.replication_off);

		// Both radio pairs are disabled, so the user can't change them on this screen.
		replicationOn.setEnabled(false);
		replicationOff.setEnabled(false);

		runningAppOn = (RadioButton) findViewById(R.id.preferences_running_app_on);
		runningAppOff = (RadioButton) findViewById(R.id.preferences_running_app_off);

		runningAppOn.setEnabled(false);
		runningAppOff.setEnabled(false);

		newNumber = (EditText) findViewById(R.id.new_phone_number);

		// Default
		replicationOff.setChecked(true);

		itemLayout = (TableLayout) findViewById(R.id.phone_number_list_table_layout);

		cursor = db.getReplicate();

		if (cursor.getCount() > 0)
		{
			numbers = new CheckBox[cursor.getCount()];
			row = new TableRow[cursor.getCount()];

			// Rows go from the last cursor row to the first, each labelled as column 0, " - ",
			// then column 1.
			cursor.moveToLast();

			for (int i = 0; i < cursor.getCount(); i++)
			{
				numbers[i] = new CheckBox(getApplicationContext());

				numbers[i].setText(cursor.getString(0) + " - "
						+ cursor.getString(1));
				numbers[i].setTextColor(Color.BLUE);

				row[i] = new TableRow(getApplicationContext());
				row[i].addView(numbers[i]);

				itemLayout.addView(row[i]);
				cursor.moveToPrevious();
			}
		}
		else
		{
			noItems = new TextView(getApplicationContext());
			noItems.setText("There are no numbers entered.");
			noItems.setTextColor(0xff68228b);
			itemLayout.addView(noItems);
		}

		cursor.close();

		submit = (Button) findViewById(R.id.preferences_submit);
		add = (Button) findViewById(R.id.preferences_add_number);
		remove = (Button) findViewById(R.id.preferences_remove_number);
		addContact = (Button) findViewById(R.id.preferences_add_contact);

		submit.setOnClickListener(this);
		add.setOnClickListener(this);
		remove.setOnClickListener(this);
		addContact.setOnClickListener(this);
	}

	private void updatePreferencesInDb(boolean finished)
	{
		ContentValues values;

		values = new ContentValues();

		// Stored as the text "true" or "false", not as a boolean.
		if (replicationOn.isChecked())
		{
			values.put("replication", "true");
		}
		else
		{
			values.put("replication", "false");
		}
		db.updatePreferences(values);

		// Only submit passes true. The radio-button path saves without showing a toast or closing
		// the screen.
		if (finished)
		{
			myNotify.makeToastShort("Preferences set.");
			Preferences.this.finish();
		}
	}

	private void addNumber()
	{
		// Adding a number only shows an upgrade toast, then redraws the screen.
		myNotify
				.makeToastShort("Please upgrade to \"Our Shopping List\" for this feature!!");
		init();
	}

	private void removeNumber()
	{
		// Removing a number works the same way: a toast, then a redraw.
		myNotify
				.makeToastShort("Please upgrade to \"Our Shopping List\" for this feature!!");
		init();
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data)
	{
		super.onActivityResult(reqCode, resultCode, data);

		// Code 1 matches the request started by the contact button in onClick.
		switch (reqCode)
		{
		case (1):
			if (resultCode == Activity.RESULT_OK)
			{
				Uri contactData = data.getData();

				// The picked contact's first row supplies its _ID, which is used to look up its
				// phone rows.
				Cursor c = managedQuery(contactData, null, null, null, null);

				if (c.moveToFirst())
				{
					c.getString(c
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					String id = c.getString(c
							.getColumnIndex(ContactsContract.Contacts._ID));

					String number = getPhoneNumbers(id);

					newNumber.setText(number);
				}
			}
		}
	}

	/**
	 * Returns the first mobile phone number of the contact. If none exists, it shows a
	 * toast and returns "".
	 */
	public String getPhoneNumbers(String id)
	{
		ContentResolver cr = getContentResolver();
		String number;
		String type;

		// The contact id is passed as a selection argument, not joined into the query text.
		Cursor pCur = cr.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
				new String[]
				{ id }, null);

		while (pCur.moveToNext())
		{
			number = pCur.getString(pCur
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			type = pCur
					.getString(pCur
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
			// TYPE is compared as text against TYPE_MOBILE turned into a string. The first mobile
			// row wins, and its cursor is closed before returning.
			if (type.trim().equalsIgnoreCase(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE + ""))
			{
				pCur.close();
				return number;
			}
		}
		pCur.close();
		myNotify.makeToastShort("No Mobile number entered for contact.");

		return "";
	}

	public void onClick(View v)
	{
		Intent intent;

		if (v == submit)
		{
			updatePreferencesInDb(true);
		}
		else if (v == add)
		{
			addNumber();
		}
		else if (v == remove)
		{
			removeNumber();
		}
		else if (v == addContact)
		{
			intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);

			// The request code must stay 1, the only code onActivityResult handles.
			startActivityForResult(intent, 1);
		}
		else if (v == replicationOn || v == replicationOff)
		{
			updatePreferencesInDb(false);
		}
	}
}
