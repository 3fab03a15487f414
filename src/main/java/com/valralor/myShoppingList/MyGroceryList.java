/*
 * Shows the main menu layout and routes its three button clicks through one listener that tells
 * them apart by reference.
 */
package com.valralor.myShoppingList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The main menu, opened from List's options menu. Its buttons open Preferences and ManageOldLists,
 * and done closes it.
 */
public class MyGroceryList extends Activity implements View.OnClickListener
{
	private Button preferences;
	private Button manageOldLists;
	private Button done;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The buttons are looked up once here, and onClick compares against these references, so
		// they must be set before any click arrives.
		preferences = (Button) findViewById(R.id.main_menu_share_preferences);
		manageOldLists = (Button) findViewById(R.id.manage_old_lists);
		done = (Button) findViewById(R.id.main_menu_done);

		preferences.setOnClickListener(this);
		manageOldLists.setOnClickListener(this);
		done.setOnClickListener(this);
	}

	public void onClick(View v)
	{
		// Buttons are matched by identity, not by id, and a click from any other view does
		// nothing.
		if (v == preferences)
		{
			startActivity(new Intent(getApplicationContext(), Preferences.class));
		}
		else if (v == manageOldLists)
		{
			startActivity(new Intent(getApplicationContext(), ManageOldLists.class));
		}
		else if (v == done)
		{
			finish();
		}
	}
}
