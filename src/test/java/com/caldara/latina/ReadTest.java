/*
 * Covers the reading screen, its popup menu and the speech screen. Read is started with a book id,
 * name and chapter count. The tests check chapter navigation and its bounds, the once-only news
 * screen, restoring the last position when Read starts without extras, and the menu's copy, share,
 * size, colour, speech, search and home entries. They also check that an ad service failing to
 * start does not block chapter steps.
 */
package com.caldara.latina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ads.admob.Ads;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ReadTest extends AppTest {
	/**
	 * Text that copy and share append after the selected verses; FavoritosTest reuses it too.
	 */
	static final String TAIL = "\n\nBiblia Latina\nhttps://play.google.com/store/apps/details?id=com.caldara.latina";

	@Test
	public void chapterListAndNavigationLoadChaptersAndStopAtTheEnds() {
		Read r = start(read(1, "Génesis", 50));
		assertEquals("Génesis, Capitulo: 1", title(r));
		assertEquals("2. Dios hace la luz y la separa de las tinieblas.", verse(r, 1));
		// Button 1 steps back and does nothing at chapter 1; button 2 steps forward and does
		// nothing at the last chapter, which is 50 here.
		tap(r, 1);
		assertEquals("Génesis, Capitulo: 1", title(r));
		tap(r, 2);
		assertEquals("Génesis, Capitulo: 2", title(r));
		assertEquals("1. Dios descansa el séptimo día.", verse(r, 0));
		// Row 49 of button 0's chapter list is chapter 50, because the rows start at chapter 1.
		pick(r, 0, 49);
		assertEquals("Génesis, Capitulo: 50", title(r));
		tap(r, 2);
		assertEquals("Génesis, Capitulo: 50", title(r));
		r.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(r.isFinishing());
	}

	@Test
	public void newsOnceAndStartWithoutExtrasReturnsToThePausedPosition() {
		ActivityController<Read> c = controller(Read.class, read(50, "Juan", 21));
		// The first Read start opens News, and the start without extras below opens nothing.
		assertEquals(News.class, classOf(next(c.get())));
		tap(c.get(), 2);
		// Pausing saves the position, Juan chapter 2, which a start without extras then restores.
		c.pause();
		Read r = start(new Intent(app, Read.class));
		assertNull(next(r));
		assertEquals("Juan, Capitulo: 2", title(r));
		assertEquals("1. Jesús convierte el agua en vino en Caná.", verse(r, 0));
		r.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Intent back = next(r);
		assertEquals(BibliaLatinoamericanaActivity.class, classOf(back));
		// Back from the restored screen goes to the main screen and clears the screens above it.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void menuCopiesSharesResizesRecoloursAndOpensScreens() {
		Read r = start(read(1, "Génesis", 50));
		next(r);
		// Entry 3 copies; with no verse selected, it only shows the two-part hint.
		pick(r, 3, 3);
		assertEquals(r.getString(R.string.noHaSeleccionado) + "\n" + r.getString(R.string.presione), ShadowToast.getTextOfLatestToast());
		TextView verse = verseView(r, 0);
		// Tapping a verse selects it and makes it bold.
		verse.performClick();
		assertEquals(Typeface.DEFAULT_BOLD, verse.getTypeface());
		String text = "Génesis, Capitulo: 1\n1. Dios crea el cielo y la tierra." + TAIL;
		pick(r, 3, 3);
		ClipboardManager clipboard = (ClipboardManager) r.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		pick(r, 3, 2);
		Intent chooser = next(r);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

		pick(r, 3, 0);
		// After entry 0 and dialog item 2, the verses are 24 px on a black background; entry 1
		// then turns the background white.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		verse = verseView(r, 0);
		assertEquals(24f, verse.getTextSize(), 0.01);
		assertEquals(Color.BLACK, ((ColorDrawable) verse.getBackground()).getColor());
		pick(r, 3, 1);
		verse = verseView(r, 0);
		assertEquals(Color.WHITE, ((ColorDrawable) verse.getBackground()).getColor());

		pick(r, 3, 5);
		// Entry 5 sends every verse of the chapter, not only the selected one, to the speech
		// screen as a string array.
		assertEquals(Arrays.asList("1. Dios crea el cielo y la tierra.", "2. Dios hace la luz y la separa de las tinieblas.",
				"3. Dios crea al ser humano a su imagen."), Arrays.asList(next(r).getStringArrayExtra("text")));
		// Entries 6 and 7 open the search screen and the main screen.
		pick(r, 3, 6);
		assertEquals(Buscador.class, classOf(next(r)));
		pick(r, 3, 7);
		assertEquals(BibliaLatinoamericanaActivity.class, classOf(next(r)));
	}

	/** Lets PlaySpeech speak its two entries; Play is pressed the given times before the engine is ready. */
	ShadowTextToSpeech speak(ActivityController<PlaySpeech> c, int presses) throws Exception {
		PlaySpeech p = c.get();
		for (int i = 0; i < presses; i++)
			p.findViewById(R.id.btnPlay).performClick();
		// Answers the voice-data check, which the screen started for a result, with a pass so that
		// it creates the engine.
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent,
				TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Success from onInit makes the engine ready, and speaking happens asynchronously, so the
		// loop polls up to 100 times at 50 ms each, five seconds in all.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		for (int i = 0; i < 100 && tts.getSpokenTextList().size() < 2; i++)
			Thread.sleep(50);
		// Each entry loses its leading number and is lowercased, so 1. Uno is spoken as . uno.
		assertEquals(Arrays.asList(". uno", ". dos"), tts.getSpokenTextList());
		return tts;
	}

	ActivityController<PlaySpeech> playSpeech() {
		return controller(PlaySpeech.class, new Intent(app, PlaySpeech.class).putExtra("text", new String[] { "1. Uno", "2. Dos" }));
	}

	@Test
	public void playSpeechSpeaksEachEntryOnceReadyAndCloseStopsIt() throws Exception {
		ActivityController<PlaySpeech> c = playSpeech();
		ShadowTextToSpeech tts = speak(c, 0);
		// the engine does not report speaking yet, so the second entry must wait behind the first
		assertEquals(TextToSpeech.QUEUE_ADD, tts.getQueueMode());
		c.get().findViewById(R.id.btnClose).performClick();
		assertTrue(tts.isStopped());
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		assertTrue(tts.isShutdown());
	}

	@Test
	public void playSpeechPausedAndResumedBeforeTheFirstEntrySpeaksThemAll() throws Exception {
		// Two presses before the engine is ready must still leave both entries spoken.
		speak(playSpeech(), 2);
	}

	/** An ad service that fails to start, as it may on a device. */
	@Implements(Ads.class)
	public static class FailingAds {
		@Implementation
		protected void __constructor__(Activity activity) {
			throw new IllegalStateException("sin anuncios");
		}
	}

	@Test
	@Config(shadows = FailingAds.class, instrumentedPackages = "com.ads.admob")
	public void withoutAdsTheFifthStepStillMovesOnAndTheScreensClose() {
		// Presetting the shared counter to 5 makes this chapter step the one that would show an
		// ad.
		Common.getInstance().setInterstitiaCount(5);
		Read r = start(read(1, "Génesis", 50));
		tap(r, 2);
		assertEquals("Génesis, Capitulo: 2", title(r));
		// Opening and closing ReadFavoritos checks that its teardown also copes with the failed ad
		// service.
		controller(ReadFavoritos.class, new Intent(app, ReadFavoritos.class).putExtra("indexFav", 0)).close();
	}
}
