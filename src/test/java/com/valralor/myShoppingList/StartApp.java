package com.valralor.myShoppingList;

import android.widget.Button;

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
		for (String row : Ui.rows(list))
			System.out.println("Row: " + row);
		System.out.println("Started: " + shadowOf(list).getNextStartedActivity().getComponent().getShortClassName());
	}
}
