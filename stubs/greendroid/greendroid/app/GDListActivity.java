/*
 * Stand-in for GreenDroid's GDListActivity (no registry serves GreenDroid): only what KPopMV uses.
 * A ListActivity whose screen, built in code, is an action bar above the list.
 */
package greendroid.app;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import greendroid.widget.ActionBar;

public class GDListActivity extends ListActivity {

	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = new ActionBar(this);
		ListView list = new ListView(this);
		list.setId(android.R.id.list);
		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		screen.addView(actionBar);
		screen.addView(list);
		setContentView(screen);
	}

	/** Not getActionBar(): Activity's returns the platform's action bar. */
	public ActionBar getGDActionBar() {
		return actionBar;
	}
}
