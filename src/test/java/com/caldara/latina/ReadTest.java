package com.caldara.latina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ReadTest extends AppTest {
	static final String TAIL = "\n\nBiblia Latina\nhttps://play.google.com/store/apps/details?id=com.caldara.latina";

	@Test
	public void chapterListAndNavigationLoadChaptersAndStopAtTheEnds() {
		Read r = start(read(1, "Génesis", 50));
		assertEquals("Génesis, Capitulo: 1", title(r));
		assertEquals("2. Dios hace la luz y la separa de las tinieblas.", verse(r, 1));
		tap(r, 1);
		assertEquals("Génesis, Capitulo: 1", title(r));
		tap(r, 2);
		assertEquals("Génesis, Capitulo: 2", title(r));
		assertEquals("1. Dios descansa el séptimo día.", verse(r, 0));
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
		assertEquals(News.class, classOf(next(c.get())));
		tap(c.get(), 2);
		c.pause();
		Read r = start(new Intent(app, Read.class));
		assertNull(next(r));
		assertEquals("Juan, Capitulo: 2", title(r));
		assertEquals("1. Jesús convierte el agua en vino en Caná.", verse(r, 0));
		r.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Intent back = next(r);
		assertEquals(BibliaLatinoamericanaActivity.class, classOf(back));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void menuCopiesSharesResizesRecoloursAndOpensScreens() {
		Read r = start(read(1, "Génesis", 50));
		next(r);
		pick(r, 3, 3);
		assertEquals(r.getString(R.string.noHaSeleccionado) + "\n" + r.getString(R.string.presione), ShadowToast.getTextOfLatestToast());
		TextView verse = verseView(r, 0);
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
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		verse = verseView(r, 0);
		assertEquals(24f, verse.getTextSize(), 0.01);
		assertEquals(Color.BLACK, ((ColorDrawable) verse.getBackground()).getColor());
		pick(r, 3, 1);
		verse = verseView(r, 0);
		assertEquals(Color.WHITE, ((ColorDrawable) verse.getBackground()).getColor());

		pick(r, 3, 5);
		assertEquals(Arrays.asList("1. Dios crea el cielo y la tierra.", "2. Dios hace la luz y la separa de las tinieblas.",
				"3. Dios crea al ser humano a su imagen."), Arrays.asList(next(r).getStringArrayExtra("text")));
		pick(r, 3, 6);
		assertEquals(Buscador.class, classOf(next(r)));
		pick(r, 3, 7);
		assertEquals(BibliaLatinoamericanaActivity.class, classOf(next(r)));
	}

	@Test
	public void playSpeechSpeaksEachEntryOnceReadyAndCloseStopsIt() throws Exception {
		PlaySpeech p = start(new Intent(app, PlaySpeech.class).putExtra("text", new String[] { "1. Uno", "2. Dos" }));
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent,
				TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		for (int i = 0; i < 100 && tts.getSpokenTextList().size() < 2; i++)
			Thread.sleep(50);
		assertEquals(Arrays.asList(". uno", ". dos"), tts.getSpokenTextList());
		p.findViewById(R.id.btnClose).performClick();
		assertTrue(tts.isStopped());
		assertTrue(p.isFinishing());
	}
}
