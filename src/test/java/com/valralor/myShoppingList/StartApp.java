package com.valralor.myShoppingList;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the Android host here. It launches List as the launcher would and
 * prints what the first screen shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		List list = Robolectric.buildActivity(List.class).setup().get();

		System.out.println("Title: " + list.getTitle());
		System.out.println("List button: " + ((Button) list.findViewById(R.id.list_button)).getText());
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.list_table_layout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (row instanceof ViewGroup)
				row = ((ViewGroup) row).getChildAt(0);
			System.out.println("Row: " + ((TextView) row).getText());
		}
		System.out.println("Started: " + shadowOf(list).getNextStartedActivity().getComponent().getShortClassName());
	}
}
