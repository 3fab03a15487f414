package com.valralor.myShoppingList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListTest {
	@Test
	public void firstStartSetsUpAndShowsTheUpgradeScreen() {
		List list = Robolectric.buildActivity(List.class).setup().get();

		assertEquals("[All Items]", Ui.column(MyService.getDb().getLists(), 0).toString());
		assertEquals("[false]", Ui.column(MyService.getDb().returnPreferences(), 1).toString());
		assertEquals("[There are no items.]", Ui.rows(list).toString());

		ActivityController<PleaseUpgrade> upgrade = Ui.next(list, PleaseUpgrade.class);
		Ui.click(upgrade.get(), R.id.new_continue_button);
		assertTrue(upgrade.get().isFinishing());
	}
}
