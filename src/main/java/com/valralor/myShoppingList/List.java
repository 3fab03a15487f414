/*
 * Shows the currently chosen shopping list as a table of checkboxes, and lets the user add, edit,
 * delete, check off or move the checked items, or switch to another list. onCreate builds the
 * MyService and MyNotify objects and reads the display width into static fields, which
 * ManageOldLists reads through the static getters at the bottom. display() rebuilds the table from
 * the database and refills the item array; the delete, edit, check-off and move methods walk that
 * array for checked boxes and then call display() again. In the "All Items" view each box reads
 * "<list>: <item>", and those methods split the label back into the list name and the item name.
 */
package com.valralor.myShoppingList;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.StringTokenizer;

public class List extends Activity implements OnClickListener{
	/**
	 * Screen width in pixels, read in onCreate and used as the width of popups here and in
	 * ManageOldLists.
	 */
	private static int displayWidth;
	/**
	 * Kept static so ManageOldLists can reach the same notifier and service through getMyNotify
	 * and getMyService.
	 */
	private static MyNotify myNotify;
	private static MyService myService;
	private PopupWindow pw;
	private boolean moveListPressed;
	private Button listButton, add, delete, addFromOldList, edit, checkOff, move;
	/**
	 * The view whose context menu was built last; onContextItemSelected compares it with move and
	 * listButton to tell which menu a choice came from.
	 */
	private View view;
	/**
	 * list is the name of the list on screen; moveList is the target list chosen from the move
	 * button's menu.
	 */
	private String list, moveList;
	/**
	 * Holds one checkbox per cursor row from the last display(), newest row first. Rows with a
	 * blank item name stay in the array but are never shown, so they can never be checked.
	 */
	private CheckBox item[];
	private DbUtility db;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		
		myService = new MyService(getApplicationContext());
		
		myNotify = new MyNotify(getApplicationContext(), this);
		
		db = MyService.getDb();
		
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		// The width is read once, here, so popups keep this width for as long as the activity
		// lives.
		displayWidth = d.getWidth();
				
		moveList = "";
		moveListPressed = false;
		
