/*
 * Plain holder for one search hit. It carries the book's id and name, a chapter count, and the
 * chapter and verse numbers with the verse text, all filled through setters, with no validation.
 */
package com.caldara.latina;

public class SearchField {
    private int BookId;
    private String BookName;
    private int ChapterCount;
    private int ChapterNo;
    private int VerseNo;
    private String Text;

    public int getBookId() {
        return BookId;
    }

    public void setBookId(int bookId) {
        BookId = bookId;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public int getChapterCount() {
        return ChapterCount;
    }

    public void setChapterCount(int chapterCount) {
        ChapterCount = chapterCount;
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

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

}
