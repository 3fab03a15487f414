/*
 * Checks NewList as opened from List's Create New entry. It covers which names are refused with
 * which toast while the screen stays open, the result code of cancel, and creating a list chosen
 * from its menu of previous lists.
 */
package com.valralor.myShoppingList;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewListTest {
	private List list;
	private NewList newList;

	@Before
	public void open() {
		list = Robolectric.buildActivity(List.class).setup().get();
		shadowOf(list).getNextStartedActivity();
		Ui.choose(list.findViewById(R.id.list_button), "Create New");
		newList = Ui.next(list, NewList.class).get();
	}

	@Test
	public void refusesReservedBadAndExistingNames() {
		List.getMyService().createNewListInDb("Groceries");
		String invalid = "Invalid input, can only contain \"aA-zZ, 0-9, !@$%&'\",./?()-\"";
		// Reserved names are refused regardless of case, and blank names too; underscore, colon
		// and hash fail the character check, and an existing name gets its own message.
		String[][] cases = {{"All Items", "Invalid name for a list."}, {"create new", "Invalid name for a list."},
				{"  ", "Invalid name for a list."}, {"a_b", invalid}, {"a:b", invalid}, {"a#b", invalid},
				{"Groceries", "This list already exists."}};
		for (String[] name : cases) {
			((EditText) newList.findViewById(R.id.new_list_new_name_entry)).setText(name[0]);
			Ui.click(newList, R.id.new_list_back_to_list_view);
			assertEquals(name[0], name[1], Ui.toast());
			assertFalse(newList.isFinishing());
		}
		// None of the refused names was stored.
		assertEquals("[All Items, Groceries]", Ui.column(MyService.getDb().getLists(), 0).toString());
	}

	@Test
	public void cancelReturnsOne() {
		Ui.click(newList, R.id.new_list_cancel);
		assertTrue(newList.isFinishing());
		assertEquals(1, shadowOf(newList).getResultCode());
	}

	@Test
	public void menuOffersPreviousListsAndCreatesTheChosenOne() {
		List.getMyService().createOldListInDb("Party");
		// The content view takes no click, so choose opens its menu with a long press.
		Ui.choose(newList.findViewById(android.R.id.content), "Party");

		assertEquals("[Party]", Ui.menu().toString());
		assertTrue(newList.isFinishing());
		assertEquals("[All Items, Party]", Ui.column(MyService.getDb().getLists(), 0).toString());
	}
}
