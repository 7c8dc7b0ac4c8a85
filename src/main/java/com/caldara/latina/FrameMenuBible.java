/*
 * ListFragment backing one pager tab, chosen by the position argument that newInstance stores. Tab
 * 2 shows favorite names from MyPreferences and adds a long-press Rename/Delete menu; the other
 * tabs show BibleDB book names for that position. onResume rebuilds the list, and onListItemClick
 * maps the tapped row back to either a favorite index or the BookDB kept in books before starting
 * the matching reading screen.
 */
package com.caldara.latina;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the main screen: 0 lists the Old Testament books, 1 the New Testament books and 2
 * the favorites, where the list position is the favorite index.
 */
public class FrameMenuBible extends ListFragment {
	private static final int TAB_FAVORITOS = 2;
	private int position;
	/**
	 * Filled by setListado for the book tabs and indexed by list position in onListItemClick, so
	 * its order must match the adapter's order.
	 */
	private List<BookDB> books;

	public static FrameMenuBible newInstance(int position, Activity context) {
		FrameMenuBible fragment = new FrameMenuBible();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read from the arguments Bundle, which survives fragment re-creation; onResume runs after
		// this and relies on the value.
		position = getArguments().getInt("position");
		if (position == TAB_FAVORITOS) {
			getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int index, long id) {
					final String[] items = { "Renombrar", "Eliminar" };
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							if (item == 0) {
								Intent intent = new Intent(getActivity(), RenombrarFavorito.class);
								intent.putExtra("favIndex", index);
								startActivity(intent);
							} else {
								// Deleting shifts the later favorites down one index, so the list
								// is rebuilt at once to keep rows aligned with the stored indices.
								new MyPreferences(getActivity()).removeFomFavorites(index);
								setListado();
							}
						}
					});
					builder.create().show();
					return true;
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read again each time, so renamed, deleted and new favorites show.
		setListado();
	}

	private void setListado() {
		List<String> names;
		if (position == TAB_FAVORITOS) {
			names = new MyPreferences(getActivity()).getFavoritesNames();
		} else {
			books = new BibleDB(getActivity()).getBooks(position);
			names = new ArrayList<String>();
			for (BookDB book : books) {
				names.add(book.getNombre());
			}
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		Intent intent;
		if (position == TAB_FAVORITOS) {
			intent = new Intent(getActivity(), ReadFavoritos.class);
			intent.putExtra("indexFav", pos);
		} else {
			BookDB book = books.get(pos);
			intent = new Intent(getActivity(), Read.class);
			// Read opens at chapter 1, and cantCap bounds its forward navigation.
			intent.putExtra("n", 1);
			intent.putExtra("cantCap", book.getCantCapitulos());
			intent.putExtra("bookId", book.getCodigo());
			intent.putExtra("bookName", book.getNombre());
		}
		startActivity(intent);
	}
}
