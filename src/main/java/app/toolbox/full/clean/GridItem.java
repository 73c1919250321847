/*
 * A grid cell that shows one photo thumbnail with a selection checkbox and an optional best badge.
 * On each call, bind looks up its child views and sizes the thumbnail and mask to a square of the
 * given size. For non-null data it then shows the item's best flag and selection, and loads the
 * file through Picasso or falls back to a default icon. Finally it tags the click targets with
 * section, position and id so that shared listeners can tell cells apart.
 */
package app.toolbox.full.clean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import base.util.ui.listview.IntTriple;

import com.jaldatra.toolkits.feature_clean.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import core.theme.res.ThemeResources;

import java.io.File;

public class GridItem extends RelativeLayout {
    public ImageView thumbnail;
    public ImageView bestBadge;
    public CheckBox checkBox;
    public RelativeLayout checkboxContainer;
    public RelativeLayout container;
    public View mask;


    public GridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(final PhotoItem data, OnClickListener checkboxClick, OnClickListener containerClick, int size, int section, int position, int id) {
        thumbnail = (ImageView) findViewById(R.id.whatsapp_grid_iv);
        checkBox = (CheckBox) findViewById(R.id.checkbox_cb);
        checkboxContainer = (RelativeLayout) findViewById(R.id.checkbox_rl);
        container = (RelativeLayout) findViewById(R.id.container_rl);
        mask = findViewById(R.id.whats_grid_mask);

        bestBadge = (ImageView) findViewById(R.id.ic_best_pic);

        thumbnail.setMinimumHeight(size);
        thumbnail.setMinimumWidth(size);
        mask.setMinimumWidth(size);
        mask.setMinimumHeight(size);
        mask.setVisibility(GONE);

        // Null data stops after sizing, so the badge, checkbox, image and tags keep whatever an
        // earlier bind set.
        if (data == null) return;

        // Reads best, selection and path while holding the item's monitor, so code that
        // synchronizes on the same item cannot change them mid-read.
        synchronized (data) {

            if (data.best) {
                bestBadge.setVisibility(View.VISIBLE);
                bestBadge.setImageDrawable(ThemeResources.getInstance().getDrawable(R.drawable.icon_best_star));
            } else {
                bestBadge.setVisibility(View.GONE);
            }

            checkBox.setChecked(data.isSelected());

            File f = new File(data.path);
            if (f.exists()) {
                RequestCreator request = Picasso.with(getContext()).load(f);
                request.resize(size, size);
                request.centerCrop();
                request.placeholder(R.drawable.default_icon_feature);
                // Tagging with the Context lets Picasso pause, resume or cancel this screen's
                // requests as a group.
                request.tag(getContext());
                request.into(thumbnail);
            } else {
                // Cancels any pending load still aimed at this ImageView, so a late result cannot
                // replace the default icon.
                Picasso.with(getContext()).cancelRequest(thumbnail);
                thumbnail.setImageResource(R.drawable.default_icon_feature);
            }
            // Each target gets its own IntTriple. For example, section 2, position 5, id 17 is
            // read back from whichever view was clicked.
            checkboxContainer.setTag(new IntTriple(section, position, id));
            checkboxContainer.setOnClickListener(checkboxClick);
            container.setTag(new IntTriple(section, position, id));
            thumbnail.setTag(data.path);
            container.setOnClickListener(containerClick);

        }
    }
}
