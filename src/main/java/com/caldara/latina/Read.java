/*
 * Shows one chapter of a book from BibleDB as a column of tappable verse TextViews in llShow, with
 * action-bar buttons to pick a chapter, step back or forward, and open a menu. onCreate takes the
 * book and chapter from the intent extras or from MyPreferences, builds the QuickAction popups,
 * and calls setContenido to render. The popup handlers read which verse views are tagged true to
 * copy, share, save as favorite or send to PlaySpeech. The position fields chNo, chapCount,
 * bookSelected and bookName are shared by every handler and are written back to preferences in
 * onPause, so a later launch without extras reopens the same chapter.
 */
package com.caldara.latina;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.admob.Ads;
import com.markupartist.android.widget.ActionBar;

import java.util.List;

public class Read extends Activity {
	/**
	 * Holds the counter that showInsterstitialAds increments and resets.
	 */
	private Common common = Common.getInstance();
	private ActionBar actionBar;
	private LinearLayout llShow;
	/**
	 * Replaced on each setContenido call; list index i is shown as verse number i + 1.
	 */
	private List<VersesDB> versos;
	private BibleDB bibleDB;
	private MyPreferences myPreference;
	QuickAction vsQuickAction;

	private int chapCount;
	private int bookSelected;
	private int chNo;// chapter
	private String bookName;
	/**
	 * Action ids 1 to 8 stay below 11, so they cannot collide with chapter item ids, which are
	 * chapter + 10 (chapter 1 is id 11).
	 */
	private static final int ID_SIZE = 1;
	private static final int ID_COLOR = 2;
	private static final int ID_SHARED = 3;
	private static final int ID_COPY = 4;
	private static final int ID_FAVORITO = 5;
	private static final int ID_TEXTTOSPEECH = 6;
	private static final int ID_SEARCH = 7;
	private static final int ID_LECTURA = 8;
	/**
	 * A non-null value makes setContenido wrap matches in a bold coloured font tag. It is set from
	 * the "Texto" extra, and getString returns null when that extra is absent, which turns
	 * highlighting off.
	 */
	private String textToSeach = "";

	public String adId;

	/**
	 * True when the position came from intent extras; onKeyDown uses it to choose between
	 * finishing and restarting the main activity.
	 */
	private boolean memoryActive;

