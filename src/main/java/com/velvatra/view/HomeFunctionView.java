/*
 * Shows a home panel of seven file-category entries (images, audio, video, documents, APKs,
 * downloads, archives), each wrapped in an ItemHolder once inflation finishes. Callers push counts
 * in through updateCounts. While the view is attached, theme changes arrive over EventBus and
 * rebuild the tinted icons. A tap starts the activity for that category, but only when an
 * installed click filter accepts it.
 */
package com.velvatra.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvatra.FileApkActivity;
import com.velvatra.FileAudioDirActivity;
import com.velvatra.FileDocumentActivity;
import com.velvatra.FileImageDirActivity;
import com.velvatra.FileManagerActivity;
import com.velvatra.FileVideoActivity;
import com.velvatra.FileZipActivity;
import com.velvatra.icons.format.FileFormats;
import com.velvatra.util.FileUtils;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import core.util.AdSwitch;
import ui.icon.IconDrawable;
import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;

public class HomeFunctionView extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept from the constructor and used for resources, icon building and starting activities.
     */
    private Context context;

    /**
     * Consulted on every tap; while it is null, taps start nothing.
     */
    private ClickFilterListener clickFilter;

    /**
     * Set only in initItems, so these holders stay null until inflation finishes.
     */
    private ItemHolder imageItem;
    private ItemHolder audioItem;
    private ItemHolder videoItem;
    private ItemHolder documentItem;
    private ItemHolder apkItem;
    private ItemHolder downloadItem;
    private ItemHolder compressItem;

    /**
     * Returns true to let a tap on the given item view open its screen.
     */
    public interface ClickFilterListener {
        boolean accept(View v);
    }

    public HomeFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HomeFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * May be called at any time, since onClick reads the current value on each tap.
     */
    public void setClickFilterListener(ClickFilterListener clickFilter) {
        this.clickFilter = clickFilter;
    }

    /**
     * Maps positions 1 to 7 onto icon formats. Any other position leaves fmt null and returns
     * null, so that item shows no image. The colour for colorRes is read from ThemeResources on
     * each call, which is what lets a theme change recolour the icons. The size is the
     * fm_function_item_icon_size dimension in pixels.
     */
    private Drawable createIcon(final Context context, final int position, int colorRes) {
        Drawable drawable = null;
        IconDrawable icon = null;
        FileFormats fmt = null;
        switch (position) {
            case 1:
                fmt = FileFormats.FMT_ICON_IMAGE;
                break;
            case 2:
                fmt = FileFormats.FMT_ICON_MUSIC;
                break;
            case 3:
                fmt = FileFormats.FMT_ICON_VIDEO;
                break;
            case 4:
                fmt = FileFormats.FMT_ICON_DOCUMENT;
                break;
            case 5:
                fmt = FileFormats.FMT_ICON_APK;
                break;
            case 6:
                fmt = FileFormats.FMT_ICON_DOWNLOAD;
                break;
            case 7:
                fmt = FileFormats.FMT_ICON_COMPRESS;
                break;
        }

        int size = context.getResources().getDimensionPixelSize(R.dimen.fm_function_item_icon_size);
        if (fmt != null) {
            icon = new IconDrawable(context);
            icon.icon(fmt);
            icon.iconScale(0.990099F);
            icon.color(ThemeResources.getInstance().getColor(colorRes));
            icon.sizePx(size);
            drawable = icon;
        }
        return drawable;
    }

    /**
     * Pairs position n with view function_item_n, label file_function_item_n and colour
     * function_item_color_n, for n from 1 to 7, then hides ln_down_1. It needs the layout's
     * children to exist, so it runs from onFinishInflate.
     */
    private void initItems() {
        imageItem = new ItemHolder(findViewById(R.id.function_item_1), R.string.file_function_item_1,
                createIcon(context, 1, R.color.function_item_color_1));
        audioItem = new ItemHolder(findViewById(R.id.function_item_2), R.string.file_function_item_2,
                createIcon(context, 2, R.color.function_item_color_2));
        videoItem = new ItemHolder(findViewById(R.id.function_item_3), R.string.file_function_item_3,
                createIcon(context, 3, R.color.function_item_color_3));
        documentItem = new ItemHolder(findViewById(R.id.function_item_4), R.string.file_function_item_4,
                createIcon(context, 4, R.color.function_item_color_4));
        apkItem = new ItemHolder(findViewById(R.id.function_item_5), R.string.file_function_item_5,
                createIcon(context, 5, R.color.function_item_color_5));
        downloadItem = new ItemHolder(findViewById(R.id.function_item_6), R.string.file_function_item_6,
                createIcon(context, 6, R.color.function_item_color_6));
        compressItem = new ItemHolder(findViewById(R.id.function_item_7), R.string.file_function_item_7,
                createIcon(context, 7, R.color.function_item_color_7));
        findViewById(R.id.ln_down_1).setVisibility(GONE);
    }


    /**
     * counts must hold at least six entries. Indices 0 to 4 feed the image through APK items and
     * index 5 feeds the archive item. The download item ignores the array and takes its text from
     * FileUtils. Calling this before inflation finishes would reach null holders.
     */
    public void updateCounts(int[] counts) {
        imageItem.countView.setText("" + counts[0]);
        audioItem.countView.setText("" + counts[1]);
        videoItem.countView.setText("" + counts[2]);
        documentItem.countView.setText("" + counts[3]);
        apkItem.countView.setText("" + counts[4]);
        downloadItem.countView.setText(FileUtils.getInstance().getDownloadCountText());
        compressItem.countView.setText("" + counts[5]);
        // When the home style is anything other than 0, the icon containers are shown and given a
        // tinted circle. Style 0 leaves them as the layout set them.
        boolean isBlackFooter = AdSwitch.getHomeStyle(getContext()) == 0;
        if (!isBlackFooter) {
            imageItem.iconContainer.setVisibility(VISIBLE);
            audioItem.iconContainer.setVisibility(VISIBLE);
            videoItem.iconContainer.setVisibility(VISIBLE);
            documentItem.iconContainer.setVisibility(VISIBLE);
            apkItem.iconContainer.setVisibility(VISIBLE);
            downloadItem.iconContainer.setVisibility(VISIBLE);
            compressItem.iconContainer.setVisibility(VISIBLE);
            if (Build.VERSION.SDK_INT > 16) {
                // One drawable instance is tinted once and set as every container's background, so
                // all seven share the same colour filter.
                android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(R.drawable.shape_circle_theme_color);
                // For a theme colour of 0xFF336699 the hex string is ff336699. Its last six
                // digits, 336699, give #15336699, a faint wash of the first item's colour.
                String s = Integer.toHexString(ThemeResources.getInstance().getColor(R.color.function_item_color_1));
                // Theme colour's RGB part with a fixed 0x15 alpha
                String result = "#15" + (s.length() > 6 ? s.substring(2, 8) : s);
                // SRC mode paints the filter colour in place of the shape's own pixels.
                drawable.setColorFilter(Color.parseColor(result), PorterDuff.Mode.SRC);
                imageItem.iconContainer.setBackground(drawable);
                audioItem.iconContainer.setBackground(drawable);
                videoItem.iconContainer.setBackground(drawable);
                documentItem.iconContainer.setBackground(drawable);
                apkItem.iconContainer.setBackground(drawable);
                downloadItem.iconContainer.setBackground(drawable);
                compressItem.iconContainer.setBackground(drawable);
            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The item views can only be looked up once inflation has added them as children.
        initItems();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if a subscriber is registered twice, so a repeated attach checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops theme events once the view leaves the window.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // With no filter set, or when the filter refuses, the tap does nothing.
        if (clickFilter != null && clickFilter.accept(v)) {
            final int resId = v.getId();
            Intent intent = new Intent();
            if (resId == R.id.function_item_1) {
                intent.setClass(context, FileImageDirActivity.class);
            } else if (resId == R.id.function_item_2) {
                intent.setClass(context, FileAudioDirActivity.class);
            } else if (resId == R.id.function_item_3) {
                intent.setClass(context, FileVideoActivity.class);
            } else if (resId == R.id.function_item_4) {
                intent.setClass(context, FileDocumentActivity.class);
            } else if (resId == R.id.function_item_5) {
                intent.setClass(context, FileApkActivity.class);
            } else if (resId == R.id.function_item_6) {
                intent.setClass(context, FileManagerActivity.class);
                // The downloads entry reuses the general file browser, opened on the download
                // directory and flagged as coming from the home panel.
                intent.putExtra("fileUri", FileUtils.getDownloadDirUri(context));
                intent.putExtra("key_from_home_downloads", true);
            } else if (resId == R.id.function_item_7) {
                intent.setClass(context, FileZipActivity.class);
            }
            context.startActivity(intent);
        }
    }

    /**
     * EventBus delivers each ThemeChangedEvent here on the main thread. Every icon is rebuilt so
     * that createIcon reads the new theme colour, and the null checks skip any holder not yet
     * built.
     */
    public void onEventMainThread(ThemeChangedEvent event) {
        if (null != imageItem) {
            imageItem.icon.setImageDrawable(createIcon(context, 1, R.color.function_item_color_1));
        }
        if (null != audioItem) {
            audioItem.icon.setImageDrawable(createIcon(context, 2, R.color.function_item_color_2));
        }
        if (null != videoItem) {
            videoItem.icon.setImageDrawable(createIcon(context, 3, R.color.function_item_color_3));
        }
        if (null != documentItem) {
            documentItem.icon.setImageDrawable(createIcon(context, 4, R.color.function_item_color_4));
        }
        if (null != apkItem) {
            apkItem.icon.setImageDrawable(createIcon(context, 5, R.color.function_item_color_5));
        }
        if (null != downloadItem) {
            downloadItem.icon.setImageDrawable(createIcon(context, 6, R.color.function_item_color_6));
        }
        if (null != compressItem) {
            compressItem.icon.setImageDrawable(createIcon(context, 7, R.color.function_item_color_7));
        }

    }

    /**
     * Wraps one item view. It looks up the icon, name, count and icon-container children by id,
     * routes the item's taps to the outer view's onClick, and starts the count text at 0.
     */
    private class ItemHolder {
        public TextView nameView;
        public TextView countView;
        public ImageView icon;
        public View itemView;
        public LinearLayout iconContainer;

        private ItemHolder(View root, int nameRes, Drawable drawable) {
            this.itemView = root;
            root.setOnClickListener(HomeFunctionView.this);
            icon = root.findViewById(R.id.iv_icon);
            nameView = root.findViewById(R.id.tv_name);
            countView = root.findViewById(R.id.tv_count);
            iconContainer = root.findViewById(R.id.lin_fm_icon);
            icon.setImageDrawable(drawable);
            nameView.setText(nameRes);
            countView.setText("0");
        }
    }
}
