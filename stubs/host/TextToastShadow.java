package host;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the device's text toast. On a device, a toast made from text by an app that targets
 * API 29 or below carries a view with the text in android.R.id.message; Robolectric's own shadow
 * gives it no view. Named in robolectric.properties, so every run uses it.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		TextView message = new TextView(context);
		message.setId(android.R.id.message);
		message.setText(text);
		toast.setView(message);
		return toast;
	}

	@Implementation
	protected void setText(CharSequence text) {
		super.setText(text);
		((TextView) getView().findViewById(android.R.id.message)).setText(text);
	}
}
