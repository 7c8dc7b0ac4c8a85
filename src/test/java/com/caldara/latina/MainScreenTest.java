/*
 * Drives the main screen and its pager. Book tabs list their books and open Read at chapter 1. The
 * first launch sends the user to Settings only once. The favorites tab opens, renames and deletes
 * entries through its long-press dialog.
 */
package com.caldara.latina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainScreenTest extends AppTest {

	ActivityController<BibliaLatinoamericanaActivity> main() {
		return controller(BibliaLatinoamericanaActivity.class, new Intent(app, BibliaLatinoamericanaActivity.class));
	}

	static ListView tab(BibliaLatinoamericanaActivity a, int position) {
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(position);
		idle();
		// Pager pages are found through the tag FragmentPagerAdapter assigns, which is built from
		// the pager id and the position.
		return ((FrameMenuBible) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)).getListView();
	}

	@Test
	public void tabsListTheirBooksAndABookOpensReadAtChapterOne() {
		BibliaLatinoamericanaActivity a = main().get();
		// Drops the Settings intent that the first launch starts.
		next(a);
		assertEquals("NUEVO TESTAMENTO", ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getPageTitle(1));
		ListView oldTestament = tab(a, 0);
		assertEquals(46, oldTestament.getCount());
		assertEquals("Malaquías", oldTestament.getItemAtPosition(45));
		ListView newTestament = tab(a, 1);
		assertEquals(27, newTestament.getCount());
		// Position 3 of the New Testament tab is Juan, as the title check below confirms.
		newTestament.performItemClick(null, 3, 3);
		Read read = start(next(a));
		assertEquals("Juan, Capitulo: 1", title(read));
		assertEquals("1. La Palabra estaba junto a Dios desde el principio.", verse(read, 0));
	}

	@Test
	public void firstStartOpensSettingsOnce() {
		assertEquals(Settings.class, classOf(next(main().get())));
		// A second main screen starts nothing, so the first-launch mark persists between
		// instances.
		assertNull(next(main().get()));
	}

	@Test
	public void favoritesTabOpensRenamesAndDeletes() {
		MyPreferences pref = new MyPreferences(app);
		pref.addToFavorites("Uno", "texto uno");
		pref.addToFavorites("Dos", "texto dos");
		ActivityController<BibliaLatinoamericanaActivity> c = main();
		BibliaLatinoamericanaActivity a = c.get();
		next(a);
		ListView favorites = tab(a, 2);
		// Dos sits at position 2, so one favorite already comes before the two added here.
		assertEquals("Dos", favorites.getItemAtPosition(2));
		favorites.performItemClick(null, 2, 2);
		assertEquals(2, next(a).getIntExtra("indexFav", -1));

		favorites.getOnItemLongClickListener().onItemLongClick(favorites, null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		RenombrarFavorito rename = start(next(a));
		type(rename, R.id.etNombre, "Tres");
		rename.findViewById(R.id.btOk).performClick();
		// Pausing and resuming runs FrameMenuBible.onResume, which rebuilds the list with the new
		// name.
		c.pause().resume();
		assertEquals("Tres", tab(a, 2).getItemAtPosition(1));

		// Deletes index 1, so Dos moves up into position 1.
		favorites.getOnItemLongClickListener().onItemLongClick(favorites, null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(2, tab(a, 2).getCount());
		assertEquals("Dos", tab(a, 2).getItemAtPosition(1));
	}
}
