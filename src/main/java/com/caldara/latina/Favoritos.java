package com.caldara.latina;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the favorites (list position = favorite index). The chosen one gets the "favValue" text
 * appended and opens in ReadFavoritos.
 */
public class Favoritos extends ListActivity {
	private MyPreferences pref;
	private String value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = new MyPreferences(this);
		value = getIntent().getExtras().getString("favValue");
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, pref.getFavoritesNames()));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		pref.addToExistemFav(position, value);
		Intent intent = new Intent(this, ReadFavoritos.class);
		intent.putExtra("indexFav", position);
		startActivity(intent);
		finish();
	}
}
