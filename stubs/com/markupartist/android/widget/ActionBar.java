/*
 * Stand-in for the action-bar widget library, which no registry serves: a small working bar with
 * a title and a row of image buttons, one per action. Only the members the app calls are here.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBar extends LinearLayout {

    private final TextView title;
    private final LinearLayout actions;

    /** The title on the first row, the action buttons on the second. */
    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(38, 50, 56));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(16);
        title.setPadding(12, 6, 12, 0);
        addView(title);
        actions = new LinearLayout(context);
        actions.setGravity(Gravity.RIGHT);
        addView(actions, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /** Adds a button showing the action's drawable; tapping it calls performAction. */
    public void addAction(final Action action) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(action.getDrawable());
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                action.performAction(view);
            }
        });
        actions.addView(button);
    }

    public interface Action {
        int getDrawable();

        void performAction(View view);
    }
}
