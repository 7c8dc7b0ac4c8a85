/*
 * Shows the verses that contain a search text, 100 rows per page, and opens Read at the chapter of
 * the tapped result. onCreate takes the search kind (1 for book, 2 for whole Bible) and the text,
 * queries BibleDB for one page, and fills the list through setListado. An empty result shows a
 * dialog whose OK button closes the screen. The btMore button appears only at the end of the list
 * and reruns the query with one more page, which again returns every row from the first page on.
 */
package com.caldara.latina;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FoundList extends Activity {

	private MyPreferences myPreferences;

	/**
	 * Rows for SimpleAdapter: "primera" holds the book, chapter and verse line, and "segunda"
	 * holds the verse text.
	 */
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	private ListView lvResultado;
	private int btId;
	private String textToSeach;
	/**
	 * Number of 100-row pages to request. It starts at 1 and grows by one for each btMore click.
	 */
	private int SQLlimit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_list);
		lvResultado = (ListView)findViewById(R.id.lvFoundList);
		myPreferences = new MyPreferences(this);
		SQLlimit =1;
		// With no extras, getExtras() returns null and the read throws. The last search saved by
		// Buscador is used instead; with none saved, the list stays empty.
		try
		{
			Bundle extras = getIntent().getExtras();
			btId = extras.getInt("BtId");
			textToSeach = extras.getString("Texto");
		}
		catch(Exception ex)
		{
			btId = myPreferences.getSelectedBtId();
			textToSeach = myPreferences.getSeachText();
		}
		BibleDB bibleDB = new BibleDB(this);
		List<SearchField> lista = null;
		// A btId other than 1 or 2 leaves lista null, so no list and no dialog are shown.
		switch (btId) {
		case 1:
			lista = bibleDB.seachTextInBible(textToSeach, myPreferences.getBookSelected(), SQLlimit);
			break;

		case 2:
			lista = bibleDB.seachTextInBible(textToSeach, SQLlimit);
			break;
		}
		if(lista != null){
			if (lista.size() == 0){
		    	AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
		        dlgAlert.setMessage(getString(R.string.resultNoEnc)+textToSeach );
		        dlgAlert.setPositiveButton("OK", null);
		        // The dialog cannot be dismissed with back. The second setPositiveButton replaces
		        // the null listener, so OK always finishes the activity.
		        dlgAlert.setCancelable(false);
		        dlgAlert.setPositiveButton("OK",
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog,int whichButton) 
		                { 
		                	finish();
		                }
		            });
		        dlgAlert.create().show();
		    }
			// Runs for an empty result too, which leaves an empty list behind the dialog.
			setListado(lista);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Rebuilds every row and sets a new adapter on each call. For example, a hit in chapter 3,
	 * verse 16 shows "<book> - Cap.: 3 - Ver.: 16" above its text.
	 */
	private void setListado(List<SearchField> lista) {
		list = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < lista.size(); i++) {
			SearchField x = lista.get(i);

			HashMap<String, String> rowsResult = new HashMap<String, String>();

			rowsResult.put(
					"primera",
					x.getBookName() + " - Cap.: " + x.getChapterNo() + " - Ver.: "
							+ x.getVerseNo());
			
			String texto = x.getText();
			rowsResult.put("segunda", texto);
			list.add(rowsResult);
		}

		SimpleAdapter mSchedule = new SimpleAdapter(this, list,
				R.layout.text_fond_list, new String[] { "primera",
						"segunda" }, new int[] { R.id.tvBibleChVer,
						R.id.tvTextFound });
		lvResultado.setAdapter(mSchedule);
		lvResultado.refreshDrawableState();
		lvResultado.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				
				// Read gets the book, chapter, chapter count and book name both through
				// preferences and through extras, along with the search text.
				myPreferences.setBookSelected(lista.get(position).getBookId());
				myPreferences.setChapterSelected(lista.get(position).getChapterNo());
				myPreferences.setChapterCount(lista.get(position).getChapterCount());
				myPreferences.setBookSelectName(lista.get(position)
						.getBookName());
				Intent intent = new Intent(FoundList.this, Read.class);
				Bundle extras = new Bundle();
				extras.putInt("n", lista.get(position).getChapterNo());
				extras.putInt("cantCap", lista.get(position)
						.getChapterCount());
				extras.putInt("bookId", lista.get(position).getBookId());
				extras.putString("bookName", lista.get(position).getBookName());
				intent.putExtra("Texto", textToSeach);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});	
		lvResultado.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Shows btMore when the last row is visible. For example, with 100 rows, first
                // visible 92 and 8 visible, 92 + 8 >= 100, so the button shows. The totalItemCount
                // > 0 test keeps it hidden for an empty list.
                if(firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0  ){
                	 findViewById(R.id.btMore).setVisibility(View.VISIBLE);
                }
                else{
                	 findViewById(R.id.btMore).setVisibility(View.INVISIBLE);
                }
            }
    });
	}
	
	public void onClick(View v) {
		if(v.getId() == R.id.btMore){
			// For example, a second click sets 2 and requests "Limit 0,200", which returns the
			// first page again together with the new one.
			SQLlimit++;
			BibleDB bibleDB = new BibleDB(this);
			List<SearchField> lista = null;
			switch (btId) {
			case 1:
				lista = bibleDB.seachTextInBible(textToSeach, myPreferences.getBookSelected(), SQLlimit);
				break;

			case 2:
				lista = bibleDB.seachTextInBible(textToSeach, SQLlimit);
				break;
			}
			setListado(lista);
			// Scrolls to the first new row, e.g. position 100 on the second page.
			lvResultado.setSelection((SQLlimit - 1) * 100);
		}
	}
}
