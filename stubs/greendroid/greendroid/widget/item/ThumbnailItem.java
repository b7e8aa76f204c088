/*
 * Stand-in for GreenDroid's ThumbnailItem (no registry serves GreenDroid): only what KPopMV uses.
 * A row with a thumbnail, from a drawable id or else loaded in the background from an image
 * URL, then its text and subtitle. The row is built once, so the image is loaded once.
 */
package greendroid.widget.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ThumbnailItem extends Item {

	public String text;
	public String subtitle;
	public int drawableId;
	public String drawableURL;
	private View row;

	public ThumbnailItem(String text, String subtitle, int drawableId) {
		this(text, subtitle, drawableId, null);
	}

	public ThumbnailItem(String text, String subtitle, int drawableId, String drawableURL) {
		this.text = text;
		this.subtitle = subtitle;
		this.drawableId = drawableId;
		this.drawableURL = drawableURL;
	}

	@Override
	public View getView(Context context) {
		if (row == null) {
			LinearLayout layout = new LinearLayout(context);
			ImageView thumbnail = new ImageView(context);
			// A nonzero drawableId here skips drawableURL entirely, whereas GreenDroid's row shows
			// the drawable as a default and still loads the URL.
			if (drawableId != 0) {
				thumbnail.setImageResource(drawableId);
			} else if (drawableURL != null) {
				new AsyncTask<String, Void, Bitmap>() {
					@Override
					protected Bitmap doInBackground(String... url) {
						try (InputStream in = new URL(url[0]).openStream()) {
							return BitmapFactory.decodeStream(in);
						} catch (IOException e) {
							Log.w("ThumbnailItem", url[0], e);
							return null;
						}
					}

					@Override
					protected void onPostExecute(Bitmap bitmap) {
						thumbnail.setImageBitmap(bitmap);
					}
				}.execute(drawableURL);
			}
			layout.addView(thumbnail);
			TextView title = new TextView(context);
			title.setText(text);
			layout.addView(title);
			TextView subtitleView = new TextView(context);
			subtitleView.setText(subtitle);
			layout.addView(subtitleView);
			row = layout;
		}
		return row;
	}
}
