/*
 * Search form: a button click reads the typed text and saves it in preferences. It then opens Read
 * to search the current chapter, or FoundList for book search (BtId 1) or whole-Bible search (BtId
 * 2). The saved text and button id let FoundList rerun the search when it gets no extras.
 */
package com.caldara.latina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class Buscador extends Activity {

	private MyPreferences myPreference;
	private EditText edTesto;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buscador);
		myPreference = new MyPreferences(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	
	public void onClick(View v) {
		edTesto = (EditText) findViewById(R.id.edTextoBusca);
		String texto = edTesto.getText().toString();
		// Saved before branching, so every button leaves the latest text in preferences.
		myPreference.setSeachText(texto);
		if(v.getId() == R.id.btBuscarEnCapitulo){
			Intent intent = new Intent(this, Read.class);
			intent.putExtra("Texto", texto);
			// If a Read instance is already in the back stack, the activities above it are cleared
			// and that instance receives this intent.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
		}
		else if (v.getId() == R.id.btBuscarEnLibro) {
			// In FoundList, 1 selects the search limited to the book stored in preferences.
			int btId = 1;
			myPreference.setSelectedBtId(btId);
			Intent intent = new Intent(this, FoundList.class);
			intent.putExtra("Texto", texto);
			intent.putExtra("BtId", btId);
			startActivity(intent);
			
		}
		else if (v.getId() == R.id.btBuscarEnBiblia) {
			// In FoundList, 2 selects the search over all books.
			int btId = 2;
			myPreference.setSelectedBtId(btId);
			Intent intent = new Intent(this, FoundList.class);
			intent.putExtra("Texto", texto);
			intent.putExtra("BtId", btId);
			startActivity(intent);
		}
	}
}
