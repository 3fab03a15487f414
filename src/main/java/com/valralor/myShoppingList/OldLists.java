/*
 * Lets the user tick items from earlier lists and copy them into a chosen list. Each of the four
 * buttons opens its own context menu when tapped. onCreateContextMenu stores the pressed view in
 * the shared field view and fills the menu, and onContextItemSelected reads that field to decide
 * which button's text to change. Button texts hold the screen's state: display() reads the list
 * and the sort order back from selectList and orderBy, and add() takes the target list from
 * addToList. display() rebuilds the checkbox array item, which add() then walks.
 */
package com.valralor.myShoppingList;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Calendar;

public class OldLists extends Activity implements View.OnClickListener
{
	/**
	 * The view whose context menu was last built; onContextItemSelected relies on it to tell which
	 * button the picked entry belongs to.
	 */
	private View view;
	
	private Button selectList;

	private Button orderBy;

	private Button addToList;

	private Button add;

	private DbUtility db;

	private MyService myService;

	private MyNotify myNotify;

	private PopupWindow pw;

	/**
	 * One checkbox per cursor row from the last display(), including rows that were skipped and
	 * never added to the layout; those can't be ticked, so add() passes over them.
	 */
	private CheckBox[] item;

	/**
	 * Comes from the "target_list" extra, or is "All Items" when the intent carries no extras.
	 */
	private String targetList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_lists);

		setTitle("Add from previous lists");

		// These shared helpers come from static getters on MyService and List, so those must be
		// set up before this activity starts.
		db = MyService.getDb();
		myService = List.getMyService();
		myNotify = List.getMyNotify();

		Bundle extras = getIntent().getExtras();

		if (extras != null)
		{
			targetList = extras.getString("target_list");
		}
		else
		{
			targetList = "All Items";
		}

		init();
		display();
	}

	private void init()
	{
		selectList = (Button) findViewById(R.id.old_list_current_list_button);
		orderBy = (Button) findViewById(R.id.old_list_order_by_button);
		addToList = (Button) findViewById(R.id.old_list_add_to_button);
		add = (Button) findViewById(R.id.old_list_add_button);

		selectList.setOnClickListener(this);
		orderBy.setOnClickListener(this);
		addToList.setOnClickListener(this);
		add.setOnClickListener(this);

		// Only a specific list changes the button texts; for "All Items" the layout's own texts
		// stay. Doubled quotes are shown as single ones, e.g. "Joe''s" becomes "Joe's".
		if (!targetList.trim().equalsIgnoreCase("All Items"))
		{
			selectList
					.setText(targetList.replaceAll("''", "'"));
			addToList
					.setText("Add To: "
							+ targetList.replaceAll("''", "'"));
		}

		this.registerForContextMenu(selectList);
		this.registerForContextMenu(orderBy);
		this.registerForContextMenu(addToList);
		this.registerForContextMenu(add);
	}

	private void display()
	{
		Cursor cursor;
		TableLayout itemLayout = (TableLayout) findViewById(R.id.list_table_layout);

		itemLayout.removeAllViews();

		// The list name is read back from the button text. "All Items" becomes null, which asks
		// oldListGetItems for items from every list and selects the de-duplicating branch below.
		String strList = selectList.getText().toString().trim();
		String strSortBy;

		if (strList.equalsIgnoreCase("All Items"))
		{
			strList = null;
		}

		// Any order text containing "Alphabetical" sorts alphabetically; every other text is
		// passed as false, meaning frequency.
		if (orderBy.getText().toString().contains("Alphabetical"))
		{
			strSortBy = "Alphabetical";
		}
		else
		{
			strSortBy = "Frequency";
		}

		cursor = db.oldListGetItems(strList, strSortBy.equalsIgnoreCase("Alphabetical"));

		if (cursor.getCount() > 0)
		{
			// Sized to the row count so that index i always matches cursor row i.
			item = new CheckBox[cursor.getCount()];
			cursor.moveToFirst();

			if (strList != null)
			{
				for (int i = 0; i < cursor.getCount(); i++)
				{
					item[i] = new CheckBox(getApplicationContext());

					// A blank name still gets a checkbox in the array, but it is not shown.
					if (!cursor.getString(1).trim().equalsIgnoreCase(""))
					{
						item[i].setText(cursor.getString(1).replaceAll("''",
								"'"));
						item[i].setTextColor(Color.BLACK);
						registerForContextMenu(item[i]);
						itemLayout.addView(item[i]);
					}
					cursor.moveToNext();
				}
			}
			else
			{
				// With every list included, a name can come back once per list. It is dropped only
				// when it directly follows an equal name, compared trimmed and case-insensitively,
				// so "Milk" followed by "milk" shows only "Milk".
				String previous = "";
				boolean go;
				
				for (int i = 0; i < cursor.getCount(); i++)
				{
					item[i] = new CheckBox(getApplicationContext());
					go = false;

					// skip empty names and repeats of the previous row
					if (!(cursor.getString(1).trim().equalsIgnoreCase(""))
							&& !(cursor.getString(1).trim()
									.equalsIgnoreCase(previous)))
					{
						go = true;
					}

					if (go)
					{
						item[i].setText(cursor.getString(1).replaceAll("''",
								"'"));
						item[i].setTextColor(Color.BLACK);
						registerForContextMenu(item[i]);
						itemLayout.addView(item[i]);
					}
					// Updated for skipped rows too, so a run of three equal names shows once.
					previous = cursor.getString(1).trim();

					cursor.moveToNext();
				}
			}
		}
		else
		{
			// no stale or missing checkboxes when the list is empty
			item = new CheckBox[0];
			TextView text = new TextView(getApplicationContext());
			text.setText("There are no items for this list.");
			itemLayout.addView(text);
		}

		cursor.close();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		if (view == selectList)
		{
			selectList.setText(item.getTitle().toString().trim().replaceAll(
					"''", "'"));

			display();
		}
		else if (view == orderBy)
		{
			// While "All Items" is selected, the "List:Frequency" and "List:Alphabetical" titles
			// are refused with a toast, and the order text stays unchanged.
			if (selectList.getText().toString().trim().equalsIgnoreCase(
					"All Items")
					&& (item.getTitle().toString().trim().equalsIgnoreCase(
							"List:Frequency") || item.getTitle().toString()
							.trim().equalsIgnoreCase("List:Alphabetical")))
			{
				myNotify
						.makeToastLong("You must have a specific previous list selected");
			}
			else
			{
				orderBy.setText("Order By: "
						+ item.getTitle().toString().trim());

				display();
			}
		}
		else if (view == addToList)
		{
			// display() rebuilds the checkboxes, so ticks made before choosing the target are
			// lost.
			addToList.setText("Add To: "
					+ item.getTitle().toString().trim());

			display();
		}
		else if (view == add)
		{
			// Only "Yes" adds; "No" just closes the menu.
			if (item.getTitle().toString().trim().equalsIgnoreCase("Yes"))
			{
				add();
			}
		}

		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		String strItem;
		String displayText;
		String theList;
		View layout;
		LayoutInflater inflater;
		TextView text;
		Button button;

		super.onCreateContextMenu(menu, v, menuInfo);

		view = v;

		// Every entry uses the button's id as its item id. The order value 1 puts "All Items"
		// ahead of the other names, which use 2.
		if (v == selectList)
		{
			menu.setHeaderTitle("Select an old list:");

			Cursor cursor = db.oldListGetListNames();
			
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++)
			{
				if (cursor.getString(0).trim().equalsIgnoreCase("All Items"))
				{
					menu.add(0, v.getId(), 1, cursor.getString(0).trim());
				}
				else
				{
					menu.add(0, v.getId(), 2, cursor.getString(0).replaceAll(
							"''", "'"));
				}

				cursor.moveToNext();
			}

			cursor.close();
		}
		else if (v == orderBy)
		{
			menu.setHeaderTitle("Order By:");
			menu.add(0, v.getId(), 0, "Frequency");
			menu.add(0, v.getId(), 0, "Alphabetical");
		}
		else if (v == addToList)
		{
			menu.setHeaderTitle("Add to List:");

			Cursor cursor = db.getLists();
			// The lists are walked from the last row to the first, so the menu shows them in
			// reverse cursor order. "All Items" is left out as a target.
			cursor.moveToLast();
			for (int i = 0; i < cursor.getCount(); i++)
			{
				theList = cursor.getString(0).trim().replaceAll("''", "'");
				
				if (!theList.equalsIgnoreCase("All Items"))
				{
					menu.add(0, v.getId(), 0, theList);
				}
				cursor.moveToPrevious();
			}
			cursor.close();
		}
		else if (v == add)
		{
			menu.setHeaderTitle("Add items to "
					+ addToList.getText().toString().substring(7).trim() + "?");
			menu.add(0, v.getId(), 0, "Yes");
			menu.add(0, v.getId(), 0, "No");
		}
		else if (v instanceof CheckBox)
		{
			// A long press on an item shows a centred popup, as wide as the display and 200 pixels
			// high, with its frequency count. pw is replaced on each press, and its button
			// dismisses it.
			strItem = ((CheckBox) v).getText().toString().trim();

			displayText = "Frequency added: "
					+ myService.returnFrequencyOfItem(strItem);

			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.pop_up, null, false);

			pw = new PopupWindow(layout, List.getDisplayWidth(), 200,
					true);

			text = (TextView) layout.findViewById(R.id.popup_text);
			text.setText(displayText);
			button = (Button) layout.findViewById(R.id.popup_button);

			button.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					pw.dismiss();
				}
			});
			pw.showAtLocation(layout, Gravity.CENTER, 0, 0);
		}
	}

	private void add()
	{
		ContentValues values;
		
		String strItem;
		String strTargetList;
		Cursor cursor;

		strTargetList = addToList.getText().toString().substring(7).trim();

		// With no target picked the items would go to a list without a name, so none is added.
		if (strTargetList.equals(""))
		{
			myNotify.makeToastLong("Please select a list to add to.");
			return;
		}

		// If the target has no old-list record yet, one is created before any item is copied.
		cursor = db.oldListGetList(strTargetList);
		
		if (cursor.getCount() < 1)
		{
			myService.createOldListInDb(strTargetList);
		}
		
		cursor.close();
		
		// Only ticked boxes are copied; the null check covers the case where display() has not
		// filled the array.
		for (int i = 0; item != null && i < item.length; i++)
		{
			if (item[i].isChecked())
			{
				strItem = item[i].getText().toString().trim();

				// An item already in the target list is reported with a toast and not added again.
				cursor = db.getItem(strTargetList, strItem);
				
				if (cursor.getCount() < 1)
				{
					values = new ContentValues();
					
					values.put("date", Calendar.getInstance().getTimeInMillis());
					// Quotes are doubled before storing, the reverse of the '' to ' replacement
					// used for display.
					values.put("listname", strTargetList
							.replaceAll("'", "''"));
					values.put("item", strItem.replaceAll("'", "''"));
					values.put("description", "");
					values.put("textcolor", Color.BLUE + "");		// default color to blue..

					db.updateListDate(strTargetList);
					db.addItemToList(values);

					// The frequency count is updated first, as the argument, and its result is
					// then recorded with the new entry.
					myService.updateOldListNewEntry(strTargetList, strItem,
							myService.updateOldListFrequencyCount(strItem));
				}
				else
				{
					myNotify.makeToastShort(strItem + " is already in the list.");
				}
				
				cursor.close();
				
				item[i].setSelected(false);
			}
		}
		// Rebuilding the list creates fresh, unticked checkboxes.
		display();
	}

	/**
	 * Tapping any of the four buttons opens the same context menu that init() registered for a
	 * long press.
	 */
	public void onClick(View v)
	{
		if (v == selectList)
		{
			this.openContextMenu(v);
		}
		else if (v == orderBy)
		{
			this.openContextMenu(v);
		}
		else if (v == addToList)
		{
			this.openContextMenu(v);
		}
		else if (v == add)
		{
			this.openContextMenu(v);
		}
	}
}
