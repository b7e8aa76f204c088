/*
 * Stand-in for GreenDroid's ActionBar (no registry serves GreenDroid): only what KPopMV uses.
 * It shows the activity's title; Type.Normal adds a home button that returns to the
 * application's home activity, clearing the screens above it.
 */
package greendroid.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import greendroid.app.GDApplication;

public class ActionBar extends LinearLayout {

	/**
	 * GreenDroid's Type also has Dashboard and Empty; this stub has only Normal.
	 */
	public enum Type {
		Normal
	}

	public ActionBar(Activity activity) {
		super(activity);
		setBackgroundColor(Color.rgb(0x30, 0x30, 0x60));
		TextView title = new TextView(activity);
		title.setTextColor(Color.WHITE);
		title.setText(activity.getTitle());
		addView(title);
	}

	public void setType(Type type) {
		Button home = new Button(getContext());
		home.setText("Home");
		home.setOnClickListener(v -> {
			Intent intent = new Intent(getContext(),
					((GDApplication) getContext().getApplicationContext()).getHomeActivityClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getContext().startActivity(intent);
		});
		addView(home, 0);
	}
}
