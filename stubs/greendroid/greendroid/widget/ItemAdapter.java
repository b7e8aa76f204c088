/*
 * Stand-in for GreenDroid's ItemAdapter (no registry serves GreenDroid): only what KPopMV uses.
 * A list adapter whose rows are the items' own views.
 */
package greendroid.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import greendroid.widget.item.Item;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends ArrayAdapter<Item> {

	public ItemAdapter(Context context) {
		this(context, new ArrayList<Item>());
	}

	public ItemAdapter(Context context, List<Item> items) {
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Ignores convertView, which GreenDroid's ItemAdapter reuses; each item hands back its own
		// view.
		return getItem(position).getView(getContext());
	}
}
