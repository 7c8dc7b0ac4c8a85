/*
 * Covers the search screen and its result list: searching the book, the whole Bible or the current
 * chapter, paging results in hundreds, the no-match dialog, an empty start, and checking that
 * BibleDB queries release their database connections. Every search starts from Read at Génesis 1,
 * so the book and chapter scopes refer to that position.
 */
package com.caldara.latina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDebug;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

public class SearchTest extends AppTest {

	/** Opens Buscador from Read at Génesis 1 (Read pauses, saving its position) and presses a button. */
	Intent search(String text, int button) {
		ActivityController<Read> c = controller(Read.class, read(1, "Génesis", 50));
		next(c.get());
		// Read's menu entry 6 opens Buscador.
		pick(c.get(), 3, 6);
		Buscador buscador = start(next(c.get()));
		// Read is paused only after Buscador starts, which saves the position that the chapter
		// search returns to.
		c.pause();
		type(buscador, R.id.edTextoBusca, text);
		buscador.findViewById(button).performClick();
		return next(buscador);
	}

	static String row(ListView list, int i) {
		Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(i);
		// Each result row is a map: primera holds the reference and segunda holds the verse text.
		return row.get("primera") + " " + row.get("segunda");
	}

	static void assertHighlighted(Read r, int verse, String text) {
		// The verse view is found by id: the given constant plus the verse index.
		Spanned shown = (Spanned) ((TextView) r.findViewById(R.id.llShow).findViewById(2131493220 + verse)).getText();
		assertEquals(text, shown.toString());
		StyleSpan bold = shown.getSpans(0, shown.length(), StyleSpan.class)[0];
		assertEquals(Typeface.BOLD, bold.getStyle());
		// The match is replaced by the term as typed, and only that span is bold, so luz shows as
		// LUZ.
		assertEquals("LUZ", shown.subSequence(shown.getSpanStart(bold), shown.getSpanEnd(bold)).toString());
	}

	@Test
	public void searchInTheBookListsOnlyItsVerses() {
		ListView list = ((FoundList) start(search("LUZ", R.id.btBuscarEnLibro))).findViewById(R.id.lvFoundList);
		assertEquals(1, list.getCount());
		// Only Génesis 1:2 matches within the book, although other books also contain luz.
		assertEquals("Génesis - Cap.: 1 - Ver.: 2 Dios hace la luz y la separa de las tinieblas.", row(list, 0));
	}

	@Test
	public void searchInTheBibleListsHitsOfSeveralBooksAndAHitOpensReadHighlighted() {
		FoundList found = start(search("LUZ", R.id.btBuscarEnBiblia));
		ListView list = found.findViewById(R.id.lvFoundList);
		// Three hits in two books; row 1 is Juan 1:2.
		assertEquals(3, list.getCount());
		assertEquals("Juan - Cap.: 1 - Ver.: 3 Juan da testimonio de la luz.", row(list, 2));
		list.performItemClick(null, 1, 1);
		Read r = start(next(found));
		assertEquals("Juan, Capitulo: 1", title(r));
		assertHighlighted(r, 1, "2. La Palabra es la LUZ que brilla en las tinieblas.");
	}

	@Test
	public void searchInTheChapterReopensReadHighlighted() {
		Intent intent = search("LUZ", R.id.btBuscarEnCapitulo);
		// The chapter search returns to the Read already on the stack and clears the screens above
		// it.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Read r = start(intent);
		assertEquals("Génesis, Capitulo: 1", title(r));
		assertHighlighted(r, 1, "2. Dios hace la LUZ y la separa de las tinieblas.");
	}

	@Test
	public void noMatchShowsTheDialogWhoseOkClosesTheList() {
		FoundList found = start(search("zzz", R.id.btBuscarEnBiblia));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(found.getString(R.string.resultNoEnc) + "zzz",
				shadowOf(dialog).getMessage().toString());
		// OK finishes the list screen, not just the dialog.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(found.isFinishing());
	}

	@Test
	public void moreLoadsTheNextHundred() {
		SQLiteDatabase db = new DataBaseHelper(app).getWritableDatabase();
		// 150 extra matching verses fill the first page at 100 and leave 50 for More.
		for (int i = 1; i <= 150; i++)
			db.execSQL("INSERT INTO Versos (BookId, ChapterNo, VerseNo, Texto) VALUES (?, ?, ?, ?)",
					new Object[] { 23, 3, i, "Eco " + i });
		db.close();
		// The lower-case term still finds the Eco rows, because the search ignores case.
		FoundList found = start(search("eco", R.id.btBuscarEnBiblia));
		ListView list = found.findViewById(R.id.lvFoundList);
		assertEquals(100, list.getCount());
		found.findViewById(R.id.btMore).performClick();
		list = found.findViewById(R.id.lvFoundList);
		assertEquals(150, list.getCount());
		assertEquals("Salmos - Cap.: 3 - Ver.: 150 Eco 150", row(list, 149));
	}

	@Test
	public void listWithoutExtrasNorASavedSearchOpensEmpty() {
		FoundList found = start(new Intent(app, FoundList.class));
		// With no extras and no saved search, the list stays empty instead of failing.
		assertEquals(0, ((ListView) found.findViewById(R.id.lvFoundList)).getCount());
	}

	static int openDatabases() {
		// Counts the connections that SQLiteDebug reports as open.
		return SQLiteDebug.getDatabaseInfo().dbStats.size();
	}

	@Test
	public void everyQueryClosesTheDatabasesItOpened() {
		BibleDB db = new BibleDB(app);
		// Each BibleDB query must leave this count as it found it.
		int before = openDatabases();
		assertEquals(46, db.getBooks(0).size());
		assertEquals(before, openDatabases());
		assertEquals(3, db.getVerses(1, 1).size());
		assertEquals(before, openDatabases());
		assertEquals(1, db.seachTextInBible("luz", 1, 1).size());
		assertEquals(before, openDatabases());
		assertEquals(3, db.seachTextInBible("luz", 1).size());
		assertEquals(before, openDatabases());
	}
}
