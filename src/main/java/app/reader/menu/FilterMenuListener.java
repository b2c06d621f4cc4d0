/*
 * Replaces menu item 3 with search filter controls: a filter FAB plus "Match Case" and "Words
 * only" checkboxes. All three views are created and added to menuLayout on the first click and
 * only made visible again on later clicks. Toggling either checkbox reruns the search through
 * frHelper. Clicking the FAB hides all three and brings item 3 back with its tag invisible.
 * tempParams and translationOffset are scratch fields on the host, overwritten by each view's
 * setup, so they only hold the values of the view set up last.
 */
package app.reader.menu;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import sift.text.R;

public class FilterMenuListener implements View.OnClickListener
{
    public final TextMenu host;

    public FilterMenuListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        host.tagView3.clearAnimation();
        host.itemLayout3.setVisibility(View.GONE);

        // Filter FAB:
        if (host.filterButton == null)
        {
            // Create FAB:
            host.filterButton = (FloatingActionButton) host.inflater.inflate(R.layout.fab_trans, host.menuLayout, false);
            // The FAB is anchored to the bottom-right corner of menuLayout, then lifted by a
            // translation.
            host.tempParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            host.tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            host.tempParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // Density turns dp into pixels, and negative values move the view up; at density 2.0
            // the FAB sits 252 px above its anchored spot.
            host.translationOffset = -126f * host.density;
            host.filterButton.setTranslationY(host.translationOffset);

            host.menuLayout.addView(host.filterButton, host.tempParams);
        }
        else
        {
            // Reuse FAB:
            host.filterButton.setVisibility(View.VISIBLE);
        }

        int tintPrimary = host.activity.backgroundColor;
        // Keeps the background colour but at 75% of its alpha; an opaque alpha of 255 becomes
        // (int) 191.25 = 191.
        int tintSecondary = ColorUtils.setAlphaComponent(tintPrimary, (int) (Color.alpha(tintPrimary) * 0.75));
        ColorStateList tintList = ColorStateList.valueOf(tintSecondary);
        ViewCompat.setBackgroundTintList(host.filterButton, tintList);

        // Filter checkboxes:
        if (host.caseCheckBox == null)
        {
            // Inflating with menuLayout as root but not attached gives RelativeLayout params,
            // which is what makes the cast below valid.
            host.caseCheckBox = (CheckBox) host.inflater.inflate(R.layout.checkbox, host.menuLayout, false);
            host.tempParams = (RelativeLayout.LayoutParams) host.caseCheckBox.getLayoutParams();
            // The rules refer to the FAB by id 1000, so the id must be set before they are added;
            // the checkbox goes left of the FAB and level with its top.
            host.filterButton.setId(1000);
            host.tempParams.addRule(RelativeLayout.LEFT_OF, 1000);
            host.tempParams.addRule(RelativeLayout.ALIGN_TOP, 1000);

            host.translationOffset = -143f * host.density;
            host.caseCheckBox.setTranslationY(host.translationOffset);

            host.menuLayout.addView(host.caseCheckBox, host.tempParams);
            host.caseCheckBox.setText("Match Case");

            host.caseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // Any toggle reruns find with all flags false, so the matches follow the new
                    // filter setting.
                    host.frHelper.find(false, false, false);
                }
            });
        }
        else
        {
            host.caseCheckBox.setVisibility(View.VISIBLE);
        }

        if (host.wordCheckBox == null)
        {
            host.wordCheckBox = (CheckBox) host.inflater.inflate(R.layout.checkbox, host.menuLayout, false);
            host.tempParams = (RelativeLayout.LayoutParams) host.wordCheckBox.getLayoutParams();
            // caseCheckBox needs an id here because wordCheckBox aligns left with it.
            host.caseCheckBox.setId(1001);
            // This box shares caseCheckBox's left edge and the FAB's bottom edge, so the two boxes
            // stack beside the FAB.
            host.tempParams.addRule(RelativeLayout.ALIGN_LEFT, 1001);
            host.tempParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1000);

            // The boxes differ by 15 dp in lift (-143 vs -128), which keeps them visually apart.
            host.translationOffset = -128f * host.density;
            host.wordCheckBox.setTranslationY(host.translationOffset);

            host.menuLayout.addView(host.wordCheckBox, host.tempParams);
            host.wordCheckBox.setText("Words only");

            host.wordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    host.frHelper.find(false, false, false);
                }
            });
        }
        else
        {
            host.wordCheckBox.setVisibility(View.VISIBLE);
        }

        // The icon and the click listener below are reset on every click, including reuse.
        host.filterButton.setImageResource(R.drawable.quickmenu_find_filter_off);

        // Views are hidden with GONE rather than removed, so the next filter click can reuse them.
        host.filterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                host.filterButton.setVisibility(View.GONE);
                host.caseCheckBox.setVisibility(View.GONE);
                host.wordCheckBox.setVisibility(View.GONE);

                host.itemLayout3.setVisibility(View.VISIBLE);
                host.tagView3.setVisibility(View.INVISIBLE);
            }
        });
    }
}
