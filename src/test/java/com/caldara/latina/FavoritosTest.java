/*
 * Exercises the two ways of saving a favorite from Read (a new named favorite, or appending to an
 * existing one) and the favorite reader. Each test selects the first verse of Génesis 1, picks the
 * favorite entry from the popup, and then checks what MyPreferences stores and which index the
 * next screen receives.
 */
package com.caldara.latina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FavoritosTest extends AppTest {
	static final String VERSE = "Génesis, Capitulo: 1\n1. Dios crea el cielo y la tierra.\n";

	/** Selects the first verse of Génesis 1 in Read and picks "favorito" and then the given item. */
	Intent favoriteFromRead(int item) {
		Read r = start(read(1, "Génesis", 50));
		// Discards the intent Read starts when it opens, so the later call to next returns the
		// intent started by the dialog.
		next(r);
		verseView(r, 0).performClick();
		// Button 3 opens the menu, and entry 4 is the favorite action; in its dialog, item 0
		// creates a new favorite and item 1 appends to an existing one.
		pick(r, 3, 4);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return next(r);
	}

	@Test
	public void newFavoriteIsSavedUnderANewNameAndOpens() {
		Intent intent = favoriteFromRead(0);
		RenombrarFavorito rename = start(intent);
		rename.findViewById(R.id.btOk).performClick();
		assertEquals(rename.getString(R.string.debeIntroNombre), ShadowToast.getTextOfLatestToast());
		type(rename, R.id.etNombre, "Mi favorito");
		rename.findViewById(R.id.btOk).performClick();
		MyPreferences pref = new MyPreferences(app);
		assertEquals("Mi favorito", pref.getFavName(1));
		// The stored text gains a leading newline before the verse block.
		assertEquals("\n" + VERSE, pref.getFavoriteFromIndex(1));
		assertEquals(1, next(rename).getIntExtra("indexFav", -1));
		assertTrue(rename.isFinishing());

		RenombrarFavorito again = start(intent);
		// Padded with spaces to check that the name is trimmed before the duplicate check.
		type(again, R.id.etNombre, " Mi favorito ");
		again.findViewById(R.id.btOk).performClick();
		assertEquals("Existe un favorito con este nombre", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new MyPreferences(app).getFavCount());
	}

	@Test
	public void existingFavoriteGetsTheVersesAppended() {
		new MyPreferences(app).addToFavorites("Salmos", "texto");
		ListActivity favoritos = start(favoriteFromRead(1));
		favoritos.getListView().performItemClick(null, 1, 1);
		// When the two are combined, the earlier text and the new verses each get a newline in
		// front of them.
		assertEquals("\ntexto\n\n" + VERSE, new MyPreferences(app).getFavoriteFromIndex(1));
		assertEquals(1, next(favoritos).getIntExtra("indexFav", -1));
		assertTrue(favoritos.isFinishing());
	}

	@Test
	public void readFavoritosShowsSwitchesAndCopies() {
		MyPreferences pref = new MyPreferences(app);
		pref.addToFavorites("Uno", "texto uno");
		pref.addToFavorites("Dos", "texto dos");
		ReadFavoritos r = start(new Intent(app, ReadFavoritos.class).putExtra("indexFav", 1));
		assertEquals("Uno", title(r));
		assertEquals("\ntexto uno", ((TextView) r.findViewById(R.id.list_content)).getText().toString());
		pick(r, 0, 2);
		assertEquals("Dos", title(r));
		pick(r, 1, 3);
		ClipboardManager clipboard = (ClipboardManager) r.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy is the title, two newlines, the stored text, and the shared tail.
		assertEquals("Dos\n\n\ntexto dos" + ReadTest.TAIL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
