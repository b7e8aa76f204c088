/*
 * Stand-in for GreenDroid's GDApplication (no registry serves GreenDroid): only what KPopMV uses.
 * The application names its home screen, which the action bar's home button returns to.
 */
package greendroid.app;

import android.app.Application;

public abstract class GDApplication extends Application {

	/**
	 * Abstract here, whereas GreenDroid's GDApplication returns null unless overridden.
	 */
	public abstract Class<?> getHomeActivityClass();
}
