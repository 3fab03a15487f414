/*
 * Lets the user browse and prune the previous-list entries that the database's old-list methods
 * hold. The database comes from MyService's static getter, while MyNotify, MyService and the popup
 * width come from List's statics, which List fills in its onCreate. The labels of the select and
 * order buttons hold the screen's state: display() reads them to pick the list to query, with "All
 * Items" meaning all lists, and to choose between alphabetical and frequency order. Each menu
 * choice rewrites a label or deletes entries, then calls display() again.
 */
package com.valralor.myShoppingList;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.StringTokenizer;

public class ManageOldLists extends Activity implements OnClickListener{
	/**
	 * Has one checkbox per cursor row; rows with a blank item are created but not shown, so they
	 * are never checked.
	 */
	private CheckBox item[];
	private DbUtility db;
	private PopupWindow pw;
	private MyNotify myNotify;
	private MyService myService;
	private Button selectList, orderBy, deleteItem, deleteList;
	private View view;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_old_lists);
		setTitle("Manage previous lists");
		
		this.db = MyService.getDb();
		this.myNotify = List.getMyNotify();
		this.myService = List.getMyService();
		
		init();
		display();
	}
	
	private void init(){
		selectList = (Button)findViewById(R.id.old_list_current_list_button);
		orderBy = (Button)findViewById(R.id.old_list_order_by_button);
		deleteItem = (Button)findViewById(R.id.old_list_delete_item_button);
		deleteList = (Button)findViewById(R.id.old_list_delete_list_button);
		
		selectList.setOnClickListener(this);
		orderBy.setOnClickListener(this);
		deleteItem.setOnClickListener(this);
		deleteList.setOnClickListener(this);
		
		registerForContextMenu(selectList);
		registerForContextMenu(orderBy);
		registerForContextMenu(deleteItem);
		registerForContextMenu(deleteList);
	}
	
	private void display(){
		TableLayout itemLayout = (TableLayout)findViewById(R.id.list_table_layout);
		itemLayout.removeAllViews();
		
		String strList = selectList.getText().toString().trim();
		// A null list name asks for entries from every list, and deleting a whole list is disabled
		// in that view.
		if(strList.equalsIgnoreCase("All Items")){
			strList = null;
			deleteList.setEnabled(false);
		}
		else{
			deleteList.setEnabled(true);
		}

		// The order flag is true when the order button's label contains "Alphabetical". For
		// example, "Order By: Alphabetical" gives true and "Order By: Frequency" gives false.
		Cursor cursor = db.oldListGetItems(strList, orderBy.getText().toString().
				contains("Alphabetical"));
		
		if(cursor.getCount() > 0){
			item = new CheckBox[cursor.getCount()];
			
			cursor.moveToFirst();
			if(strList != null){
				for(int i = 0; i < cursor.getCount(); i++){
					item[i] = new CheckBox(getApplicationContext());
					if(!cursor.getString(1).trim().equalsIgnoreCase("")){
						item[i].setText(cursor.getString(1).replaceAll("''", "'"));
						item[i].setTextColor(Color.BLACK);
						registerForContextMenu(item[i]);
						itemLayout.addView(item[i]);
					}
					cursor.moveToNext();
				}
			}
			else{				
				for(int i = 0; i < cursor.getCount(); i++){
					item[i] = new CheckBox(getApplicationContext());
					if(!cursor.getString(1).trim().equalsIgnoreCase("")){
						// Labels here read "<item> : <list>", the reverse of List's order;
						// deleteItems splits them in this order.
						item[i].setText(cursor.getString(1).replaceAll("''", "'") + " : " + 
								cursor.getString(0).replaceAll("''", "'"));
						item[i].setTextColor(Color.BLACK);
						registerForContextMenu(item[i]);
						itemLayout.addView(item[i]);
					}
					cursor.moveToNext();
				}
			}
		}
		else{
			// no stale or missing checkboxes when the list is empty
			item = new CheckBox[0];
			TextView text = new TextView(getApplicationContext());
			text.setText("There are no items for this list.");
			itemLayout.addView(text);
		}
		
		cursor.close();
	}
	
	public boolean onContextItemSelected(MenuItem item){
		if(view == selectList){
			selectList.setText(item.getTitle().toString().trim().replaceAll("''", "'"));
			
			display();
		}
		else if(view == orderBy){
			// While "All Items" is selected, the titles "List:Frequency" and "List:Alphabetical"
			// are refused with a toast. Any other title is written into the label as "Order By:
			// <title>".
			if(selectList.getText().toString().trim().equalsIgnoreCase("All Items") && 
					(item.getTitle().toString().trim().equalsIgnoreCase("List:Frequency") || 
							item.getTitle().toString().trim().equalsIgnoreCase("List:Alphabetical")))
				myNotify.makeToastLong("You must have a specific previous list selected");
			else{
				orderBy.setText("Order By: " + item.getTitle().toString().trim());
				display();
			}
		}
		else if(view == deleteItem){
			if(item.getTitle().toString().trim().equalsIgnoreCase("Yes"))
				deleteItems();
		}
		else if(view == deleteList){
			if(item.getTitle().toString().trim().equalsIgnoreCase("Yes"))
				deleteAList();
		}

		return true;
	}
	
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo){
		super.onCreateContextMenu(menu, v, menuInfo);

		view = v;
		if(v == selectList){
			menu.setHeaderTitle("Select an old list:");
			
			Cursor cursor = db.oldListGetListNames();
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++){
				menu.add(0, v.getId(), 0, cursor.getString(0).replaceAll("''", "'"));
				cursor.moveToNext();
			}
			cursor.close();
		}
		else if(v == orderBy){
			menu.setHeaderTitle("Order By:");
			menu.add(0, v.getId(), 0, "Frequency");
			menu.add(0, v.getId(), 0, "Alphabetical");
		}
		else if(v == deleteItem){
			menu.setHeaderTitle("Delete Items?");

			menu.add(0, v.getId(), 0, "Yes");
			menu.add(0, v.getId(), 0, "No");
		}
		else if(v == deleteList){
			menu.setHeaderTitle("Delete List:" + selectList.getText().toString().trim() + "?");

			menu.add(0, v.getId(), 0, "Yes");
			menu.add(0, v.getId(), 0, "No");
		}
		else if(v instanceof CheckBox){
			// The first token is the item name in both label forms, so the added frequency is
			// looked up by item alone.
			String strItem = ((CheckBox)v).getText().toString().trim();			
			StringTokenizer toke = new StringTokenizer(strItem, ":");
			
			String displayText = "Frequency added: " + 
			myService.returnFrequencyOfItem(toke.nextToken().trim());
			
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.pop_up, null, false);
			pw = new PopupWindow(layout, List.getDisplayWidth(), 200, true);
			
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
	}
	
	/**
	 * In "All Items" each label is split on ':'. For example, "Milk : Groceries" deletes "Milk"
	 * from "Groceries". Otherwise every checked item comes from the selected list. No toast is
	 * shown when nothing is checked.
	 */
	private void deleteItems(){
		String strItem, strList = selectList.getText().toString().trim();
		
		if(strList.equalsIgnoreCase("All Items")){
			for(int i = 0; i < item.length; i++){
				if(item[i].isChecked()){		
					StringTokenizer toke = new StringTokenizer(item[i].getText().toString().trim(), ":");
					strItem = toke.nextToken().trim();
					strList = toke.nextToken().trim();
					db.oldListDeleteItem(strList, strItem);
				}
			}
		}
		else{
			for(int i = 0; i < item.length; i++){
				if(item[i].isChecked()){
					strItem =  item[i].getText().toString().trim();
					db.oldListDeleteItem(strList, strItem);
				}
			}
		}
		
		display();
	}
	
	/**
	 * Resets the selection to "All Items", so display() lists every entry and disables the
	 * delete-list button.
	 */
	private void deleteAList(){
		String listName = selectList.getText().toString().trim();
		
		if(!listName.equalsIgnoreCase("All Items"))
			db.oldListDeleteList(listName);
		
		selectList.setText("All Items");
		display();
	}

	/**
	 * Each of the four buttons opens its own context menu on a plain tap.
	 */
	public void onClick(View v) {
		if(v == selectList)
			openContextMenu(v);
		else if(v == orderBy)
			openContextMenu(v);
		else if(v == deleteItem)
			openContextMenu(v);
		else if(v == deleteList)
			openContextMenu(v);
	}
}
