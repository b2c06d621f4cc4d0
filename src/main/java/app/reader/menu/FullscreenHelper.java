/*
 * Puts the activity into sticky immersive fullscreen. The constructor captures the window's decor
 * view and the frame layout. enterFullscreen stops the frame from fitting system windows and
 * instead pads its bottom by the system window inset, so content is not left under that inset.
 */
package app.reader.menu;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import sift.text.R;

public class FullscreenHelper {

	public View   decorView;

	public RelativeLayout   frameLayout;

	public void enterFullscreen() {
		// With fitting turned off, the inset listener alone sets the frame's padding.
		frameLayout.setFitsSystemWindows(false);

		ViewCompat.setOnApplyWindowInsetsListener(this.decorView, new OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
				/*  Changes the padding at the bottom by the inset.  */

				frameLayout.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
				return insets;
			}
		});

		/*  Sticky immersive fullscreen  */
		this.decorView.setSystemUiVisibility(
			View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	public FullscreenHelper(Activity activity) {
		this.decorView = activity.getWindow().getDecorView();
		this.frameLayout = activity.findViewById(R.id.frame);
	}

}