		init();
	}
	
	private void init(){
		listButton = (Button)findViewById(R.id.list_button);
		add = (Button)findViewById(R.id.list_add);
		delete = (Button)findViewById(R.id.list_delete);
		addFromOldList = (Button)findViewById(R.id.list_add_from_old_list);
		edit = (Button)findViewById(R.id.list_edit);
		checkOff = (Button)findViewById(R.id.list_checkoff);
		move = (Button)findViewById(R.id.list_move);
		
		listButton.setOnClickListener(this);
		add.setOnClickListener(this);
		delete.setOnClickListener(this);
		addFromOldList.setOnClickListener(this);
		edit.setOnClickListener(this);
		checkOff.setOnClickListener(this);
		move.setOnClickListener(this);
		
		// MULTIPLY tints the button's existing background drawable rather than replacing it.
		add.getBackground().setColorFilter(Color.rgb(0, 255, 127), 
				PorterDuff.Mode.MULTIPLY);
	
		addFromOldList.getBackground().setColorFilter(Color.rgb(0, 255, 127), 
				PorterDuff.Mode.MULTIPLY);
		
		checkOff.getBackground().setColorFilter(Color.rgb(0, 255, 255), 
				PorterDuff.Mode.MULTIPLY);
		
	
		// Registering lets onClick call openContextMenu, so a plain tap on these buttons opens the
		// same menu that a long press does.
		registerForContextMenu(move);
		registerForContextMenu(listButton);
		registerForContextMenu(delete);
		
		checkForNew();
	}
	
	/**
	 * When no row comes back for the list name "All Items", it calls setNewShoppingListApplication
	 * and starts PleaseUpgrade with request code 2. onActivityResult has no case for 2, so that
	 * result is ignored. Otherwise it shows the list at once.
	 */
	private void checkForNew(){
		Cursor cursor = db.getList("All Items");
		
		if(cursor.getCount() > 0){
			cursor.close();
			display();
		}
		else{
			cursor.close();
			myService.setNewShoppingListApplication();
			
			Intent intent = new Intent(getApplicationContext(), PleaseUpgrade.class);
			startActivityForResult(intent, 2);
		}
	}
	
	/**
	 * onResume also runs after onCreate, and it runs again on return from AddNewItem, OldLists and
	 * the other screens, so their changes show up.
	 */
	public void onResume(){
		super.onResume();
		display();	
	}
	
	private void display(){
		// The list field is overwritten from MyService on each call. A value assigned to list just
		// before display(), as in moveLists and onContextItemSelected, therefore holds only if
		// returnMostRecentList reports it.
		list = myService.returnMostRecentList();
		
		TableLayout itemLayout = (TableLayout)findViewById(R.id.list_table_layout);
		itemLayout.removeAllViews();
		
		setTheTitle();
		
		listButton.setText(list);
		
		Cursor cursor;
		TableRow[] row;
		String strItem, color;
		boolean addedAnItem = false;
		
		// "All Items" uses the no-argument query; any other name fetches only that list's rows.
		if(list.equals("All Items"))
			cursor = db.getList();
		else
			cursor = db.getList(list);
		
		// no stale or missing checkboxes when the list is empty
		item = new CheckBox[0];
		
		if(cursor.getCount() > 0){
			item = new CheckBox[cursor.getCount()];
			row = new TableRow[cursor.getCount()];
			
			// newest rows first
			cursor.moveToLast();
			for(int i = 0; i < cursor.getCount(); i++){
				// Column 2 holds the item name, stored with each single quote doubled; the write
				// paths double it, so it is undoubled here for display.
				strItem = cursor.getString(2).replaceAll("''", "'");
				color = cursor.getString(4);
				item[i] = new CheckBox(this.getApplicationContext());
				
				// Blue, stored as the decimal string of Color.BLUE, is the value checkOffItem stores
				// for a checked-off item. A null color is shown black.
				if(color != null && color.equalsIgnoreCase(Color.BLUE + "")){
					item[i].setTextColor(Color.BLUE);
					item[i].setTextSize(18);
				}
				else{
					item[i].setTextColor(Color.BLACK);
					item[i].setTextSize(16);
				}
				
				// Column 1 holds the list name. For example, the list "Groceries" and the item
				// "Milk" give the label "Groceries: Milk".
				if(list.equals("All Items"))
					item[i].setText(cursor.getString(1).
							replaceAll("''", "'") + ": " + strItem);
				else
					item[i].setText(strItem);
				
				registerForContextMenu(item[i]);

				row[i] = new TableRow(this.getApplicationContext());
				row[i].addView(item[i]);
								
				// If every row has a blank name, addedAnItem stays false and the "There are no
				// items." text is shown.
				if(!strItem.trim().equals("")){
					itemLayout.addView(row[i]);						
					addedAnItem = true;
				}
				cursor.moveToPrevious();
			}
		}
		
		cursor.close();
		
		if(!addedAnItem){
			TextView noItems = new TextView(this.getApplicationContext());
			noItems.setText("There are no items.");
			noItems.setTextColor(Color.BLACK);
			itemLayout.addView(noItems);
		}		
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list_menu, menu);
		
		return true;
	}
	
	/**
	 * Both share entries open the PleaseUpgrade screen. The handler returns true for any menu id,
	 * including ids it doesn't know.
	 */
	public boolean onOptionsItemSelected(MenuItem item){
		Intent intent;
		switch(item.getItemId()){
			case R.id.list_menu_main:
				intent = new Intent(this.getApplicationContext(), MyGroceryList.class);
				startActivity(intent); 
				break;
			case R.id.list_menu_delete_yes:
				deleteList();
				break;
			case R.id.list_menu_share_this_list:
				intent = new Intent(this.getApplicationContext(), PleaseUpgrade.class);
				startActivity(intent);
				break;
			case R.id.list_menu_share_all_lists:
				intent = new Intent(this.getApplicationContext(), PleaseUpgrade.class);
				startActivity(intent);
				break;
			case R.id.list_menu_quit:
				finish();
				break;
		}
		return true;
	}
	
	/**
	 * For each checked box it looks the item up in moveList. If the item is already there, it
	 * shows a toast. If not, updateItem rewrites the row's list name, item and date, keyed by the
	 * old list and item. It then bumps the target list's date and records the entry through
	 * updateOldListNewEntry.
	 */
	private void moveLists(){
		moveListPressed = false;
		
		String strItem, strList;
		Cursor cursor;
		boolean selected = false;
		for(int i = 0; i < item.length; i++){
			if(item[i].isChecked()){
				selected = true;
				
				strItem =  item[i].getText().toString();
				strList = list;
				
				// In "All Items" the label is split on ':'. For example, "Groceries: Milk" gives
				// the list "Groceries" and the item "Milk".
				if(strList.trim().equals("All Items")){
					StringTokenizer toke = new StringTokenizer(strItem, ":");
					strList = toke.nextToken().trim();
					strItem = toke.nextToken().trim();
				}

				cursor = db.getItem(moveList, strItem);
				
				if(cursor.getCount() > 0)
					myNotify.makeToastLong("The item is alread in the list: " + moveList);
				else{
					ContentValues values = new ContentValues();
					values.put("date", Calendar.getInstance().getTimeInMillis());	
					values.put("listname", moveList.replaceAll("'", "''"));
					values.put("item", strItem.replaceAll("'", "''"));
					
					db.updateItem(strList, strItem, values);
					db.updateListDate(moveList);
					
					myService.updateOldListNewEntry(moveList, strItem, myService.returnFrequencyOfItem(strItem));	
				}	
				
				cursor.close();
			}
		}
		
		if(!selected)
			myNotify.makeToastLong("Please select an item(s) from the list.");
		
		list = moveList;
		display();
	}
	
	/**
	 * Flips each checked item's stored text color between blue and black and saves the current
	 * time as its date. It shows a toast when nothing is checked, and it refreshes the table in
	 * both cases.
	 */
	private void checkOffItem(){
		Cursor cursor;
		String strItem, strList; 
		boolean selected = false;
		for(int i = 0; i < item.length; i++){
			if(item[i].isChecked()){
				selected = true;
				
				strItem =  item[i].getText().toString();
				strList = list;
				
				if(strList.trim().equals("All Items")){
					StringTokenizer toke = new StringTokenizer(strItem, ":");
					strList = toke.nextToken().trim();
					strItem = toke.nextToken().trim();
				}
				
				cursor = db.getItem(strList, strItem);
				cursor.moveToFirst();
				
				ContentValues values = new ContentValues();
				values.put("date", Calendar.getInstance().getTimeInMillis());
				values.put("listname", strList.replaceAll("'", "''"));
				values.put("item", strItem.replaceAll("'", "''"));

				// This toggles the item: blue becomes black, and any other color, or none, becomes blue.
				if(cursor.getString(4) != null && cursor.getString(4).trim().equalsIgnoreCase(Color.BLUE + ""))
					values.put("textcolor", Color.BLACK);
				else
					values.put("textcolor", Color.BLUE);
				
				cursor.close();
				db.updateItem(strList, strItem, values);
			}
		}

		if(!selected)
			myNotify.makeToastLong("Please select an item(s) from the list.");
		
		display();
	}
	
	/**
	 * Deletes each checked row by its list and item name, with no confirmation. When nothing is
	 * checked it only shows a toast.
	 */
	private void delete(){
		String strItem, strList; 
		boolean selected = false;
		for(int i = 0; i < item.length; i++){
			if(item[i].isChecked()){
				selected = true;
				
				strItem =  item[i].getText().toString();
				strList = list;

				if(strList.trim().equals("All Items")){
					StringTokenizer toke = new StringTokenizer(strItem, ":");
					strList = toke.nextToken().trim();
					strItem = toke.nextToken().trim();
				}

				db.deleteItem(strList, strItem);	
			}
		}
		
		if(!selected)
			myNotify.makeToastLong("Please select an item(s) from the list.");
		
		display();
	}
	
	private void add(){
		Intent intent = new Intent(this.getApplicationContext(), AddNewItem.class);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Edits only when exactly one box is checked. For example, with boxes 0 and 3 checked,
	 * itemSelected becomes 0 and selected goes true and then back to false, so the toast is shown.
	 * With no box checked, selected stays false.
	 */
	private void editItem(){
		int itemSelected = -1;
		boolean selected = false;
		for(int i = 0; i < item.length; i++){
			if(item[i].isChecked()){
				if(itemSelected == -1){
					itemSelected = i;
					selected = true;
				}
				else
					selected = false;
			}
		}
		
		if(selected){
			String strItem = item[itemSelected].getText().toString();
			String strList = list;
			
			if(strList.trim().equals("All Items")){
				StringTokenizer toke = new StringTokenizer(strItem, ":");
				strList = toke.nextToken().trim();
				strItem = toke.nextToken().trim();
			}
			
			Intent intent = new Intent(this.getApplicationContext(), AddNewItem.class);
			intent.putExtra("list", strList);
			intent.putExtra("item", strItem);
			// It starts AddNewItem without asking for a result; onResume refreshes the table when
			// the user returns.
			startActivity(intent);
		}
		else
			myNotify.makeToastLong("Please select only 1 item from the list.");
	}
	
	private void addFromPreviousList(){
		Intent intent = new Intent(this.getApplicationContext(), OldLists.class);
		// OldLists receives the name of the list on screen under the key "target_list".
		intent.putExtra("target_list", list);
		startActivity(intent);
	}
	
	public void onClick(View v){
		if(v == listButton)
			openContextMenu(v);
		else if(v == add)
			add();
		else if(v == addFromOldList)
			addFromPreviousList();
		else if(v == delete)
			delete();
		else if(v == edit)
			editItem();
		else if(v == checkOff)
			checkOffItem();
		else if(v == move)
			openContextMenu(v);
	}
	
	/**
	 * A move target of "All Items" is ignored. An item's long press adds no menu entries, so a
	 * checkbox in view matches neither branch. Choosing "Create New" opens NewList with request
	 * code 3, and display() still runs at once.
	 */
	public boolean onContextItemSelected(MenuItem item){
		if(view == move){
			moveList = item.getTitle() + "";
			moveList = moveList.trim();
			
			if(!moveList.equalsIgnoreCase("All Items"))
				moveLists();
		}
		else if(view == listButton){
			list = item.getTitle() + "";
			list = list.trim();
			
			if(list.equalsIgnoreCase("Create New")){
				Intent intent = new Intent(this.getApplicationContext(), NewList.class);
				startActivityForResult(intent, 3);
			}
			else
				db.updateListDate(list);
	
			display();
		}

		return true;
	}
	
	/**
	 * A long press on an item opens a popup with the description from column 3, with doubled
	 * quotes undoubled. An empty description shows a placeholder text. If the lookup finds no row,
	 * the description stays empty. The two buttons get menus built from db.getLists().
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo){
		super.onCreateContextMenu(menu, v, menuInfo);
		
		view = v;
		if(v instanceof CheckBox){
			String strItem = ((CheckBox)v).getText().toString().trim();
			String strList = list;
			String description = "";
			Cursor cursor;
			
			if(strList.trim().equals("All Items")){
				StringTokenizer toke = new StringTokenizer(strItem, ":");
				strList = toke.nextToken().trim();
				strItem = toke.nextToken().trim();
			}
			
			cursor = db.getItem(strList, strItem);
			cursor.moveToFirst();
			
			if(cursor.getCount() > 0){
				description = cursor.getString(3);
				if(description.trim().equals("")){
					description = "There is not a description entered for this item.";
				}
				else
					description = description.replaceAll("''", "'");
			}			
			
			cursor.close();
			
			String displayText = "Details for Item: " + description;
			popupWindow(displayText);
		}
		else{
			if(v == listButton){
				menu.setHeaderTitle("Select a list:");
				
				// Menu order values put "Create New" (0) first, then "All Items" (1), then the
				// other lists (2) in reverse cursor order.
				menu.add(0, v.getId(), 0, "Create New");
			}
			else if(v == move){
				menu.setHeaderTitle("Move to List:");
				moveListPressed = true;
			}

			Cursor cursor = db.getLists();

			for(cursor.moveToLast(); !cursor.isBeforeFirst(); cursor.moveToPrevious())
				if(cursor.getString(0).trim().equalsIgnoreCase("All Items"))
					menu.add(0, v.getId(), 1, cursor.getString(0).trim());
				else
					menu.add(0, v.getId(), 2, cursor.getString(0).replaceAll("''", "'"));

			cursor.close();
		}
	}
	
	/**
	 * A result code of 3, from AddNewItem (request 1) or NewList (request 3), reloads the current
	 * list and opens OldLists. Result 2 from NewList opens AddNewItem. Every other pair is
	 * ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		switch(requestCode){
			case 1:
				switch(resultCode){
					case 3:
						list = myService.returnMostRecentList();
						addFromPreviousList();
						break;
				}
				break;
			case 3:
				switch(resultCode){
					case 2:
						add();
						break;
					case 3:
						list = myService.returnMostRecentList();
						addFromPreviousList();
						break;
				}
				break;
		}
	}
	
	/**
	 * Builds a focusable popup that spans the full display width, 200 pixels tall and centred. pw
	 * is stored in a field so the button's listener can dismiss it.
	 */
	private void popupWindow(String displayText){
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.pop_up, null, false);
		pw = new PopupWindow(layout, displayWidth, 200, true);
		
		TextView txtDisplay = (TextView)layout.findViewById(R.id.popup_text);
		txtDisplay.setText(displayText);
		
		Button button = (Button)layout.findViewById(R.id.popup_button);
		button.setOnClickListener(new OnClickListener(){
			public void onClick(View vv){
				pw.dismiss();
			}
		});
		pw.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Makes one button per string. A tap writes that button's label to standard error and closes
	 * the popup.
	 */
	private void popupWindowMenu(String title, String items[]){
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.pop_up_menu, null, false);
		pw = new PopupWindow(layout, displayWidth, 200, true);
		
		TextView txtDisplay = (TextView)layout.findViewById(R.id.pop_up_menu_text);
		txtDisplay.setText(title);
		
		TableLayout tableLayout = (TableLayout)layout.findViewById(R.id.pop_up_menu_table_layout);
		Button button;
		for(int i = 0; i < items.length; i++){
			button = new Button(this.getApplicationContext());
			button.setText(items[i]);
			button.setOnClickListener(new OnClickListener(){
				public void onClick(View vv){
					System.err.println(((Button)vv).getText().toString().trim());
					pw.dismiss();
				}
			});
			tableLayout.addView(button);
		}
		
		
		pw.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}
	
	private void setTheTitle(){
		if(list.equals("All Items"))
			setTitle("All Items as <list>: <item>");
		else
			setTitle("List: " + list.replaceAll("''", "'"));
	}
	
	/**
	 * Tests the button label rather than the list field, and compares it with no regard to case.
	 */
	private void deleteList(){
		if(listButton.getText().toString().trim().equalsIgnoreCase("All Items"))
			myNotify.makeToastLong("You are currently viewing \"All Items\" please select a list.");
		else
			myService.deleteListFromDb(list);
		
		display();
	}
	
	/**
	 * Returns 0 until List's onCreate has run; the next two getters return null until then.
	 */
	public static int getDisplayWidth(){
		return displayWidth;
	}
	
	public static MyNotify getMyNotify(){
		return myNotify;
	}
	
	public static MyService getMyService(){
		return myService;
	}
}
