package com.valralor.myShoppingList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers that act on the screens as a user would. */
class Ui {
	/** The texts of the rows that a screen's list_table_layout shows. */
	static java.util.List<String> rows(Activity activity) {
		ViewGroup table = (ViewGroup) activity.findViewById(R.id.list_table_layout);
		java.util.List<String> texts = new ArrayList<>();
		for (int i = 0; i < table.getChildCount(); i++) {
			View row = table.getChildAt(i);
			if (!(row instanceof TextView))
				row = ((ViewGroup) row).getChildAt(0);
			texts.add(((TextView) row).getText().toString());
		}
		return texts;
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

	/** Starts the activity that the given one started last, with its intent, and checks its class. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(type.getName()))
			throw new AssertionError("started " + intent.getComponent());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Opens the view's context menu as a tap does and chooses the entry with the given title. */
	static void choose(View view, String title) {
		view.performClick();
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getCount(); i++)
			if (items.getAdapter().getItem(i).toString().equals(title)) {
				shadowOf(items).performItemClick(i);
				return;
			}
		throw new AssertionError(title + " is not in the menu");
	}
}
