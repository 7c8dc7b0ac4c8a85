/*
 * Builds a focusable PopupWindow around a ListView whose adapter is backed directly by
 * actionItems. Because of this, items added with addActionItem after construction appear when the
 * popup is shown. A tap dismisses the window and passes the row position and that item's actionId
 * to the registered listener, if there is one.
 */
package com.caldara.latina;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of ActionItems shown at an anchor view. The list scrolls, so it can hold every
 * chapter of a book. Tapping an item closes the popup and calls the listener.
 */
public class QuickAction {
	private List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;
	private PopupWindow window;

	public QuickAction(Context context, int orientation) {
		int background = Color.rgb(55, 71, 79);
		ListView list = new ListView(context);
		list.setBackgroundColor(background);
		list.setAdapter(new ArrayAdapter<ActionItem>(context, android.R.layout.simple_list_item_1, actionItems) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base row view is kept for layout and recycling, and its text is then
				// replaced by the title, because ActionItem has no toString that could supply it.
				TextView tvItem = (TextView) super.getView(position, convertView, parent);
				tvItem.setText(getItem(position).getTitle());
				tvItem.setTextColor(Color.WHITE);
				tvItem.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getIcon(), null, null, null);
				tvItem.setCompoundDrawablePadding(10);
				return tvItem;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				window.dismiss();
				if (listener != null)
					listener.onItemClick(QuickAction.this, pos, actionItems.get(pos).getActionId());
			}
		});
		// 220 dp converted to pixels: at density 2.0 the popup is 440 px wide.
		int width = (int) (220 * context.getResources().getDisplayMetrics().density);
		// The true argument makes the popup focusable, so it receives the back key and touches.
		window = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(background));
	}

	public void addActionItem(ActionItem action) {
		actionItems.add(action);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}
}
