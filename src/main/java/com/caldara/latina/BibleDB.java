/*
 * Runs SELECT queries and turns each row into a BookDB, VersesDB or SearchField object. Each
 * method builds its SQL from its arguments and walks the cursor from the first row to past the
 * last, filling a new object per row. It then closes the cursor and helper and returns a new list,
 * which is empty when no row matches.
 */
package com.caldara.latina;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads books, verses and search hits from the SQLite database. Every query method creates its own
 * DataBaseHelper; only getBooks also calls open(). Each closes what it opened before returning.
 */
public class BibleDB {
	/**
	 * Used to create every DataBaseHelper.
	 */
	private Context context;
	private SQLiteDatabase myDataBase;
	/**
	 * Set only by open(). close() reads it, so close() must follow open().
	 */
	private DataBaseHelper dbHelper;

	public BibleDB(Context c) {
		context = c;
	}

	public BibleDB open() throws SQLException {
		dbHelper = new DataBaseHelper(context);
		myDataBase = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Returns the books whose Testamento column equals the given number. Columns are looked up by
	 * name, so their order in the SELECT does not matter here.
	 */
	public List<BookDB> getBooks(int testamento) {
		open();
		BookDB libro;
		List<BookDB> bk = new ArrayList<BookDB>();
		Cursor c;
		DataBaseHelper helper = new DataBaseHelper(context);
		c = helper.getRows("SELECT _id, Nombre, CantCapitulos, Testamento FROM Books where Testamento = "
				+ String.valueOf(testamento));

		// On an empty cursor isAfterLast is already true, so the loop never runs and an empty list
		// is returned.
		c.moveToFirst();
		while (c.isAfterLast() == false) {
			libro = new BookDB();
			libro.setCodigo(c.getInt(c.getColumnIndex("_id")));
			libro.setNombre(c.getString(c.getColumnIndex("Nombre")));
			libro.setCantCapitulos(c.getInt(c
					.getColumnIndex("CantCapitulos")));
			libro.setTestamento(c.getInt(c.getColumnIndex("Testamento")));
			bk.add(libro);
			c.moveToNext();
		}
		c.close();
		helper.close();
		// Closes the helper made by open(), which is separate from the local helper closed just
		// above.
		close();
		return bk;
	}
	
	/**
	 * Returns the verses of one chapter of one book, sorted by _id.
	 */
	public List<VersesDB> getVerses(int bookId, int chapterId) {
		VersesDB verso;
		List<VersesDB> vr = new ArrayList<VersesDB>();
		Cursor c;
		DataBaseHelper helper = new DataBaseHelper(context);
		c =helper.getRows("SELECT _id, BookId, ChapterNo, VerseNo, Texto FROM Versos where BookId = "+ String.valueOf(bookId) +" AND ChapterNo = "+String.valueOf(chapterId) +
				" Order by _id");
		c.moveToFirst();
		while (c.isAfterLast() == false) {
			verso = new VersesDB();
			// Columns are read by position 0 to 4 in the order the SELECT lists them, so changing
			// that list means changing these indexes.
			verso.setCodigo(c.getInt(0));
			verso.setBookId(c.getInt(1));
			verso.setChapterNo(c.getInt(2));
			verso.setVerseNo(c.getInt(3));
			verso.setTexto(c.getString(4));
			vr.add(verso);
			c.moveToNext();
		}
		c.close();
		helper.close();
		return vr;
	}
	
	public List<SearchField> seachTextInBible(String textToSeach, int bookId, int limit)
	{
		SearchField shParam;
		List<SearchField> sh = new ArrayList<SearchField>();
		// limit counts pages of 100 rows, and every call asks for all rows from the start. For
		// example, limit 3 gives "Limit 0,300", which returns pages one to three together.
		int limitFin = limit*100;
		// quotes are doubled so the text stays inside the SQL string literal
		String safeText = textToSeach == null ? null : textToSeach.replace("'", "''");
		Cursor c;
			DataBaseHelper helper = new DataBaseHelper(context);
			// The join adds each verse's book name and chapter count. The % on both sides matches
			// the text anywhere inside Texto, and SQLite's LIKE ignores case for ASCII letters.
			c = helper.getRows("SELECT bk._id, bk.Nombre, bk.CantCapitulos, vr.ChapterNo, vr.VerseNo, vr.Texto " +
					" FROM Versos vr, Books bk on vr.BookId = bk._id" +
					" \twhere vr.BookId = "+ bookId +" and vr.Texto like '%"+safeText+"%'" +
					" \tLimit 0,"+limitFin);
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				shParam = new SearchField();
				shParam.setBookId(c.getInt(0));
				shParam.setBookName(c.getString(1));
				shParam.setChapterCount(c.getInt(2));
				shParam.setChapterNo(c.getInt(3));
				shParam.setVerseNo(c.getInt(4));
				shParam.setText(c.getString(5));
				sh.add(shParam);
				c.moveToNext();
			}
			c.close();
			helper.close();
		return sh;
	}
	
	/**
	 * Same query and paging as the overload above, but without the BookId filter, so every book is
	 * searched.
	 */
	public List<SearchField> seachTextInBible(String textToSeach, int limit)
	{
		SearchField shParam;
		List<SearchField> sh = new ArrayList<SearchField>();
		int limitFin = limit*100;
		// quotes are doubled so the text stays inside the SQL string literal
		String safeText = textToSeach == null ? null : textToSeach.replace("'", "''");
		Cursor c;
			DataBaseHelper helper = new DataBaseHelper(context);
			c = helper.getRows("SELECT bk._id, bk.Nombre, bk.CantCapitulos, vr.ChapterNo, vr.VerseNo, vr.Texto " +
					" FROM Versos vr, Books bk on vr.BookId = bk._id" +
					" \twhere vr.Texto like '%"+safeText+"%'" +
					" \tLimit 0,"+limitFin);
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				shParam = new SearchField();
				shParam.setBookId(c.getInt(0));
				shParam.setBookName(c.getString(1));
				shParam.setChapterCount(c.getInt(2));
				shParam.setChapterNo(c.getInt(3));
				shParam.setVerseNo(c.getInt(4));
				shParam.setText(c.getString(5));
				sh.add(shParam);
				c.moveToNext();
			}
			c.close();
			helper.close();
		return sh;
	}

}
