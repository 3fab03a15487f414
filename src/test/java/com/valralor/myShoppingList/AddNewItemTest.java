/*
 * Drives AddNewItem as it is reached from List's add button. It checks which list the item goes
 * to, what is stored for an item and its description, and which entries are refused with a toast.
 * Each test builds a fresh List, drops its first-start screen, then opens AddNewItem from the
 * intent that List started.
 */
package com.valralor.myShoppingList;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddNewItemTest {
	private List list;

	@Before
	public void start() {
		list = Robolectric.buildActivity(List.class).setup().get();
		// The first start launches an upgrade screen, and consuming that intent here lets open()
		// find AddNewItem as the next started activity.
		shadowOf(list).getNextStartedActivity();
	}

	private ActivityController<AddNewItem> open() {
		Ui.click(list, R.id.list_add);
		return Ui.next(list, AddNewItem.class);
	}

	private void enter(AddNewItem add, String item, String description) {
		((EditText) add.findViewById(R.id.add_new_item_edit)).setText(item);
		((EditText) add.findViewById(R.id.add_new_item_description_edit)).setText(description);
		Ui.click(add, R.id.add_new_button);
	}

	@Test
	public void addsToTheNewestListOrTheChosenOne() {
		List.getMyService().createNewListInDb("Groceries");
		List.getMyService().createNewListInDb("Hardware");
		AddNewItem add = open().get();
		Button listButton = (Button) add.findViewById(R.id.add_new_list_button);
		// With two lists created, the button starts on the one created last, Hardware, before any
		// choice is made.
		assertEquals("Hardware", listButton.getText().toString());

		Ui.choose(listButton, "Groceries");
		assertEquals("Groceries", listButton.getText().toString());
		enter(add, "milk", "2 litres");
		assertEquals("milk added.", Ui.toast());
		// Column 1 of the stored item row holds its list name and column 3 its description.
		assertEquals("[Groceries]", Ui.column(MyService.getDb().getItem("Groceries", "milk"), 1).toString());
		assertEquals("[2 litres]", Ui.column(MyService.getDb().getItem("Groceries", "milk"), 3).toString());

		Ui.click(add, R.id.add_new_button_done);
		assertTrue(add.isFinishing());
	}

	@Test
	public void refusesDuplicatesAndInvalidCharacters() {
		List.getMyService().createNewListInDb("Groceries");
		AddNewItem add = open().get();
		enter(add, "milk", "");
		// The second identical entry only raises the duplicate toast, so a single milk row is
		// stored beside the empty value that the list's rows also include.
		enter(add, "milk", "");
		assertEquals("milk is already in the list.", Ui.toast());

		// Underscore, semicolon and asterisk each fall outside the allowed characters, so bread is
		// never stored.
		for (String bad : new String[] {"a_b", "a;b", "a*b"}) {
			enter(add, "bread", bad);
			assertEquals("Invalid input, can only contain \"aA-zZ, 0-9, !@$%&'\",./?()-\"", Ui.toast());
		}
		assertEquals("[milk, ]", Ui.column(MyService.getDb().getList("Groceries"), 2).toString());
	}

	@Test
	public void withOnlyAllItemsItOpensNewListFirst() {
		// With only All Items present, opening AddNewItem starts NewList first, and the name
		// entered there becomes the list button's text once the result is handed back.
		ActivityController<AddNewItem> add = open();
		ActivityController<NewList> newList = Ui.next(add.get(), NewList.class);
		((EditText) newList.get().findViewById(R.id.new_list_new_name_entry)).setText("Groceries");
		Ui.click(newList.get(), R.id.new_list_enter_new_items);
		Ui.returnTo(add, newList);

		Button listButton = (Button) add.get().findViewById(R.id.add_new_list_button);
		assertEquals("Groceries", listButton.getText().toString());
	}
}
