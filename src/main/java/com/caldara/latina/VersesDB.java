/*
 * Plain holder for one verse row, with a numeric code, book id, chapter and verse numbers, and the
 * verse text. Values are set and read through setters and getters, with no validation.
 */
package com.caldara.latina;

public class VersesDB {
	private int Codigo;
	private int BookId;
	private int ChapterNo;
	private int VerseNo;
	private String Texto;

	public int getCodigo() {
		return Codigo;
	}

	public void setCodigo(int codigo) {
		Codigo = codigo;
	}

	public int getBookId() {
		return BookId;
	}

	public void setBookId(int bookId) {
		BookId = bookId;
	}

	public int getChapterNo() {
		return ChapterNo;
	}

	public void setChapterNo(int chapterNo) {
		ChapterNo = chapterNo;
	}

	public int getVerseNo() {
		return VerseNo;
	}

	public void setVerseNo(int verseNo) {
		VerseNo = verseNo;
	}

	public String getTexto() {
		return Texto;
	}

	public void setTexto(String texto) {
		Texto = texto;
	}

}
