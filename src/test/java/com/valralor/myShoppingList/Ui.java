package com.valralor.myShoppingList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers that act on the screens as a user would. */
class Ui {
	/** The views that a screen's list_table_layout shows, one a row. */
	static java.util.List<TextView> cells(Activity activity) {
		ViewGroup table = (ViewGroup) activity.findViewById(R.id.list_table_layout);
		java.util.List<TextView> cells = new ArrayList<>();
		for (int i = 0; i < table.getChildCount(); i++) {
			View row = table.getChildAt(i);
			if (!(row instanceof TextView))
				row = ((ViewGroup) row).getChildAt(0);
			cells.add((TextView) row);
		}
		return cells;
	}

	static java.util.List<String> rows(Activity activity) {
		java.util.List<String> texts = new ArrayList<>();
		for (TextView cell : cells(activity))
			texts.add(cell.getText().toString());
		return texts;
	}

	static CheckBox box(Activity activity, String label) {
		for (TextView cell : cells(activity))
			if (cell.getText().toString().equals(label))
				return (CheckBox) cell;
		throw new AssertionError(label + " is not shown");
	}

	/** The previous lists that OldLists and ManageOldLists show: Groceries holds milk and eggs, Party milk. */
	static void previousLists() {
		for (String name : new String[] {"Groceries", "Party"}) {
			List.getMyService().createNewListInDb(name);
			List.getMyService().createOldListInDb(name);
		}
		List.getMyService().enterNewItemInDbs("Groceries", "milk", "");
		List.getMyService().enterNewItemInDbs("Groceries", "eggs", "");
		List.getMyService().enterNewItemInDbs("Party", "milk", "");
	}

	/** One column of every row of the cursor, which it then closes. */
	static java.util.List<String> column(Cursor cursor, int index) {
		java.util.List<String> values = new ArrayList<>();
		while (cursor.moveToNext())
			values.add(cursor.getString(index));
		cursor.close();
		return values;
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Hands the result of a finished screen back to the one that started it, which then resumes. */
	static void returnTo(ActivityController<?> to, ActivityController<?> from) {
		shadowOf(to.get()).receiveResult(from.getIntent(), shadowOf(from.get()).getResultCode(), null);
		to.pause().resume();
	}

	/** The titles of the context menu that is open. */
	static java.util.List<String> menu() {
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		java.util.List<String> titles = new ArrayList<>();
		for (int i = 0; i < items.getCount(); i++)
			titles.add(items.getAdapter().getItem(i).toString());
		return titles;
	}

	/** The text of the popup that a long press showed last. */
	static String popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return ((TextView) popup.getContentView().findViewById(R.id.popup_text)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Starts the activity that the given one started last, with its intent, and checks its class. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(type.getName()))
			throw new AssertionError("started " + intent.getComponent());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Opens the view's context menu with a tap, or a long press where it takes no tap, and chooses the entry with the given title. */
	static void choose(View view, String title) {
		if (view.isClickable())
			view.performClick();
		else
			view.performLongClick();
		int index = menu().indexOf(title);
		if (index < 0)
			throw new AssertionError(title + " is not in the menu");
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(index);
	}
}
