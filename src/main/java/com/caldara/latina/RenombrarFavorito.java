/*
 * Names a favorite, in one of two modes chosen by the "favIndex" extra. A non-negative index
 * renames that stored favorite, prefilling its current name. An index of -1 saves the "favValue"
 * text as a new favorite under the typed name, rejects a name that compareNames reports as already
 * used, and then opens ReadFavoritos on the new entry.
 */
package com.caldara.latina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class RenombrarFavorito extends Activity {
    private EditText edRename;
    private MyPreferences pref;
    /**
     * At or above 0, this is an existing favorite's index. -1 means create a new favorite, and any
     * other negative value makes OK do nothing.
     */
    private int favIndex;
    private String value = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renombra_favorito);
        pref = new MyPreferences(this);
        edRename = (EditText) this.findViewById(R.id.etNombre);
        Bundle getExtra = getIntent().getExtras();
        favIndex = getExtra.getInt("favIndex");
        if (favIndex >= 0) {
            edRename.setText(pref.getFavName(favIndex));
        } else {
            value = getExtra.getString("favValue");

        }

    }

    /**
     * Handles both buttons. An empty name is refused with a toast before either mode runs.
     */
    public void onClick(View v) {
        String myName = edRename.getText().toString();
        if (v.getId() == R.id.btOk) {
            if (myName.length() > 0) {
                if (favIndex >= 0) {
                    pref.renameFav(favIndex, myName);
                    finish();

                } else if (favIndex == -1) {
                    // -1 from compareNames is treated as no existing favorite having this name.
                    // Any other result shows the duplicate-name toast.
                    if (pref.compareNames(myName) == -1) {
                        pref.addToFavorites(myName, value);
                        callFavtText(pref.getFavCount());

                    } else
                        Toast.makeText(this, "Existe un favorito con este nombre", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(this, getResources().getString(R.string.debeIntroNombre), Toast.LENGTH_LONG).show();

            }
        } else if (v.getId() == R.id.btCancel) {
            finish();
        }
    }

    /**
     * Opens the reader on the given index and finishes this screen, so Back does not return to the
     * naming form.
     */
    private void callFavtText(int index) {
        Intent intent = new Intent(this, ReadFavoritos.class);
        intent.putExtra("indexFav", index);
        startActivity(intent);
        finish();

    }
}
