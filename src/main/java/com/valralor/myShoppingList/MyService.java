package com.valralor.myShoppingList;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Timer;

public class MyService extends Service {
	
	private static DbUtility db;
	private Context context;
	private static Timer timer = new Timer();
	
	public MyService(Context c) {
		context = c;
		db = new DbUtility(c.getApplicationContext());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void startService() {
	}
	
	public void stopService() {
	}

	/**
	 * This should parse and update our grocery lists.
	 * 
	 * @param message
	 */
	protected void updateLists(String message) {
		Cursor preferencesCursor = db.getTable("preferences");
		preferencesCursor.moveToFirst();
		if (preferencesCursor.getString(1).trim().equalsIgnoreCase("true")) {
			Toast.makeText(context, "Our Grocery Lists have been updated.", Toast.LENGTH_LONG).show();
			
			// Extract out the list names.
			StringTokenizer toke = new StringTokenizer(message, "_"); // The "_" is our list name delimiter.
			String strList;
			String strItem;
			String strDate;
			String strDescription;
			Cursor cursor = null;
			
			toke.nextToken(); // The first token is the word O&G&L, remove it.
			
			while (toke.hasMoreTokens()) {
				strList = toke.nextToken(); // First String is the list name.
				
				cursor = db.getList(strList.replaceAll("'", "''"));
				if (cursor.getCount() < 1) { // If no list of this name in database.
					ContentValues values = new ContentValues();
					values.put("date", Calendar.getInstance().getTimeInMillis());
					values.put("listname", strList);
					values.put("item", "");
					db.addNewList(strList, values);
				}
				cursor.close();
	
				StringTokenizer toke1 = new StringTokenizer(toke.nextToken(), ":"); // Second string is list of items in the current list.
				while (toke1.hasMoreTokens()) {
					strItem = toke1.nextToken();
					strDate = toke1.nextToken();
					strDescription = toke1.nextToken();
					
					if (strItem.contains("#")) {
						cursor = db.getItem(strList.replaceAll("'", "''"), strItem.substring(1).replaceAll("'", "''"));
						if (cursor.getCount() > 0) {
							cursor.moveToFirst();
							if (Long.parseLong(strDate) > Long.parseLong(cursor.getString(0))) { // True if the item being set is more recent.
								ContentValues values = new ContentValues();
								values.put("textcolor", Color.GRAY + "");
								
								db.updateItem(strList, strItem.substring(1), values);
							}
						} else {
							ContentValues values = new ContentValues();
							values.put("date", Calendar.getInstance().getTimeInMillis());
							values.put("listname", strList);
							values.put("item", strItem.substring(1));
							values.put("description", strDescription);
							values.put("textcolor", Color.GRAY + "");
							
							db.addItemToList(values);
						}
						
						cursor.close();
					} else {
						cursor = db.getItem(strList.replaceAll("'", "''"), strItem.replaceAll("'", "''"));
						
						ContentValues values = new ContentValues();
						values.put("date", Calendar.getInstance().getTimeInMillis());
						values.put("listname", strList);
						values.put("item", strItem);
						values.put("description", strDescription);
						values.put("textcolor", Color.BLUE + "");
						
						if (cursor.getCount() > 0) {
							cursor.moveToFirst();
							if (Long.parseLong(strDate) > Long.parseLong(cursor.getString(0))) { // True if the item being set is more recent.
								db.updateItem(strList.replaceAll("'", "''"), strItem.replaceAll("'", "''"), values);
							}
						} else {						
							db.addItemToList(values);
						}
						
						cursor.close();
					}
				}
			}
		}
		preferencesCursor.close();
	}

	private void sendListsToFamily(String to, boolean runningApp)
	{
		String message = "O&G&L";					// Start every SMS message sent with this.
		String listname = "";
		String strDate, strList, strItem, strDescription, strColor, strItemToSend;
		Cursor cursor = db.getList();				// Get all the items of all the lists.
		cursor.moveToLast();						// Move the cursor to the end of the database.
		if (cursor.getCount() > 0) {				// If there is at least one entry in the database.
			for (int i = 0; i < cursor.getCount(); i++) {
				strDate = cursor.getString(0);		// Date of the item.
				strList = cursor.getString(1);		// List the item belongs to.
				strItem = cursor.getString(2);		// Item name.
				strDescription = cursor.getString(3);	// Description of the item.
				strColor = cursor.getString(4);		// Text color of the item.
				strItemToSend = "";

				// If this item is in a separate list.
				if (!strList.equalsIgnoreCase(listname)) {
					// Check to see if this list name will put us over the 160 character limit.
					// If so, split up the message.
					if (message.length() + strList.length() + 2 > 160) {
						if (!runningApp) {
							message = runReplaceForNotRunningApp(message);

							// If message is still longer than 160 characters even after doing the replace, split up.
							if (message.length() > 160) {
								sendSMS(to, message.substring(0, 160));
								sendSMS(to, message.substring(160));
							} else {
								sendSMS(to, message);
							}

							message = "";
						} else {
							sendSMS(to, message);

							message = "O&G&L";
						}
					}

					if (!runningApp) {
						strItemToSend += "\n_" + strList + "_\n";
					} else {
						strItemToSend += "_" + strList + "_";
					}
					
					listname = strList;
				}

				if ((strColor != null) && (strColor.equalsIgnoreCase(Color.BLUE + ""))) {
					if (!runningApp) {
						// Between the * and : you want to denote it as a section of an item.
						strItemToSend += "*" + strItem + ":";		// Add on to our message, item name and the category it represents.
						strItemToSend += ">" + strDescription.trim() + ":"; 	//Add on to our message underneath the previous line, the description of our item.
					} else {
						strItemToSend += strItem + ":" + strDate + ":";
						strItemToSend += strDescription.trim() + " :";
					}
				} else if (!strItem.equalsIgnoreCase("")) {
					if (!runningApp) {
						strItemToSend += "#" + strItem + ":";		// Add on to our message, item name.
						strItemToSend += ">" + strDescription.trim() + ":"; 	//Add on to our message underneath the previous line, the description of our item.
					} else {
						strItemToSend += "#" + strItem + ":" + strDate + ":";
						strItemToSend += strDescription.trim() + " :";
					}
				} else {
					if (runningApp) {
						strItemToSend += " :" + strDate + ": :";					
					}
				}
				
				// Check to see if this new item would put us over the 160 character limit.
				if (message.length() + strItemToSend.length() > 160) {
					if (!runningApp) {
						message = runReplaceForNotRunningApp(message);
						
						if (message.length() > 160) {
							sendSMS(to, message.substring(0, 160));
							sendSMS(to, message.substring(160));
						} else {
							sendSMS(to, message);
						}
						
						message = "";
					} else {
						sendSMS(to, message);
						
						message = "O&G&L";
					}

					if (strItemToSend.contains("_")) {
						message += strItemToSend;
					} else if (!runningApp) {
						message += strItemToSend;
					} else {
						message += "_" + strList + "_" + strItemToSend;						
					}
				} else {
					message += strItemToSend;
				}
				
				cursor.moveToPrevious();
			}
		} else {
			message = "No items in Lists";
		}
		cursor.close();
		
		if (!runningApp) {
			message = runReplaceForNotRunningApp(message);
	
			if (message.length() > 160) {
				sendSMS(to, message.substring(0, 160));
				sendSMS(to, message.substring(160));
			} else {
				sendSMS(to, message);
			}
		} else {
			sendSMS(to, message);
		}
	}
	
	protected void processSendLists() {
		// Send all lists to each replication recipient.
		Cursor cursorTo = db.getReplicate();
		cursorTo.moveToFirst();
		for (int j = 0; j < cursorTo.getCount(); j++) {
			String to = cursorTo.getString(0);
			String runningApp = "" + cursorTo.getString(2);
			boolean isRunningApp = runningApp.trim().equalsIgnoreCase("true");
			
			sendListsToFamily(to, isRunningApp);
			
			cursorTo.moveToNext();
		}
		cursorTo.close();
	}

	private String runReplaceForNotRunningApp(String message) {
		message = message.replaceAll(":", "\n");
		message = message.replaceAll(">\n", "");
		message = message.replaceAll("\n>", ">");
		message = message.replaceAll("O&G&L", "");	// Remove this, the recipient does not run the app so the marker is not needed.
		
		return message;
	}
	
	private void sendSMS(String phoneNumber, String message) {
		PendingIntent pi = PendingIntent.getActivity(context, 0,
				new Intent(context, MyService.class), 0);
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phoneNumber, null, message, pi, null);
	}	
	
