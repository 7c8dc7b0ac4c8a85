/*
 * Keeps the app's settings and a numbered list of favorites in one private SharedPreferences file.
 * The constructor loads every value into fields once, and later getters answer from those fields.
 * Each setter writes its key and commits at once, so field and file agree as long as all writes go
 * through this object. Favorites are pairs of keys, "favN" for the text and "favNameN" for the
 * title, indexed 0 to favCount. Adding raises the count first, so each new entry takes the new
 * highest index.
 */
package com.caldara.latina;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class MyPreferences {
	public static final String PREFS_NAME = "MyPrefsFile";
	private SharedPreferences setting;
	private boolean colorBack=true;
	private Integer textSize=10;
	/**
	 * Highest favorite index in use, mirrored in the "favCount" key by addFavCount. The list loops
	 * run from 0 to this value inclusive, so they visit favCount + 1 slots.
	 */
	private int favCount=0;
	private boolean firstTime=true;
	private String adId="";
	private String adMobId="";
	private String adIntertiId="";
	private int bookSelected=1;
	private int chapterSelected=1; 
	private String bookSelectName="";
	private int chapterCount=0;
	private int selectedBtId=0;
	private String seachText="";
	private boolean news=true;
	private boolean turnNotification;
	private int hour;
	private int minute;
	private int seconds;
	private boolean firstTimeAlarm;

	
	
	public MyPreferences(Context context){
	    // The defaults below apply only while a key has never been stored, and they override the
	    // field initializers.
	    setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    colorBack=setting.getBoolean("colorBack", true);
	    firstTime=setting.getBoolean("firstTime", true);
	    news=setting.getBoolean("news", true); 
		textSize=setting.getInt("textSize", 10);
		favCount=setting.getInt("favCount", 0);
		adId=setting.getString("adId", "ca-app-pub-0000000000000000/0000000000");
		adMobId=setting.getString("adMobId", "YOUR_ADMOB_ID");
		adIntertiId=setting.getString("adIntertiId", "");
		bookSelected= setting.getInt("bookSelected", 0);
		chapterSelected= setting.getInt("chapterSelected", 0);
		chapterCount=setting.getInt("chapterCount", 0);
		bookSelectName=setting.getString("bookSelectName", "");
		selectedBtId=setting.getInt("selectedBtId", 0);
		seachText=setting.getString("seachText", "");
		turnNotification= setting.getBoolean("turnNotification", true);
		hour= setting.getInt("hour", 9);
		minute=setting.getInt("minute", 0);
		seconds=setting.getInt("seconds", 0);
		firstTimeAlarm= setting.getBoolean("firstTimeAlarm", true);
	}
	
	/**
	 * Commits synchronously before returning, so the next constructor call reads the value back.
	 * The setters below follow the same pattern.
	 */
	public void setTextSize(Integer val){
		SharedPreferences.Editor edit = setting.edit();
		edit.putInt("textSize", val);
		edit.commit();
		this.textSize=val;
	}
	
	public void setColor(boolean val){
		SharedPreferences.Editor edit = setting.edit();
		edit.putBoolean("colorBack", val);
		edit.commit();
		this.colorBack=val;
	}
	
	public void setFirtsTime(boolean val){
		SharedPreferences.Editor edit = setting.edit();
		edit.putBoolean("firstTime", val);
		edit.commit();
		this.firstTime=val;
	}
	
	/**
	 * The count is raised and saved before the pair is written, so the pair lands at the new
	 * count. With favCount 0 the entry is stored as "fav1" and "favName1", and slot 0 is left as
	 * it was.
	 */
	public void addToFavorites(String name, String value){
		addFavCount(true);
		SharedPreferences.Editor edit = setting.edit();
		 	
		 	edit.putString("fav"+String.valueOf(favCount), value);
		 	edit.putString("favName"+String.valueOf(favCount), name);
		 	edit.commit();
	}
	
	/**
	 * Appends value to the text at index after two line breaks. An index with no stored text
	 * yields a result that starts with those two breaks. The count is not changed.
	 */
	public void addToExistemFav(int index, String value){
		String fav = setting.getString("fav"+String.valueOf(index),"");
		fav=fav+"\n"+"\n"+value;
		SharedPreferences.Editor edit = setting.edit();
		 	edit.putString("fav"+String.valueOf(index), fav);			 	
		 	edit.commit();

	}
	
	/**
	 * Only the title key changes; the text and the count stay as they were.
	 */
	public void renameFav(int index, String name){
		SharedPreferences.Editor edit = setting.edit();
		edit.putString("favName"+String.valueOf(index), name);			 	
		edit.commit();
	}
	
	public String getFavName(int index){
		String fav = setting.getString("favName"+String.valueOf(index),"");
	 	return fav;
	}
	
	/**
	 * Rebuilds the list without the entry at val: reads slots 0..favCount, skips val, writes the
	 * survivors back from 0 upward, then lowers the count by one. With favCount 3 and val 2, slots
	 * 0, 1 and 3 become 0, 1 and 2. The old "fav3" key stays stored but lies outside the new count
	 * of 2.
	 */
	public void removeFomFavorites(int val){
		ArrayList<String> srtList = new ArrayList<String>();
		ArrayList<String> srtListName = new ArrayList<String>();
		SharedPreferences.Editor edit = setting.edit();
		for(int i=0;i<=favCount;i++){
			 if (i!=val){
				 srtList.add(setting.getString("fav"+String.valueOf(i), ""));
				 srtListName.add(setting.getString("favName"+String.valueOf(i), ""));
			 } 
		}
		
		 // Commits after each pair, so every rewritten slot is on disk before the next one is
		 // written.
		 for(int i=0;i<srtList.size();i++){
			 edit.putString("fav"+String.valueOf(i), srtList.get(i));
			 edit.putString("favName"+String.valueOf(i), srtListName.get(i));
			 edit.commit();
		 }
		 addFavCount(false);
	}
	
	/**
	 * Returns favCount + 1 texts in index order, slot 0 included. Slots never written come back as
	 * empty strings.
	 */
	public ArrayList<String> getFavorites(){
		ArrayList<String> srtList = new ArrayList<String>();
		 for(int i=0;i<=favCount;i++){
			String fav = setting.getString("fav"+String.valueOf(i),"");
			 srtList.add(fav);
		 }
		 return srtList;
	}
	
	/**
	 * Walks the same range as getFavorites over the title keys, so the two lists line up index by
	 * index.
	 */
	public ArrayList<String> getFavoritesNames(){
		ArrayList<String> srtList = new ArrayList<String>();
		 for(int i=0;i<=favCount;i++){
			String fav = setting.getString("favName"+String.valueOf(i),"");
			 srtList.add(fav);
		 }
		 return srtList;
	}
	
	/**
	 * Prefixes a line break to the stored text; a missing index yields just the break.
	 */
	public String getFavoriteFromIndex(int val){
		 String txt = "\n" + setting.getString("fav"+String.valueOf(val),"");
		 return txt;
	}
	
	/**
	 * Changes the field and writes it straight back, keeping the stored count equal to the field.
	 * It applies no bounds, so the count moves by exactly one per call.
	 */
	private void addFavCount(Boolean suma){
		 SharedPreferences.Editor edit = setting.edit();
		 if(suma){
			 favCount++;
		 }else{
			 favCount--;
		 }
		 			 	
		 edit.putInt("favCount",favCount);			 	
		 edit.commit();
	}
	
	public int getFavCount(){
		return favCount;
	}
	
	/**
	 * Compares trimmed titles across slots 0..favCount and overwrites val on each match. It
	 * therefore returns the highest matching index, or -1 when none matches.
	 */
	public int compareNames(String name){
		int val=-1;
		for(int i=0;i<=favCount;i++){
			if (setting.getString("favName"+String.valueOf(i),"").trim().equals(name.trim())){
				val=i;
			}
		 }
		return val;
	}
	
	public Integer getTextSize(){
		return textSize;
	}
	
	public boolean getColor(){
		return colorBack;
	}
	
	public boolean getFirtsTime(){
		return firstTime;
	}
	public String getAdId() {
		return adId;
	}
	public void setAdId(String adId) {
		SharedPreferences.Editor edit = setting.edit();
		edit.putString("adId", adId);			 	
		edit.commit();
		this.adId = adId;
	}

	
	public String getAdIntertiId() {
		return adIntertiId;
	}

	public void setAdIntertiId(String adIntertiId) {
		SharedPreferences.Editor edit = setting.edit();
		edit.putString("adIntertiId", adIntertiId);			 	
		edit.commit();
		this.adIntertiId = adIntertiId;
	}

	public int getBookSelected() {		
		return bookSelected;
	}

	public void setBookSelected(int bookSelected) {
		SharedPreferences.Editor edit = setting.edit();
		edit.putInt("bookSelected", bookSelected);			 	
		edit.commit();
		this.bookSelected = bookSelected;
	}

	public int getChapterSelected() {
		return chapterSelected;
	}

	public void setChapterSelected(int chapterSelected) {
		SharedPreferences.Editor edit = setting.edit();
		edit.putInt("chapterSelected", chapterSelected);			 	
		edit.commit();
		this.chapterSelected = chapterSelected;
	}

	public String getBookSelectName() {
		return bookSelectName;
	}

	public void setBookSelectName(String bookSelectName) {
		SharedPreferences.Editor edit = setting.edit();
		edit.putString("bookSelectName", bookSelectName);			 	
		edit.commit();
		this.bookSelectName = bookSelectName;
	}

	public int getChapterCount() {
		return chapterCount;
	}

	public void setChapterCount(int chapterCount) {
		SharedPreferences.Editor edit = setting.edit();
		edit.putInt("chapterCount", chapterCount);			 	
		edit.commit();
		this.chapterCount = chapterCount;
	}

	public int getSelectedBtId() {
		return selectedBtId;
	}

	public void setSelectedBtId(int selectedBtId) {
		SharedPreferences.Editor edit = setting.edit();
		edit.putInt("selectedBtId", selectedBtId);			 	
		edit.commit();
		this.selectedBtId = selectedBtId;
	}

	public String getSeachText() {
		return seachText;
	}

	public void setSeachText(String seachText) {
		SharedPreferences.Editor edit = setting.edit();
		edit.putString("seachText", seachText);			 	
		edit.commit();
		this.seachText = seachText;
	}

	public boolean isNews() {
		return news;
	}

	public void setNews(boolean news) {
		SharedPreferences.Editor edit = setting.edit();
		edit.putBoolean("news", news);			 	
		edit.commit();
		this.news = news;
	}
	
	public String getAdMobId() {
		return adMobId;
	}

	public void setAdMobId(String adMobId) {
		SharedPreferences.Editor edit = setting.edit();
		edit.putString("adMobId", adMobId);			 	
		edit.commit();
		this.adMobId = adMobId;
	}

	public boolean isTurnNotification() {
		return turnNotification;
	}

	/**
	 * Here the field is set before the commit, the reverse of the earlier setters. Either way both
	 * hold the same value once the call returns.
	 */
	public void setTurnNotification(boolean turnNotification) {
		this.turnNotification = turnNotification;
		SharedPreferences.Editor edit = setting.edit();
		edit.putBoolean("turnNotification", turnNotification);			 	
		edit.commit();
	}

	public int getHour() {
		return hour;
	}

	/**
	 * Stored as given, with no range check; the constructor falls back to 9 when no hour has been
	 * stored.
	 */
	public void setHour(int hour) {
		this.hour = hour;
		SharedPreferences.Editor edit = setting.edit();
		edit.putInt("hour", hour);			 	
		edit.commit();
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
		SharedPreferences.Editor edit = setting.edit();
		edit.putInt("minute", minute);			 	
		edit.commit();
	}

	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
		SharedPreferences.Editor edit = setting.edit();
		edit.putInt("seconds", seconds);			 	
		edit.commit();
	}
	
	public boolean isFirstTimeAlarm() {
		return firstTimeAlarm;
	}

	/**
	 * Writes the "firstTimeAlarm" key, which is separate from the "firstTime" key written by
	 * setFirtsTime.
	 */
	public void setFirstTimeAlarm(boolean firstTime) {
		this.firstTimeAlarm = firstTime;
		SharedPreferences.Editor edit = setting.edit();
		edit.putBoolean("firstTimeAlarm", firstTime);	
		edit.commit();
	}	
	
}
