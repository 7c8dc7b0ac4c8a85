/*
 * Displays one saved favorite text, chosen by the "indexFav" intent extra, and lets the user
 * restyle, copy, share or speak it, or switch to another favorite. The text and its title come
 * from MyPreferences. The same preferences hold the text size and the light or dark color mode, so
 * each change made here is saved and reapplied whenever setContenido loads a favorite. Two
 * QuickAction popups sit on the ActionBar: one lists every favorite by name, and the other holds
 * the tools menu. Ads are created in onCreate and paused and resumed with the activity, and an
 * interstitial is shown on some destroys, driven by a counter in the Common singleton.
 */
package com.caldara.latina;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.admob.Ads;
import com.markupartist.android.widget.ActionBar;

public class ReadFavoritos extends Activity {

    private TextView tvTexto;
    /**
     * Index of the favorite now shown. copy() and share() read it for the title, and the favorites
     * popup updates it when the user switches.
     */
    private int indexFav = 0;
    private ActionBar actionBar;
    private MyPreferences pref;
    private LinearLayout llFavoritos;
    private static final int ID_SIZE = 1;
    private static final int ID_COLOR = 2;
    private static final int ID_SHARED = 3;
    private static final int ID_COPY = 4;
    private static final int ID_TEXTTOSPEECH = 6;
    private QuickAction vsQuickAction;
    private Ads ads;
    /**
     * Shared singleton whose interstitial counter outlives this activity, so the count keeps
     * growing across separate openings of this screen.
     */
    private Common common = Common.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favoritos);

        // A failure anywhere in ad setup is only logged. If the constructor itself throws, ads
        // stays null, which is why onPause, onResume and showInsterstitialAds check for null.
        try {
            ads = new Ads(this);
            ads.getAds(R.id.adMob);
            ads.prepareInterstitialAds();
        } catch (Exception e) {
            Log.e("adsError: ", String.valueOf(e.getMessage()));
        }

        llFavoritos = (LinearLayout) findViewById(R.id.llFavorito);

        tvTexto = (TextView) this.findViewById(R.id.list_content);
        tvTexto.setTextSize(20);
        // The launching intent must carry extras, because getExtras() returns null without them.
        // If the key is absent, getInt yields 0, which opens the first favorite.
        indexFav = this.getIntent().getExtras().getInt("indexFav");
        pref = new MyPreferences(this);
        setContenido(indexFav);

        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle(pref.getFavName(indexFav));

        // Size choices offered in the dialog. setTextSize adds 10 when displaying them, so picking
        // "14" shows 24sp text.
        final String[] items = { "10", "12", "14", "16", "18", "20" };
        // One builder is reused for every size dialog. Each time, setItems replaces the previous
        // click listener before create().
        final AlertDialog.Builder b = new AlertDialog.Builder(this);

        ActionItem mTamanio = new ActionItem(ID_SIZE, getResources().getString(R.string.tamano), getResources().getDrawable(R.drawable.ic_text_size));
        ActionItem mColor = new ActionItem(ID_COLOR, getResources().getString(R.string.cambiar_color), getResources().getDrawable(R.drawable.ic_chagen_color));
        ActionItem mCompartir = new ActionItem(ID_SHARED, getResources().getString(R.string.compartir), getResources().getDrawable(R.drawable.ic_share));
        ActionItem mCopiar = new ActionItem(ID_COPY, getResources().getString(R.string.copiar), getResources().getDrawable(R.drawable.ic_copy));
        ActionItem mTextToSpeech = new ActionItem(ID_TEXTTOSPEECH, getResources().getString(R.string.leertexto), getResources().getDrawable(R.drawable.ic_text_to_speech));
        final QuickAction mQuickAction = new QuickAction(this, 1);
        mQuickAction.addActionItem(mTamanio);
        mQuickAction.addActionItem(mColor);
        mQuickAction.addActionItem(mCompartir);
        mQuickAction.addActionItem(mCopiar);
        mQuickAction.addActionItem(mTextToSpeech);

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction quickAction, int pos, int actionId) {
                switch (actionId) {
                case ID_SIZE:
                    b.setTitle(getResources().getString(R.string.tamano));
                    b.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            setTextSize(Integer.parseInt(items[item]));
                        }

                    });
                    AlertDialog alert = b.create();
                    alert.show();
                    break;
                case ID_COLOR:
                    // Flips the stored color mode. setColorText saves the new value and repaints
                    // at once.
                    setColorText(!pref.getColor());
                    break;
                case ID_COPY:
                    copy();
                    break;
                case ID_SHARED:
                    share();
                    break;
                case ID_TEXTTOSPEECH:
                    speech();
                    break;
                default:
                    break;
                }
            }
        });
        // Popup listing all favorites by name, so the user can jump between them without leaving
        // this screen.
        final QuickAction chQuickAction = new QuickAction(this, 1);

        // Runs from index 0 through getFavCount() inclusive and adds one item per index. Item ids
        // start at 10, but the listener ignores them and uses the tapped position.
        for (int i = 0; i <= pref.getFavCount(); i++) {
            final ActionItem action = new ActionItem(i + 10, pref.getFavName(i));
            chQuickAction.addActionItem(action);
            // The listener is reassigned on every pass. Each instance behaves the same, so only
            // the last one takes effect.
            chQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

                public void onItemClick(QuickAction source, int pos, int actionId) {
                    // The tapped position is used directly as the favorite index, so the item
                    // order must match the preference indexes.
                    indexFav = pos;
                    setContenido(pos);
                    actionBar.setTitle(pref.getFavName(pos));
                }
            });
        }
        actionBar.addAction(new ActionBar.Action() {
            @Override
            public void performAction(View view) {
                chQuickAction.show(view);
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_ch_navigation;
            }
        });
        actionBar.addAction(new ActionBar.Action() {

            @Override
            public void performAction(View view) {
                mQuickAction.show(view);
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_menu;
            }
        });

    }

    private void setContenido(int indexFav) {
        tvTexto.setText(pref.getFavoriteFromIndex(indexFav));
        // Reapplies the saved color and size on every load. This also overrides the fixed size 20
        // set in onCreate.
        setColorText(pref.getColor());
        setTextSize(pref.getTextSize());

    }

    /**
     * Saves first and then reads the value back from preferences. false gives black text on white,
     * and true gives white text on black.
     */
    private void setColorText(boolean color) {
        pref.setColor(color);
        if (!pref.getColor()) {
            tvTexto.setTextColor(Color.BLACK);
            llFavoritos.setBackgroundColor(Color.WHITE);
        } else {
            tvTexto.setTextColor(Color.WHITE);
            llFavoritos.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * The stored value is the dialog choice, and the displayed size is 10 larger. With a stored
     * 20, a favorite opens at 30sp.
     */
    private void setTextSize(int size) {
        tvTexto.setTextSize(size + 10);
        pref.setTextSize(size);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void copy() {

        String textShared = tvTexto.getText().toString();
        // Builds the favorite name, a blank line, the text, a blank line, the app name, and then
        // the app URL on its own line. share() repeats the same format.
        String textToShared = pref.getFavName(indexFav) + "\n" + "\n";
        textShared = textShared + "\n" + "\n" + getResources().getString(R.string.app_name) + "\n" + getResources().getString(R.string.appURL);
        textToShared = textToShared + textShared;
        // Before Honeycomb only the deprecated android.text.ClipboardManager exists. Newer
        // versions use ClipData on android.content.ClipboardManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(textToShared);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", textToShared);

            clipboard.setPrimaryClip(clip);

        }
        Toast ts = Toast.makeText(getApplicationContext(), getResources().getString(R.string.copiadoAlCliboar), Toast.LENGTH_LONG);
        ts.show();
    }

    private void share() {
        String textShared = tvTexto.getText().toString();
        String textToShared = pref.getFavName(indexFav) + "\n" + "\n";
        textShared = textShared + "\n" + "\n" + getResources().getString(R.string.app_name) + "\n" + getResources().getString(R.string.appURL);
        textToShared = textToShared + textShared;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToShared);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.compartirUsando)));
    }

    @Override
    protected void onDestroy() {
        // Runs the ad counter before the activity is torn down, so each destroy either shows an
        // interstitial or advances the count.
        showInsterstitialAds();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (ads != null) {
            ads.pauseAd();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (ads != null) {
            ads.resumeAd();
        }
        super.onResume();
    }

    private void speech() {
        // Splits on every single digit, so verse numbers act as break points. For example, "1 In
        // principio 2 erat" gives "", " In principio " and " erat". A two-digit number like "12"
        // adds an empty piece between its digits.
        String[] value = tvTexto.getText().toString().split("\\d");

        Intent intent = new Intent(this, PlaySpeech.class);
        intent.putExtra("text", value);
        startActivity(intent);
    }

    private void showInsterstitialAds() {
        // After a show the counter resets to 1. It then climbs 1→2→3→4→5 over four destroys, and
        // the fifth destroy after a show shows the next ad and prepares another.
        if (ads != null && common.getInterstitiaCount() >= 5) {
            ads.showInterstitialAd();
            common.setInterstitiaCount(1);
            ads.prepareInterstitialAds();

        } else {
            common.setInterstitiaCount(common.getInterstitiaCount() + 1);

        }

    }

}
