package com.valralor.myShoppingList;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Screen for adding an item to a list; when started with "list" and "item" extras, it edits that
 * one item instead.
 */
public class AddNewItem extends Activity implements View.OnClickListener{
	//shared helpers
	private DbUtility db;
	private MyNotify myNotify;
	private MyService myService;

	//extras
	private boolean edit;

	//views and selection
	private EditText newItem;
	private EditText descriptionItem;
	private String list;
	private String item;
	private Button listButton;
	private Button enter;
	private Button done;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		//set up variables
		db = MyService.getDb();
		myNotify = List.getMyNotify();
		myService = List.getMyService();

		// Any extras at all switch to edit mode, so both keys are expected, because edit() looks
		// the item up by them.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			list = extras.getString("list");
			item = extras.getString("item");
			edit = true;
			edit();
		}
		else{
			init();
			edit = false;
		}

	}//end of onCreate

	@Override
	public void onResume(){
		super.onResume();
		// onResume also runs right after onCreate, so the layout chosen there is rebuilt here.
		if(edit)
			edit();
		else
			display();
	}

	/**
	 * Puts the most recently dated list on the list button; with fewer than two list rows the
	 * button text is left alone.
	 */
	private void display(){
		Cursor cursor = db.getLists();
		if(cursor.getCount() > 1){
			cursor.moveToLast();
			
			list = cursor.getString(0);
			// "All Items" is skipped as a target, so the list dated just before it is taken.
			if(list.equalsIgnoreCase("All Items")){
				cursor.moveToPrevious();	
				list = cursor.getString(0);
			}
			// Names come back from the database with doubled quotes, so '' is shown as '.
			listButton.setText(list.replace("''","'"));
		}
		cursor.close();
	}

	/*
	 * creates the enter_new_item layout
	 */
	private void init(){
		Cursor cursor = db.getLists();

		/*
		 * early out, if there are no lists in db, user must create at least one
		 */
		if(cursor.getCount() < 2){
			cursor.close();
			startList();
		}
		else{
			cursor.close();
			setContentView(R.layout.enter_new_item);
			setTitle("Enter New Item");

			listButton = (Button)findViewById(R.id.add_new_list_button);
			newItem = (EditText)findViewById(R.id.add_new_item_edit);
			descriptionItem = (EditText)findViewById(R.id.add_new_item_description_edit);
			enter = (Button)findViewById(R.id.add_new_button);
			done = (Button)findViewById(R.id.add_new_button_done);

			listButton.setOnClickListener(this);
			enter.setOnClickListener(this);
			done.setOnClickListener(this);

			registerForContextMenu(listButton);
		}
	}//end of init

	private void edit(){
		setContentView(R.layout.edit_existing_item);
		setTitle("Edit for: " + list);

		// Columns 2 and 3 are item and description, following the column order of the list table.
		Cursor cursor = db.getItem(list, item);
		cursor.moveToFirst();

		newItem = (EditText)findViewById(R.id.edit_new_item_edit);
		newItem.setText(cursor.getString(2).replaceAll("''", "'"));
		descriptionItem = (EditText)findViewById(R.id.edit_new_item_description_edit);
		descriptionItem.setText(cursor.getString(3).replaceAll("''", "'"));
		enter = (Button)findViewById(R.id.edit_new_button);
		enter.setOnClickListener(this);
		cursor.close();
	}

	private void startList() {
		Intent intent = new Intent(getApplicationContext(), NewList.class);
		// The outcome is handled by result code in onActivityResult; request code 3 is never
		// checked.
		startActivityForResult(intent, 3);
	}

	private void checkAndEnterItem(){
		// This local hides the field, which still holds the original item text.
		String item = newItem.getText().toString().trim();
		String description = descriptionItem.getText().toString().trim();

		/*
		 * check for invalid input
		 */
		if(item.contains("_") || item.contains(":") || item.contains("#") || item.contains("`") || item.contains("`") ||
				item.contains("^") || item.contains("*") || item.contains("+") || item.contains("=") || item.contains("{") ||
				item.contains("[") || item.contains("}") || item.contains("]") || item.contains("\\") || item.contains("|") ||
				item.contains(";")
				|| description.contains("_") || description.contains(":") || description.contains("#") || description.contains("`") || description.contains("`") ||
				description.contains("^") || description.contains("*") || description.contains("+") || description.contains("=") || description.contains("{") ||
				description.contains("[") || description.contains("}") || description.contains("]") || description.contains("\\") || description.contains("|") ||
				description.contains(";")){
			//not a valid input

			myNotify.makeToastLong("Invalid input, can only contain \"aA-zZ, 0-9, !@$%&'\",./?()-\"");
		}
		else{
			// The duplicate check needs the plain list name, because getItem doubles quotes
			// itself.
			Cursor listCursor = db.getItem(list.replaceAll("''","'"),item);
			/*
			 * early out, if user input is already in the list
			 * else add to the database while notifying the user
			 */
			// When editing, the item's own row does not count as a duplicate.
			if(listCursor.getCount() > 0 && !(edit && item.equals(this.item))){
				myNotify.makeToastShort(item + " is already in the list.");
				listCursor.close();
			}
			else{

				listCursor.close();
				if(edit){
					// The old row is removed only once the new text is taken, and the list name is
					// then put back into the doubled-quote form used by stored names.
					db.deleteItem(list,this.item);
					list = list.replaceAll("'", "''");
				}
				myService.enterNewItemInDbs(list, item, description);

				/*
				 * if it is an edit, make a toast and end activity
				 * else make a toast
				 */
				if(edit) {
					myNotify.makeToastShort(item + " updated.");
					finish();
				}
				else
					myNotify.makeToastShort(item + " added.");
				setResult(2);
			}
			//sets the EditTexts to empty again
			newItem.setText("");
			descriptionItem.setText("");	
		}
	}//end of checkAndEnterItem

	@Override
	public void onClick(View v){
		if(v == listButton)
			openContextMenu(v);
		else if(v == enter)
			checkAndEnterItem();
		else if(v == done)
			finish();
	}//end of onClick

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Result code 1 closes this screen, 2 rebuilds the layout now that a list may exist, and 3
		// is passed on to this screen's caller before closing.
		switch(resultCode){
		case 1:
			finish();
			break;
		case 2:
			init();
			break;
		case 3:
			setResult(3);
			finish();
			break;
		default:
			break;
		}//end of switch resultCode

	}//end of onActivityResult

	/*
	 * ContextMenu stuff
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Every menu entry shares the button's id, so the title is the only way to tell them
		// apart.
		list = ("" + item.getTitle()).trim();

		//add new list button selected
		if(list.trim().equalsIgnoreCase("Create New"))
			startList();
		else
			db.updateListDate(list);

		// Bumping the date makes the chosen list the newest row, which display() then picks as the
		// last one.
		display();

		return true;
	}//end of onContextItemSelected

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Select a list:");
		// Orders 0, 1 and 2 keep "Create New" first, "All Items" second, then the rest newest
		// first.
		menu.add(0, v.getId(), 0, "Create New");

		Cursor cursor = db.getLists();
		// Walks from the newest list row back to the oldest, one step per row.
		cursor.moveToLast();
		for(int i = 1 ; i < cursor.getCount() + 1; i++){
			if(cursor.getString(0).trim().equalsIgnoreCase("All Items"))
				menu.add(0, v.getId(), 1, cursor.getString(0).trim());
			else
				menu.add(0, v.getId(), 2, cursor.getString(0).replaceAll("''", "'")); 

			cursor.moveToPrevious();
		}
		cursor.close();

	}
}//end of class
