/*
 * Checks ManageOldLists, opened through List's options menu and the main menu, over the previous
 * lists that Ui.previousLists stores. It covers browsing all lists or one list in either order,
 * deleting checked items and whole lists through Yes or No menus, and the long-press frequency
 * popup.
 */
package com.valralor.myShoppingList;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageOldListsTest {
	private ManageOldLists manage;

	/** Groceries holds milk and eggs, Party milk; the main menu opens ManageOldLists. */
	@Before
	public void open() {
		List list = Robolectric.buildActivity(List.class).setup().get();
		shadowOf(list).getNextStartedActivity();
		Ui.previousLists();
		shadowOf(list).clickMenuItem(R.id.list_menu_main);
		MyGroceryList main = Ui.next(list, MyGroceryList.class).get();
		Ui.click(main, R.id.manage_old_lists);
		manage = Ui.next(main, ManageOldLists.class).get();
	}

	@Test
	public void browsesEveryListOrOneInEitherOrder() {
		// With every list shown, rows read item : list, and deleting a whole list is disabled.
		assertEquals("[milk : Groceries, milk : Party, eggs : Groceries]", Ui.rows(manage).toString());
		assertFalse(manage.findViewById(R.id.old_list_delete_list_button).isEnabled());

		Ui.choose(manage.findViewById(R.id.old_list_current_list_button), "Groceries");
		assertEquals("[milk, eggs]", Ui.rows(manage).toString());
		Ui.choose(manage.findViewById(R.id.old_list_order_by_button), "Alphabetical");
		assertEquals("[eggs, milk]", Ui.rows(manage).toString());
	}

	@Test
	public void deletesCheckedItemsAndWholeLists() {
		Ui.box(manage, "eggs : Groceries").setChecked(true);
		Ui.choose(manage.findViewById(R.id.old_list_delete_item_button), "Yes");
		assertEquals("[milk : Groceries, milk : Party]", Ui.rows(manage).toString());

		Ui.choose(manage.findViewById(R.id.old_list_current_list_button), "Party");
		Ui.box(manage, "milk").setChecked(true);
		// Answering No keeps the checked item.
		Ui.choose(manage.findViewById(R.id.old_list_delete_item_button), "No");
		assertEquals("[milk]", Ui.rows(manage).toString());

		// Deleting the Party list removes its rows and its name from the previous lists, leaving
		// All Items and Groceries.
		Ui.choose(manage.findViewById(R.id.old_list_delete_list_button), "Yes");
		assertEquals("[milk : Groceries]", Ui.rows(manage).toString());
		assertEquals("[All Items, Groceries]", Ui.column(MyService.getDb().oldListGetListNames(), 0).toString());
	}

	@Test
	public void longPressShowsTheFrequency() {
		Ui.box(manage, "eggs : Groceries").performLongClick();
		// eggs was entered once, in Groceries, so its frequency is 1.
		assertEquals("Frequency added: 1", Ui.popup());
	}
}
