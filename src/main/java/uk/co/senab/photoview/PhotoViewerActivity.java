/*
 * Shows a swipeable full-screen pager of image files whose paths arrive in the Intent built by
 * launch. onCreate finds the views, attaches the adapter and restores the pager lock flag.
 * loadIntentData then fills the adapter and opens the requested page, and the page listener keeps
 * the "n / total" title and the file size in step on later swipes. Each page is a PhotoView loaded
 * through ImageLoader at a size from decodeBounds. A tap on a page posts ToggleBarEvent over
 * EventBus, and the activity answers it on the main thread by showing or hiding the app bar.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import core.util.storage.FileSizeFormatter;
import base.util.ui.loader.source.ImageLoader;
import base.util.ui.titlebar.BaseTitlebarActivity;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoViewerActivity extends BaseTitlebarActivity {
    /**
     * Carries no data, because its type alone asks the activity to flip the app bar.
     */
    public static class ToggleBarEvent {

    }

    private ViewPager mViewPager;
    private SamplePagerAdapter mAdapter;
    private RelativeLayout mAppBar;
    private View mBackView;
    private TextView mTitleView;
    private TextView mInfoView;
    /**
     * Set only in loadIntentData when the start position is in range. The title shown on page
     * change reads it.
     */
    private int mPhotoCount;
    private List<String> mPhotoList;
    private long mFileSize;

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int i) {
            if (mPhotoList != null) {
                mTitleView.setText((i + 1) + " / " + mPhotoCount);
                // File.length gives 0 for a missing file, so the info text then shows a zero size.
                File file = new File(mPhotoList.get(i));
                mFileSize = file.length();
                mInfoView.setText(FileSizeFormatter.format(getContext(), mFileSize));
            }
        }
    };

    // 只解码尺寸；超过 1080 时按比例缩小，EXIF 方向为 90/270 度时交换宽高
    private BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Each side is divided as an int before the cast, so the factor is a whole number.
        // Example: 4000x3000 gives max(3, 2) = 3 and a size of 1333x1000, while 2000x1500 gives 1
        // and is not scaled. A failed decode leaves -1, which divides to 0 and stays -1.
        float mini = Math.max(
                (float) (options.outWidth / 1080),
                (float) (options.outHeight / 1080)
        );
        if (mini > 1) {
            options.outWidth = (int) (options.outWidth / mini);
            options.outHeight = (int) (options.outHeight / mini);
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Rotated images display with their sides exchanged, so 1333x1000 becomes 1000x1333.
            if (ExifInterface.ORIENTATION_ROTATE_270 == ori || ExifInterface.ORIENTATION_ROTATE_90 == ori) {
                int temp = options.outWidth;
                options.outWidth = options.outHeight;
                options.outHeight = temp;
            }
        } catch (IOException e) {
            // If EXIF cannot be read, the bounds are returned without the swap.
            e.printStackTrace();
        }
        return options;
    }


    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mPhotoList = Arrays.asList(intent.getStringArrayExtra("KEY_PHOTO_LIST"));
            mAdapter.setUriList(mPhotoList);
            int position = intent.getIntExtra("KEY_PHOTO_POSITION", 0);
            // Page info is filled here because setCurrentItem(0) on a fresh pager does not trigger
            // onPageSelected, and it is skipped when the position is past the end.
            if (position < mPhotoList.size()) {
                mViewPager.setCurrentItem(position);
                mPhotoCount = mPhotoList.size();
                mTitleView.setText((position +1) + " / " + mPhotoCount);
                File file = new File(mPhotoList.get(position));
                mFileSize = file.length();
                mInfoView.setText(FileSizeFormatter.format(getContext(), mFileSize));
            }
        }
    }

    private boolean isHackyPager(){
        // Guards the HackyViewPager cast in onSaveInstanceState.
        return  mViewPager != null && mViewPager instanceof HackyViewPager;
    }
    public static void launch(Context context, String[] paths, int position) {
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        // Needed so launch also works from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_PHOTO_LIST", paths);
        intent.putExtra("KEY_PHOTO_POSITION", position);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prevents the same activity from being registered twice as an EventBus subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.photoviewer_activity);
        mAppBar = (RelativeLayout) findViewById(R.id.photoviewer_appbar);
        // The cast requires the layout's view_pager to be a HackyViewPager.
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mTitleView = (TextView) findViewById(R.id.title);
        mInfoView = (TextView) findViewById(R.id.info);
        mBackView = (View) findViewById(R.id.back_iv);
        mBackView.setOnClickListener(mBackClickListener);
        mAdapter = new SamplePagerAdapter();
        mViewPager.setAdapter(mAdapter);
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
            ((HackyViewPager) mViewPager).setLocked(isLocked);
        }
        // Must run after the adapter and the title and info views are assigned, because it uses
        // all of them.
        loadIntentData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PhotoViewerActivity.ToggleBarEvent event) {
        if (event != null) {
            // Hides the bar when it is visible, otherwise shows it. INVISIBLE keeps its layout
            // space, so pages do not shift.
            boolean hide = mAppBar.getVisibility() == View.VISIBLE;
            mAppBar.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
            Log.i("tag", "onEventMainThread " + (hide ? true : false));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The lock flag is saved only for a HackyViewPager. onCreate reads it back with false as
        // the default.
        if (isHackyPager()) {
            boolean isLocked = ((HackyViewPager) mViewPager).isLocked();
            outState.putBoolean("isLocked", isLocked);
        }
        super.onSaveInstanceState(outState);
    }

    private View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };


    class SamplePagerAdapter extends PagerAdapter {

        /**
         * Starts empty, so getCount is 0 until setUriList runs.
         */
        private List<String> mUriList = new ArrayList<String>();

        @Override
        public int getCount() {
            return mUriList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void setUriList(List<String> uriList) {
            // Keeps the caller's list reference and tells the pager to rebuild its pages.
            mUriList = uriList;
            notifyDataSetChanged();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            File file = new File(mUriList.get(position));
            try {
                BitmapFactory.Options options = decodeBounds(mUriList.get(position));
                // BitmapFactory leaves -1 when it cannot read the bounds. Such files are loaded at
                // a 500x500 fallback size.
                if (options.outWidth != -1 && options.outHeight != -1) {
                    RequestCreator request = ImageLoader.getInstance(getContext()).loadFile(file);
                    request.resize(options.outWidth, options.outHeight);
                    request.into(photoView);

                } else {
                    RequestCreator request = ImageLoader.getInstance(getContext()).loadFile(file);
                    request.resize(500, 500);
                    request.into(photoView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            photoView.setTag(Integer.valueOf(position));
            // Taps outside the image, or any tap when no photo tap listener is set, reach this
            // listener and toggle the app bar via the event.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    Log.i("tag", "onViewTap " + x);
                    PhotoViewerActivity.ToggleBarEvent event = new PhotoViewerActivity.ToggleBarEvent();
                    EventBus.getDefault().post(event);
                }
            });
            // The view itself is returned as the page key, which is why isViewFromObject compares
            // by identity and destroyItem can remove it directly.
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
