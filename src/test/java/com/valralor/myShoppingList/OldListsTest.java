/*
 * Checks OldLists, opened from List's add-from-old-list button while Party is shown, over the
 * previous lists that Ui.previousLists stores. It covers browsing one list or all of them in
 * frequency or alphabetical order, and adding checked items to a chosen target list. It also
 * checks that names with an apostrophe are found again, since they are stored with the quote
 * doubled.
 */
package com.valralor.myShoppingList;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OldListsTest {
	private OldLists oldLists;

	/** Groceries holds milk and eggs, Party milk; List shows Party and opens OldLists for it. */
	@Before
	public void open() {
		ActivityController<List> controller = Robolectric.buildActivity(List.class).setup();
		List list = controller.get();
		shadowOf(list).getNextStartedActivity();
		Ui.previousLists();
		// Resuming makes List show Party, the newest list, so OldLists opens on it.
		controller.pause().resume();
		Ui.click(list, R.id.list_add_from_old_list);
		oldLists = Ui.next(list, OldLists.class).get();
	}

	@Test
	public void browsesOneOrEveryPreviousListInEitherOrder() {
		assertEquals("[milk]", Ui.rows(oldLists).toString());
		Ui.choose(oldLists.findViewById(R.id.old_list_current_list_button), "All Items");
		assertEquals("[milk, eggs]", Ui.rows(oldLists).toString());
		Ui.choose(oldLists.findViewById(R.id.old_list_order_by_button), "Alphabetical");
		assertEquals("[eggs, milk]", Ui.rows(oldLists).toString());

		Ui.choose(oldLists.findViewById(R.id.old_list_order_by_button), "Frequency");
		// The context item is fed in directly while All Items is chosen, and it is refused, so the
		// order stays as it was.
		oldLists.onContextItemSelected(new RoboMenuItem().setTitle("List:Alphabetical"));
		assertEquals("You must have a specific previous list selected", Ui.toast());
		assertEquals("[milk, eggs]", Ui.rows(oldLists).toString());
	}

	@Test
	public void addsTheCheckedItemsToTheTargetList() {
		Ui.choose(oldLists.findViewById(R.id.old_list_current_list_button), "Groceries");
		Ui.choose(oldLists.findViewById(R.id.old_list_add_to_button), "Party");
		Ui.box(oldLists, "eggs").setChecked(true);
		Ui.box(oldLists, "milk").setChecked(true);
		Ui.choose(oldLists.findViewById(R.id.old_list_add_button), "Yes");

		// milk is already in Party and is refused, while eggs is added.
		assertEquals("milk is already in the list.", Ui.toast());
		assertEquals("[-16776961]", Ui.column(MyService.getDb().getItem("Party", "eggs"), 4).toString());
		// Adding eggs raises its frequency from 1 to 2, and each of its two previous-list rows
		// then holds 2.
		assertEquals(2, List.getMyService().returnFrequencyOfItem("eggs"));
		assertEquals("[2, 2]", Ui.column(MyService.getDb().oldListGetItem("eggs"), 2).toString());
	}

	@Test
	public void addsNothingUntilATargetIsPicked() {
		MyService.getDb().deleteItem("Groceries", "eggs");
		oldLists = Robolectric.buildActivity(OldLists.class).setup().get();
		Ui.box(oldLists, "eggs").setChecked(true);
		Ui.choose(oldLists.findViewById(R.id.old_list_add_button), "Yes");
		assertEquals("Please select a list to add to.", Ui.toast());
		// The add is refused before any target is chosen, and no eggs row with an empty list name
		// is stored.
		assertEquals("[]", Ui.column(MyService.getDb().getItem("", "eggs"), 1).toString());
	}

	@Test
	public void namesWithAnApostropheAreFoundAgain() {
		// The second attempt with the same apostrophe name is found as existing, and the stored
		// name has its quote doubled.
		for (int i = 0; i < 2; i++) {
			NewList newList = Robolectric.buildActivity(NewList.class).setup().get();
			((EditText) newList.findViewById(R.id.new_list_new_name_entry)).setText("Kids' Party");
			Ui.click(newList, R.id.new_list_back_to_list_view);
		}
		assertEquals("This list already exists.", Ui.toast());
		assertEquals("[Kids'' Party]", Ui.column(MyService.getDb().getList("Kids' Party"), 1).toString());

		List.getMyService().enterNewItemInDbs("Groceries", "Grandma's jam", "");
		List.getMyService().enterNewItemInDbs("Party", "Grandma's jam", "");
		// The add is done twice, deleting the added items after each pass, to show that the
		// escaped name is found again rather than a second list being made.
		for (int i = 0; i < 2; i++) {
			Ui.choose(oldLists.findViewById(R.id.old_list_current_list_button), "Groceries");
			Ui.choose(oldLists.findViewById(R.id.old_list_add_to_button), "Kids' Party");
			Ui.box(oldLists, "Grandma's jam").setChecked(true);
			Ui.box(oldLists, "eggs").setChecked(true);
			Ui.choose(oldLists.findViewById(R.id.old_list_add_button), "Yes");
			MyService.getDb().deleteItem("Kids' Party", "Grandma's jam");
			MyService.getDb().deleteItem("Kids' Party", "eggs");
		}
		Ui.choose(oldLists.findViewById(R.id.old_list_current_list_button), "Kids' Party");
		// Kids' Party appears only once in the list menu.
		assertEquals(1, Collections.frequency(Ui.menu(), "Kids' Party"));
		assertEquals("[Grandma's jam, eggs]", Ui.rows(oldLists).toString());
		// The jam was entered into Groceries and Party (frequency 2) and then added to Kids' Party
		// twice, so it reaches 4, and each of its three rows holds 4.
		assertEquals("[4, 4, 4]", Ui.column(MyService.getDb().oldListGetItem("Grandma's jam"), 2).toString());
	}

	@Test
	public void longPressShowsTheFrequency() {
		Ui.box(oldLists, "milk").performLongClick();
		// milk was entered into Groceries and Party, so its frequency is 2.
		assertEquals("Frequency added: 2", Ui.popup());
	}
}
