/*
 * Toggles the text shadow from the effects menu. When shadowEnabled is set it turns the shadow
 * off: it clears the editor's shadow layer and calls savePrefValue(20, 1, 0). Otherwise it opens
 * the shadow submenu, state 1323, and parses angle, distance and blur from the settings buffer
 * into the labels. It then binds the three buttons to the blur, distance and direction handlers,
 * applies the shadow and calls savePrefValue(20, 1, 1).
 */
package app.reader.menu;

import android.view.View;

import sift.text.R;

// Text Effects: Shadow + SubMenu
public class ShadowClickListener implements View.OnClickListener {
	public final TextMenu host;

	public ShadowClickListener(TextMenu host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		if (host.shadowEnabled) { // Shadow Off
			host.shadowEnabled = false;
			host.tagView1.setText("Shadow: OFF");
			host.tintButton(host.button1, false);
			host.editor.setShadowLayer(0f, 0f, 0f, 0);
			host.savePrefValue(20, 1, 0); // EFFECT1 + EFFECT2 : Shadow Effect
		} else { // >>> SUB-MENU: start here <<<
			host.ensureMenuViews();
			host.menuState = 1323;
			host.tintButton(host.button1, false);
			host.tintButton(host.button2, false);
			host.tintButton(host.button3, false);
			host.button1.setImageResource(R.drawable.menu_font_effects_shadow_blur);
			host.button2.setImageResource(R.drawable.menu_font_effects_shadow_height);
			host.button3.setImageResource(R.drawable.menu_font_effects_shadow_direction);
			// These are fixed-width digit fields at characters 21–23, 24–25 and 26–27; for example
			// "0451203" there gives angle 45, distance 12 and blur 3, and a non-digit makes
			// parseInt throw.
			host.shadowAngle = Integer.parseInt(host.settingsBuffer.substring(21, 24));
			host.shadowDistance = Integer.parseInt(host.settingsBuffer.substring(24, 26));
			host.shadowBlur = Integer.parseInt(host.settingsBuffer.substring(26, 28));
			host.tagView1.setText(new StringBuilder("Blur: ").append(host.shadowBlur).toString());
			host.tagView2.setText(new StringBuilder("Distance: ").append(host.shadowDistance).toString());
			host.tagView3.setText(new StringBuilder("Direction: ").append(host.shadowAngle).toString());
			host.tagView1.startAnimation(host.tagAnimation);
			host.tagView2.startAnimation(host.tagAnimation);
			host.tagView3.startAnimation(host.tagAnimation);
			host.button1.setOnClickListener(new BlurClickListener(host));
			host.button2.setOnClickListener(new DistanceClickListener(host));
			host.button3.setOnClickListener(new DirectionClickListener(host));
			host.applyTextShadow();
			host.savePrefValue(20, 1, 1); // EFFECT1 + EFFECT2 : Shadow Effect
		}
	}
}