	private Ads ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.read);
		
		// If ad setup fails, it is only logged and the screen still loads. The null checks in
		// onPause, onResume and showInsterstitialAds cover that case.
		try{
			ads = new Ads(this);
			ads.getAds(R.id.adMob);
			ads.prepareInterstitialAds();
		}catch(Exception e){
			Log.e("adsError: ", String.valueOf(e.getMessage()));
		}
		
		Toast.makeText(getApplicationContext(),	getResources().getString(R.string.presione), Toast.LENGTH_LONG).show();
		myPreference = new MyPreferences(this);
		setTextSize(myPreference.getTextSize().toString());
		setColorText(myPreference.getColor());
		
		// The flag is cleared before News starts, so that screen opens only once per flag set.
		if(myPreference.isNews()){
			myPreference.setNews(false);
			Intent intent = new Intent(this, News.class);
			startActivity(intent);
		}
		// 1. position passed in the intent extras.
		try {
			// Set optimistically: getExtras returns null when the intent has no extras, the first
			// bundle.getInt then throws NullPointerException, and the catch flips this to false.
			memoryActive = true;
			Bundle bundle = getIntent().getExtras();
			// Missing keys in a non-null bundle give 0 or null rather than throwing, so
			// memoryActive stays true in that case.
			chNo = bundle.getInt("n");
			chapCount = bundle.getInt("cantCap");
			bookSelected = bundle.getInt("bookId");
			bookName = bundle.getString("bookName");
		} catch (Exception e) {
			memoryActive = false;
			// 2. no extras: restore the last position from preferences.
			chNo = myPreference.getChapterSelected();
			chapCount = myPreference.getChapterCount();
			bookSelected = myPreference.getBookSelected();
			bookName = myPreference.getBookSelectName();
		}
		// 3. a search text was passed: use the stored position.
		try{
			Bundle bundle = getIntent().getExtras();
			textToSeach = bundle.getString("Texto");
			// When a search text is present, the position read from the extras in step 1 is
			// discarded in favor of the stored one.
			if (textToSeach != null) {
					chNo = myPreference.getChapterSelected();
					chapCount = myPreference.getChapterCount();
					bookSelected = myPreference.getBookSelected();
					bookName = myPreference.getBookSelectName();			
			}
		}catch(Exception e){}
		
		bibleDB = new BibleDB(this);
		// Loads chapter 1 only to fill the field; setContenido(chNo) reloads the real chapter
		// before anything reads this list.
		versos = bibleDB.getVerses(bookSelected, 1);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle(bookName + ", " + getResources().getString(R.string.capitulo) + ": " + chNo);

		// Size labels are parsed by setTextSize and later increased by 10 in setContenido, so
		// choosing "14" renders verses at 24 sp.
		final String[] items = { "10", "12", "14", "16", "18", "20" };
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// quickactions
		ActionItem sizeAction = new ActionItem(ID_SIZE, getResources().getString(R.string.tamano), getResources().getDrawable(R.drawable.ic_text_size));
		ActionItem colorAction = new ActionItem(ID_COLOR, getResources().getString(R.string.cambiar_color), getResources().getDrawable(R.drawable.ic_chagen_color));
		ActionItem shareAction = new ActionItem(ID_SHARED, getResources().getString(R.string.compartir), getResources().getDrawable(R.drawable.ic_share));
		ActionItem copyAction = new ActionItem(ID_COPY, getResources().getString(R.string.copiar), getResources().getDrawable(R.drawable.ic_copy));
		ActionItem textToSpeech = new ActionItem(ID_TEXTTOSPEECH, getResources().getString(R.string.textToSpeech), getResources().getDrawable(R.drawable.ic_text_to_speech));
		ActionItem searchAction = new ActionItem(ID_SEARCH,	getResources().getString(R.string.buscar),getResources().getDrawable(R.drawable.ic_action_search));
		ActionItem lecturaAction = new ActionItem(ID_LECTURA,getResources().getString(R.string.lectura),getResources().getDrawable(R.drawable.view_as_list));

		// Gets one item per chapter from 1 to chapCount; with chapCount 0 the loop adds nothing
		// and the popup is empty.
		final QuickAction chQuickAction = new QuickAction(this, 1);
		// Add items to chapter.....
		for (int i = 1; i <= chapCount; i++) {
			// chapter item ids are offset by 10
			ActionItem chAction = new ActionItem(i+10, String.valueOf(i));
			chQuickAction.addActionItem(chAction);
			// Re-registered on every iteration, but each listener is identical, so whichever
			// remains behaves the same.
			chQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
				public void onItemClick(QuickAction source, int pos, int actionId) {
					// Reverses the +10 offset: item id 13 selects chapter 3.
					chNo = actionId - 10;
						setContenido(chNo);
					actionBar.setTitle(bookName + ", " + getResources().getString(R.string.capitulo) + ": " + chNo);
				}
			});
		}

		// The four action-bar actions are added in this order: chapter list, back, forward, menu.
		actionBar.addAction(new ActionBar.Action() {
			// MOSTRAR CAPITULOS
				public void performAction(View view) {
					chQuickAction.show(view);
				}
				
				public int getDrawable() {
					return R.drawable.ic_ch_navigation;
				}
			});

		vsQuickAction = new QuickAction(this, 1);
		ActionItem favoriteAction = new ActionItem(ID_FAVORITO, getResources().getString(R.string.favorito),getResources().getDrawable(R.drawable.ic_favorite));

		vsQuickAction.addActionItem(favoriteAction);
		vsQuickAction.addActionItem(copyAction);
		vsQuickAction.addActionItem(shareAction);
		vsQuickAction.addActionItem(textToSpeech);
		vsQuickAction.addActionItem(searchAction);
		vsQuickAction.addActionItem(lecturaAction);
		vsQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			public void onItemClick(QuickAction source, int pos, int actionId) {
				switch (actionId) {
				case ID_COPY:
					copy();
					break;
				case ID_SHARED:
					share();
					break;
				case ID_FAVORITO:
					addToFavotite();
					break;
				case ID_TEXTTOSPEECH:
					speech();
					break;
				case ID_LECTURA:
					Intent intent = new Intent(Read.this,BibliaLatinoamericanaActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});

		/************************ QUICK ACTION *********************/
		final QuickAction mQuickAction = new QuickAction(this, 1);		
		// The main menu offers every verse action plus text size and colour, which only change
		// preferences and then re-render.
		mQuickAction.addActionItem(sizeAction);
		mQuickAction.addActionItem(colorAction);	
		mQuickAction.addActionItem(shareAction);
		mQuickAction.addActionItem(copyAction);
		mQuickAction.addActionItem(favoriteAction);
		mQuickAction.addActionItem(textToSpeech);
		mQuickAction.addActionItem(searchAction);
		mQuickAction.addActionItem(lecturaAction);

		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			public void onItemClick(QuickAction quickAction, int pos, int actionId) {
				switch (actionId) {
				case ID_SIZE:
					builder.setTitle(getResources().getString(R.string.tamano));
					// The shared builder gets its items reset on each open; a choice stores the
					// size and redraws the current chapter.
					builder.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							setTextSize(items[item]);
							setContenido(chNo);
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
					break;
				case ID_COLOR:
						// Flips the dark-mode flag; setContenido reads it to pick white-on-black
						// or black-on-white.
						setColorText(!myPreference.getColor());
						setContenido(chNo);
					break;
				case ID_COPY:
					copy();
					break;
				case ID_SHARED:
					share();
					break;
				case ID_FAVORITO:
					addToFavotite();
					break;
				case ID_TEXTTOSPEECH:
					speech();
					break;
				case ID_SEARCH:
					search();
					break;
				case ID_LECTURA:
					Intent intent = new Intent(Read.this,BibliaLatinoamericanaActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
		// First render, placed after chNo, bookSelected and textToSeach are settled.
		setContenido(chNo);

		//navigation Action
		actionBar.addAction(new ActionBar.Action() {
			public void performAction(View view) {
				// Back stops at chapter 1 and forward stops at chapCount; only a step that
				// actually moves counts toward an interstitial.
				if (chNo != 1) {
					chNo = chNo - 1;
					actionBar.setTitle(bookName + ", "+ getResources().getString(R.string.capitulo) + ": " + chNo);
					setContenido(chNo);
					showInsterstitialAds();
				}
			}
			public int getDrawable() {
				return R.drawable.ic_navigation_back;
			}
		});
		actionBar.addAction(new ActionBar.Action() {
			public void performAction(View view) {
				if (chNo != chapCount) {
					chNo = chNo + 1;
					actionBar.setTitle(bookName + ", "+ getResources().getString(R.string.capitulo) + ": " + chNo);
					setContenido(chNo);
					showInsterstitialAds();
				}
			}

			public int getDrawable() {
				return R.drawable.ic_navigation_forward;
			}
		});

		// menu Action
		actionBar.addAction(new ActionBar.Action() {
			public void performAction(View view) {
				mQuickAction.show(view);
			}
			public int getDrawable() {
				return R.drawable.ic_menu;
			}
		});
	}

	/**
	 * Builds a title line plus each selected verse followed by a newline, then asks whether to
	 * create a new favorite (RenombrarFavorito with favIndex -1) or add to an existing one
	 * (Favoritos). Unlike copy and share, it adds no app name footer.
	 */
	private void addToFavotite() {
		if (isTestSelected()) {
			String textShared = bookName + ", "	+ getResources().getString(R.string.capitulo) + ": " + chNo + "\n";
			for (int i = 0; i <= llShow.getChildCount() - 1; i++) {
				// The cast holds because setContenido gives every child a Boolean tag.
				if ((Boolean) llShow.getChildAt(i).getTag() == true) {
					textShared += ((TextView) llShow.getChildAt(i)).getText()
							.toString()
							+ "\n";// add verses
				}
			}
			final String text = textShared;	
			final CharSequence[] items={
					getResources().getString(R.string.nuevoFavorito), 
					getResources().getString(R.string.agregarAExistente)		
			 };

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.nuevoOExistente));
			builder.setItems(items, new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int item) {
						    	Intent intent;
						    	switch(item){
						    	case 0:
						    		intent = new Intent(Read.this, RenombrarFavorito.class);
						    		intent.putExtra("favIndex", -1);
						    		intent.putExtra("favValue", text);
						    		startActivity(intent);
						    		break;
						    	case 1:
						    		intent = new Intent(Read.this, Favoritos.class);
						    		intent.putExtra("favValue", text);
						    		startActivity(intent);
						    		break;
						    	}
					    }
					});
					AlertDialog alert = builder.create();
					alert.show();
		} else {
			Toast.makeText(this,getResources().getString(R.string.noHaSeleccionado), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * NewApi is suppressed because ClipData is only reached when the SDK check selects API 11 or
	 * later. Selected verses are joined with no separator: "1. A" and "2. B" become "1. A2. B".
	 * The result is then prefixed with the title line and followed by a blank line, the app name
	 * and the app URL.
	 */
	@SuppressLint("NewApi")
	private void copy() {
		String textToShared = "";
		for (int i = 0; i <= llShow.getChildCount() - 1; i++) {
			if ((Boolean) llShow.getChildAt(i).getTag() == true) {
				textToShared += ((TextView) llShow.getChildAt(i)).getText()
						.toString();// add verses
			}
		}

		if (textToShared != "") {
			String textSelected = bookName + ", "
					+ getResources().getString(R.string.capitulo) + ": " + chNo
					+ "\n";// add title
			textToShared += "\n";
			textToShared += "\n" + getResources().getString(R.string.app_name) + "\n" + getResources().getString(R.string.appURL);
			textSelected += textToShared;
			// Before Honeycomb only the older android.text.ClipboardManager exists, which takes
			// plain text directly.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(textSelected);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Copied Text",textSelected);
				clipboard.setPrimaryClip(clip);
			}
			Toast ts = Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.copiadoAlCliboar),
					Toast.LENGTH_LONG);
			ts.show();
		} else {
			Toast ts = Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.noHaSeleccionado) + "\n"
							+ getResources().getString(R.string.presione),
					Toast.LENGTH_LONG);
			ts.show();
		}
	}

	/**
	 * Builds the same text as copy and hands it to a system chooser as a plain-text ACTION_SEND.
	 */
	private void share() {
		String textToShared = "";
		for (int i = 0; i <= llShow.getChildCount() - 1; i++) {
			if ((Boolean) llShow.getChildAt(i).getTag() == true) {
				textToShared += ((TextView) llShow.getChildAt(i)).getText().toString();// add verses
			}
		}
		if (textToShared != "") {
			String textSelected = bookName + ", "	+ getResources().getString(R.string.capitulo) + ": " + chNo + "\n";// add title
			textToShared += "\n";
			textToShared += "\n" + getResources().getString(R.string.app_name) + "\n" + getResources().getString(R.string.appURL);
			textSelected += textToShared;// add verses

			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,	textSelected);
			startActivity(Intent.createChooser(sharingIntent,getResources().getString(R.string.compartirUsando)));
		} else {
			Toast ts = Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.noHaSeleccionado) + "\n"
							+ getResources().getString(R.string.presione),
					Toast.LENGTH_LONG);
			ts.show();
		}
	}

	/**
	 * Leaving the screen counts as one more step toward an interstitial.
	 */
	protected void onDestroy() {
		
		showInsterstitialAds();
		super.onDestroy();
	}

	/**
	 * Clears and rebuilds llShow for the chapter. Each verse's tag is reset to false, so any
	 * selection is lost after a chapter change, a size change or a colour toggle. The size and
	 * colour preferences are reread for every verse.
	 */
	private void setContenido(int chapter) {
		versos = bibleDB.getVerses(bookSelected, chapter);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		llShow = (LinearLayout) findViewById(R.id.llShow);
		llShow.removeAllViews();

		for (int i = 0; i < versos.size(); i++) {
			String texto;
			if (textToSeach != null) {
				// highlight the searched text
				String color;
				if (myPreference.getColor())
					color = "yellow";
				else
					color = "red";
				texto = String.valueOf(i + 1)+ ". " 
						+ Utils.replace(versos.get(i).getTexto(),textToSeach, "<b><font color=" + color + ">"	+ Utils.firstUpper(textToSeach) + "</font></b>");
			} else
				texto = String.valueOf(i + 1)+ ". "	+ versos.get(i).getTexto();
			TextView tvVerses = new TextView(this);
			tvVerses.setId(2131493220 + i);
			tvVerses.setFocusable(true);
			// Html.fromHtml is what turns the inserted font and bold tags into styled text.
			tvVerses.setText(Html.fromHtml(texto));
			tvVerses.setLayoutParams(containerParams);
			tvVerses.setTextColor(Color.BLACK);
			tvVerses.setMovementMethod(new ScrollingMovementMethod());
			// false means unselected; copy, share, addToFavotite, speech and isTestSelected all
			// read this tag.
			tvVerses.setTag(false);

			int size = Integer.parseInt(myPreference.getTextSize().toString());
			tvVerses.setTextSize(size + 10);
			
			if(myPreference.getColor()){
				tvVerses.setBackgroundColor(Color.BLACK);
				tvVerses.setTextColor(Color.WHITE);
			}else{
				tvVerses.setBackgroundColor(Color.WHITE);
				tvVerses.setTextColor(Color.BLACK);
			}
			
			// A tap toggles both the bold typeface and the tag, keeping the visible state and the
			// selection flag in step.
			tvVerses.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if ((Boolean) tvVerses.getTag()) {
						tvVerses.setTypeface(Typeface.DEFAULT);
						tvVerses.setTag(false);
					} else {
						tvVerses.setTypeface(Typeface.DEFAULT_BOLD);
						tvVerses.setTag(true);
					}
						
				}
			});
			llShow.addView(tvVerses);
			// Scrolling to the top makes each newly rendered chapter start from its first verse.
			ScrollView sv = (ScrollView) findViewById(R.id.scrollMain);
			sv.fullScroll(ScrollView.FOCUS_UP);
		}
	}

	/**
	 * Integer.parseInt throws on a non-numeric string; every value in the size list is an integer.
	 */
	private void setTextSize(String size) {
		myPreference.setTextSize(Integer.parseInt(size));
	}

	private void setColorText(boolean textBack) {
		myPreference.setColor(textBack);
	}

	/**
	 * Stops at the first child whose tag is true.
	 */
	private boolean isTestSelected() {
		boolean result = false;
		for (int i = 0; i <= llShow.getChildCount() - 1; i++) {
			if ((Boolean) llShow.getChildAt(i).getTag() == true) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Uses the selected verses, or every verse when none is selected, joined with "|" and split
	 * back into an array. For example, "1. A|2. B|" gives ["1. A", "2. B"], because split drops
	 * the trailing empty entry; a "|" inside a verse would split it too.
	 */
	private void speech() {
		String text = "";
		if (isTestSelected()) {
			for (int i = 0; i <= llShow.getChildCount() - 1; i++) {
				if ((Boolean) llShow.getChildAt(i).getTag() == true) {
					text += ((TextView) llShow.getChildAt(i)).getText()
							.toString();
					text += "|";
				}
			}
		} else {
			for (int i = 0; i <= llShow.getChildCount() - 1; i++) {
				text += ((TextView) llShow.getChildAt(i)).getText().toString();
				text += "|";
			}
		}
		String[] value = text.split("\\|");
		Intent intent = new Intent(this, PlaySpeech.class);
		intent.putExtra("text", value);
		startActivity(intent);
	}

	private void search() {
		Intent intent = new Intent(this, Buscador.class);
		startActivity(intent);
	}
	
	@Override
	protected void onPause() {
		// Saves the position that step 2 and step 3 of onCreate read back.
		myPreference.setChapterSelected(chNo);
		myPreference.setChapterCount(chapCount);
		myPreference.setBookSelected(bookSelected);
		myPreference.setBookSelectName(bookName);
		
		if(ads != null){
			ads.pauseAd();
		}
		
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retorno = true;
		// Back is always consumed here. Without extras it restarts the main activity with
		// CLEAR_TOP; otherwise this screen simply finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (memoryActive == false) {
				Intent intent = new Intent(this, BibliaLatinoamericanaActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else{
				finish();
			}
			retorno = true;
		} else {
			retorno = super.onKeyDown(keyCode, event);
		}
		return retorno;
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}
	
	private void showInsterstitialAds() {
		// When the count is at least 5, the interstitial is shown and the count is reset to 1.
		// From 1, the next four calls raise it to 5 and the fifth call shows the ad again. If ads
		// is null, the count only keeps growing.
		if(ads != null && common.getInterstitiaCount() >= 5){
			ads.showInterstitialAd();
			common.setInterstitiaCount(1);
			ads.prepareInterstitialAds();
		}else{
			common.setInterstitiaCount(common.getInterstitiaCount()+1);
		}
			
	}
	
	protected void onResume() {
		if(ads != null){
			ads.resumeAd();
		}
		super.onResume();
	}
}
