/*
 * Stand-in for GreenDroid's Item (no registry serves GreenDroid): a row of an ItemAdapter.
 */
package greendroid.widget.item;

import android.content.Context;
import android.view.View;

public abstract class Item {

	public abstract View getView(Context context);
}
