package com.valralor.myShoppingList;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class NewList extends Activity implements View.OnClickListener {
    private Button cancel;
    private Button enterToNew;
    private Button enterToParent;
    private DbUtility db;
    private EditText editList;
    private MyNotify myNotify;
    private MyService myService;    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.new_list);
	
	//Setup DB Utility class.
	db = MyService.getDb();

	myService = List.getMyService();
	myNotify = List.getMyNotify();
	
	init();
    }
   
    /**
     * Setup the fields and buttons.
     */
    private void init() {
	enterToParent = (Button) findViewById(R.id.new_list_back_to_list_view);
	enterToNew = (Button) findViewById(R.id.new_list_enter_new_items);
	cancel = (Button) findViewById(R.id.new_list_cancel);
	
	// Register this activity as the click listener.
	enterToParent.setOnClickListener(this);
	enterToNew.setOnClickListener(this);
	cancel.setOnClickListener(this);
	
	editList = (EditText) findViewById(R.id.new_list_new_name_entry);
	registerForContextMenu(findViewById(android.R.id.content));
    }
    
    /**
     * Verifies user list before entering into database, and if valid, enters into database.
     */
    private void checkAndEnterList() {
		String list = editList.getText()+"";
		list = list.trim();
    	
    	if (list.equalsIgnoreCase("All Items") || list.equalsIgnoreCase("Create New") || list.equalsIgnoreCase("")) {
    		myNotify.makeToastLong("Invalid name for a list.");
    	} else if (list.contains("_") || list.contains(":") || list.contains("#")) {
    		myNotify.makeToastLong("Invalid input, can only contain \"aA-zZ, 0-9, !@$%&'\",./?()-\"");
		} else {
			if (myService.createNewListInDb(list)) {
				myService.createOldListInDb(list);
				
				finish();
			} else {
				myNotify.makeToastLong("This list already exists.");
			}				
		}
	}

	/**
     * Listening event for each of the three buttons.
     */
    @Override
    public void onClick(View v) {
		if (v == enterToParent) {
			// Add the user's changes to the database before going back to List Activity.
			setResult(1);
			checkAndEnterList();
		} else if (v == enterToNew) {
			setResult(2);
			checkAndEnterList();
		} else if (v == cancel) {
			setResult(1);
			finish();
		}
    }

    /**
     * Will store the new list name to the database without any extra code being run.
     */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		String list = ""+item.getTitle();
		list = list.trim();
		
		if (myService.createNewListInDb(list)) {
			finish();
		} else {
			myNotify.makeToastLong("This list already exists.");
		}
		
		return true;
	}

	/**
	 * Checks the database for existing lists, and adds them into a context
	 * menu that will pop up when the screen is touched.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select a previous list:");
        Cursor cursor = db.oldListGetListNames();
        cursor.moveToLast();
        for (int i = 0; i < cursor.getCount(); i++) {
        	if (!cursor.getString(0).trim().equalsIgnoreCase("All Items")) {
        		menu.add(0, v.getId(), 0, cursor.getString(0).replaceAll("''", "'"));
        	}
        	cursor.moveToPrevious();
        }
        cursor.close();
	}	
}
