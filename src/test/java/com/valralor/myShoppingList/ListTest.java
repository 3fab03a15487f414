/*
 * Exercises the List screen end to end: first-start setup, switching and creating lists, and the
 * add, edit, check-off, delete, move and long-press actions on checked rows, plus its options
 * menu. One controller is kept per test so that fill can pause and resume List, which makes it
 * reread the rows just written through the service. Items are read back either as shown rows
 * through Ui.rows or as stored rows through MyService.getDb().
 */
package com.valralor.myShoppingList;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListTest {
	private ActivityController<List> controller;
	private List list;

	@Before
	public void start() {
		// setup() runs create, start and resume, so the first-start work has already happened when
		// each test begins.
		controller = Robolectric.buildActivity(List.class).setup();
		list = controller.get();
	}

	/** Creates the list with the given items, newest last, handing the name on stored as AddNewItem does, and shows it past the first start's upgrade screen. */
	private void fill(String name, String... items) {
		List.getMyService().createNewListInDb(name);
		List.getMyService().createOldListInDb(name);
		for (String item : items)
			List.getMyService().enterNewItemInDbs(name.replace("'", "''"), item, "");
		// When no intent is pending this returns nothing, so calling fill more than once is
		// harmless.
		shadowOf(list).getNextStartedActivity();
		controller.pause().resume();
	}

	private String items(String name) {
		// Column 2 of the stored rows is the item name, and unlike Ui.rows this also shows the
		// empty value the list's rows include.
		return Ui.column(MyService.getDb().getList(name), 2).toString();
	}

	@Test
	public void firstStartSetsUpAndShowsTheUpgradeScreen() {
		// A fresh database holds only the All Items list, and replication is stored as false.
		assertEquals("[All Items]", Ui.column(MyService.getDb().getLists(), 0).toString());
		assertEquals("[false]", Ui.column(MyService.getDb().returnPreferences(), 1).toString());
		assertEquals("[There are no items.]", Ui.rows(list).toString());

		ActivityController<PleaseUpgrade> upgrade = Ui.next(list, PleaseUpgrade.class);
		Ui.click(upgrade.get(), R.id.new_continue_button);
		assertTrue(upgrade.get().isFinishing());
	}

	@Test
	public void createNewListFromTheListMenu() {
		shadowOf(list).getNextStartedActivity();
		Ui.choose(list.findViewById(R.id.list_button), "Create New");
		ActivityController<NewList> newList = Ui.next(list, NewList.class);
		((EditText) newList.get().findViewById(R.id.new_list_new_name_entry)).setText("Groceries");
		Ui.click(newList.get(), R.id.new_list_back_to_list_view);

		assertTrue(newList.get().isFinishing());
		Ui.returnTo(controller, newList);
		assertEquals("List: Groceries", list.getTitle().toString());
		assertEquals("[Groceries]", Ui.column(MyService.getDb().oldListGetList("Groceries"), 0).toString());
	}

	@Test
	public void switchListShowsItsItemsAndAllItemsShowsEveryList() {
		fill("Groceries", "milk");
		fill("Hardware", "nails");
		Ui.choose(list.findViewById(R.id.list_button), "Groceries");
		// The menu puts Create New and All Items first, then the lists newest first, so Hardware
		// comes before Groceries.
		assertEquals("[Create New, All Items, Hardware, Groceries]", Ui.menu().toString());
		assertEquals("[milk]", Ui.rows(list).toString());

		Ui.choose(list.findViewById(R.id.list_button), "All Items");
		// All Items prefixes each row with its list name, with the newer list's item first.
		assertEquals("All Items as <list>: <item>", list.getTitle().toString());
		assertEquals("[Hardware: nails, Groceries: milk]", Ui.rows(list).toString());
	}

	@Test
	public void addOpensAddNewItemAndEnterNewItemsFromNewListToo() {
		fill("Groceries");
		Ui.click(list, R.id.list_add);
		Ui.next(list, AddNewItem.class);

		Ui.choose(list.findViewById(R.id.list_button), "Create New");
		ActivityController<NewList> newList = Ui.next(list, NewList.class);
		((EditText) newList.get().findViewById(R.id.new_list_new_name_entry)).setText("Party");
		Ui.click(newList.get(), R.id.new_list_enter_new_items);
		Ui.returnTo(controller, newList);
		// The enter-new-items button finishes NewList with result code 2, and List answers that by
		// starting AddNewItem.
		assertEquals(2, shadowOf(newList.get()).getResultCode());
		Ui.next(list, AddNewItem.class);
	}

	@Test
	public void editNeedsExactlyOneCheckedItem() {
		fill("Groceries", "milk", "eggs");
		Ui.click(list, R.id.list_edit);
		// With no box checked the edit is refused with a toast.
		assertEquals("Please select only 1 item from the list.", Ui.toast());

		Ui.box(list, "milk").setChecked(true);
		Ui.box(list, "eggs").setChecked(true);
		Ui.click(list, R.id.list_edit);
		// Two checked boxes also refuse the edit, and nothing is started.
		assertNull(shadowOf(list).getNextStartedActivity());

		Ui.box(list, "eggs").setChecked(false);
		Ui.click(list, R.id.list_edit);
		// Edit reuses AddNewItem, whose edit field arrives filled with the checked item's name.
		ActivityController<AddNewItem> edit = Ui.next(list, AddNewItem.class);
		EditText item = (EditText) edit.get().findViewById(R.id.edit_new_item_edit);
		assertEquals("milk", item.getText().toString());
		item.setText("oat milk");
		Ui.click(edit.get(), R.id.edit_new_button);

		assertEquals("oat milk updated.", Ui.toast());
		assertTrue(edit.get().isFinishing());
		controller.pause().resume();
		// After the resume, the renamed item keeps its place before eggs.
		assertEquals("[oat milk, eggs]", Ui.rows(list).toString());
	}

	@Test
	public void aRefusedEditKeepsTheItem() {
		// The apostrophe in the list name checks that editing still finds items stored under the
		// escaped name.
		fill("Kids' Party", "milk", "eggs");
		Ui.box(list, "milk").setChecked(true);
		Ui.click(list, R.id.list_edit);
		AddNewItem edit = Ui.next(list, AddNewItem.class).get();
		EditText item = (EditText) edit.findViewById(R.id.edit_new_item_edit);
		// An invalid character and an existing name are both refused, so the stored list is
		// unchanged after each attempt, and the second leaves the duplicate toast.
		for (String refused : new String[] {"a:b", "eggs"}) {
			item.setText(refused);
			Ui.click(edit, R.id.edit_new_button);
			assertEquals("[milk, eggs, ]", items("Kids' Party"));
		}
		assertEquals("eggs is already in the list.", Ui.toast());

		// Keeping the same name while changing only the description is accepted as an update.
		item.setText("milk");
		((EditText) edit.findViewById(R.id.edit_new_item_description_edit)).setText("2 litres");
		Ui.click(edit, R.id.edit_new_button);
		assertEquals("milk updated.", Ui.toast());
		assertEquals("[2 litres]", Ui.column(MyService.getDb().getItem("Kids' Party", "milk"), 3).toString());
	}

	@Test
	public void checkOffTogglesBetweenBlueAndBlack() {
		fill("Groceries", "milk", "Joe's jam");
		Ui.box(list, "Joe's jam").setChecked(true);
		// Check-off flips each checked item's text colour: the first press turns the jam black
		// while unchecked milk stays blue, and a second press turns it blue again.
		Ui.click(list, R.id.list_checkoff);
		assertEquals(Color.BLACK, Ui.box(list, "Joe's jam").getCurrentTextColor());
		assertEquals(Color.BLUE, Ui.box(list, "milk").getCurrentTextColor());

		Ui.box(list, "Joe's jam").setChecked(true);
		Ui.click(list, R.id.list_checkoff);
		assertEquals(Color.BLUE, Ui.box(list, "Joe's jam").getCurrentTextColor());
	}

	@Test
	public void deleteRemovesTheCheckedItems() {
		fill("Groceries", "milk", "eggs");
		Ui.click(list, R.id.list_delete);
		assertEquals("Please select an item(s) from the list.", Ui.toast());

		Ui.box(list, "milk").setChecked(true);
		Ui.click(list, R.id.list_delete);
		assertEquals("[eggs]", Ui.rows(list).toString());
	}

	@Test
	public void moveTakesTheCheckedItemsToTheChosenList() {
		fill("Hardware", "nails");
		fill("Groceries", "milk", "nails", "eggs");
		Ui.box(list, "milk").setChecked(true);
		Ui.box(list, "nails").setChecked(true);
		// Milk moves to Hardware, but nails already exists there, so it stays in Groceries and a
		// toast says so.
		Ui.choose(list.findViewById(R.id.list_move), "Hardware");

		assertEquals("The item is alread in the list: Hardware", Ui.toast());
		assertEquals("[nails, milk, ]", items("Hardware"));
		assertEquals("[nails, eggs, ]", items("Groceries"));

		Ui.box(list, "milk").setChecked(true);
		// Choosing All Items as the target leaves Hardware unchanged.
		Ui.choose(list.findViewById(R.id.list_move), "All Items");
		assertEquals("[nails, milk, ]", items("Hardware"));

		// Even with both lists' previous-list records deleted, the move to Groceries still goes
		// through and appends milk.
		MyService.getDb().oldListDeleteList("Hardware");
		MyService.getDb().oldListDeleteList("Groceries");
		Ui.choose(list.findViewById(R.id.list_move), "Groceries");
		assertEquals("[nails, eggs, milk, ]", items("Groceries"));
	}

	@Test
	public void longPressShowsTheItemsDetails() {
		fill("Groceries", "milk");
		List.getMyService().enterNewItemInDbs("Groceries", "eggs", "a dozen");
		controller.pause().resume();

		Ui.box(list, "eggs").performLongClick();
		// A long press shows the stored description, or a fixed message when the item was entered
		// with an empty one.
		assertEquals("Details for Item: a dozen", Ui.popup());
		Ui.box(list, "milk").performLongClick();
		assertEquals("Details for Item: There is not a description entered for this item.", Ui.popup());
	}

	@Test
	public void menuDeletesTheCurrentListButNotAllItems() {
		fill("Kids' Party", "milk");
		// Deleting a list removes it and returns the view to All Items, and a second delete there
		// is refused because All Items cannot be deleted.
		shadowOf(list).clickMenuItem(R.id.list_menu_delete_yes);
		assertEquals("[All Items]", Ui.column(MyService.getDb().getLists(), 0).toString());
		assertEquals("All Items", ((TextView) list.findViewById(R.id.list_button)).getText().toString());

		shadowOf(list).clickMenuItem(R.id.list_menu_delete_yes);
		assertEquals("You are currently viewing \"All Items\" please select a list.", Ui.toast());
	}

	@Test
	public void menuSharesThroughTheUpgradeScreenAndQuits() {
		shadowOf(list).getNextStartedActivity();
		// Both share entries open the upgrade screen, and quit finishes List.
		shadowOf(list).clickMenuItem(R.id.list_menu_share_this_list);
		Ui.next(list, PleaseUpgrade.class);
		shadowOf(list).clickMenuItem(R.id.list_menu_share_all_lists);
		Ui.next(list, PleaseUpgrade.class);

		shadowOf(list).clickMenuItem(R.id.list_menu_quit);
		assertTrue(list.isFinishing());
	}
}
