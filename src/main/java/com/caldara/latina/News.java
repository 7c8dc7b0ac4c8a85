/*
 * Shows the noticias string in a padded 18sp TextView built in code rather than inflated from a
 * layout.
 */
package com.caldara.latina;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The what's-new screen, opened once by Read.
 */
public class News extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tvNews = new TextView(this);
		tvNews.setPadding(20, 20, 20, 20);
		tvNews.setTextSize(18);
		tvNews.setText(R.string.noticias);
		setContentView(tvNews);
	}
}