	protected void setNewShoppingListApplication() {		
		// Turn replication off.
		ContentValues values = new ContentValues();
	    values.put("preferences", "preferences");
	    values.put("replication", "false");
		db.insertIntoTable("preferences", values);			

	    // Add All Items list to database.
		createNewListInDb("All Items");
		
		// Add All Items list to oldList database.
		createOldListInDb("All Items");
	}
	
	protected boolean createNewListInDb(String list) {
		boolean retVal = true;
		
		list = list.trim().replaceAll("'", "''");

		Cursor cursor = db.getList(list.replaceAll("''", "'"));
		// If no list of this name in database.
		if (cursor.getCount() < 1) {
			cursor.close();

			ContentValues values = new ContentValues();
			values.put("date", Calendar.getInstance().getTimeInMillis());
			values.put("listname", list);
			values.put("item", "");
			db.addNewList(list, values);
		} else {
			cursor.close();
			retVal = false;
		}
		
		return retVal;		
	}

	protected void createOldListInDb(String list) {
		list = list.trim().replaceAll("'", "''");
		
		Cursor cursor = db.oldListGetList(list.replaceAll("''", "'"));
		if (cursor.getCount() < 1) {
			ContentValues values = new ContentValues();
			values.put("listname", list);
			values.put("item", "");
			values.put("frequency", 0);
			db.oldListAddItemToList(values);
		}
		cursor.close();		
	}
	
	protected boolean enterNewItemInDbs(String list, String item, String description) {
		boolean retVal = true;
		item = item.replaceAll("'", "''");
		description = description.replaceAll("'", "''");
		
		ContentValues values = new ContentValues();
		values.put("date", Calendar.getInstance().getTimeInMillis());
		values.put("listname", list);
		values.put("item", item);
		values.put("description", description);
		values.put("textcolor", Color.BLUE + "");
		
		db.updateListDate(list.replaceAll("''", "'"));
		db.addItemToList(values);
		
		// Add item to the old list database of item.
		values = new ContentValues();
		int count = updateOldListFrequencyCount(item.replaceAll("''", "'"));
		values.put("listname", list);
		values.put("item", item);
		values.put("frequency", count);

		Cursor cursor = db.oldListGetItem(list.replaceAll("'", "''"), item.replaceAll("'", "''"));
		if (cursor.getCount() < 1) {
			db.oldListAddItemToList(values);
		}
		cursor.close();
		
		return retVal;
	}
	
	protected String returnMostRecentList() {
		String retVal;
		
		Cursor cursor = db.getRecentList();
		cursor.moveToLast();
		
		retVal = cursor.getString(0).trim().replaceAll("''", "'");
		
		cursor.close();
		return retVal;
	}
	
	protected void deleteListFromDb(String list) {
		list = list.replaceAll("'", "''");   				//Must replace apostrophes.
		
		// Delete the old list.
		db.deleteList(list.replaceAll("'", "''"));
	}

	protected int updateOldListFrequencyCount(String strItem) {
		int count = 1;
		
		Cursor cursor = db.oldListGetItem(strItem);
		if (cursor.getCount() < 1) {
			cursor.close();
		} else {
			cursor.moveToFirst();
			count = cursor.getInt(2) + 1;
			cursor.close();
			
			ContentValues values = new ContentValues();
			values.put("frequency", count);
			db.oldListUpdateItemCount(strItem.replaceAll("'", "''''"), values);
		}
		
		return count;
	}	
	
	protected void updateOldListNewEntry(String strTargetList, String strItem, int count) {
		strTargetList = strTargetList.replaceAll("'", "''");
		strItem = strItem.replaceAll("'", "''");
		
		Cursor cursor = db.oldListGetItem(strTargetList.replaceAll("'", "''"), strItem.replaceAll("'", "''"));
		if (cursor.getCount() < 1) {
			ContentValues values = new ContentValues();
			values.put("listname", strTargetList);
			values.put("item", strItem);
			values.put("frequency", count);
			db.oldListAddItemToList(values);
		}
		cursor.close();
	}

	protected int returnFrequencyOfItem(String item) {
		int retVal;
		
		Cursor cursor = db.oldListGetItem(item);
		cursor.moveToFirst();
		// An item whose previous-list rows were all deleted counts as never added.
		retVal = cursor.getCount() > 0 ? cursor.getInt(2) : 0;
		cursor.close();
		
		return retVal;
	}
	
	protected static DbUtility getDb() {
		return db;
	}
}
