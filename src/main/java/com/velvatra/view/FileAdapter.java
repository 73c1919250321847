/*
 * Switches a screen header between a title-and-content state and a search state, animating the
 * change both ways. The constructor stores the views, loads the six animations once and styles the
 * search field. animateOpen, animateClose and hide then reuse those shared Animation objects and
 * replace their listeners on every call. Whether search is open lives only in the AioSearchView
 * flag, which animateOpen sets when its slide-in ends and hideSearchView clears, and the other
 * methods read that flag to decide what to do.
 */
package com.velvatra.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import core.theme.res.ThemeResources;

import com.jaldatra.toolkits.feature_clean.R;

import java.lang.reflect.Field;

public class FileAdapter {
    private View contentView;
    private View iconView;
    private TextView titleView;
    /**
     * Each animation is loaded once and reused, so setting a listener on it replaces the one left
     * by an earlier call.
     */
    private Animation rightSlideIn,rightSlideOut,backOpenRotate;
    private Animation leftSlideIn,leftSlideOut,backCloseRotate;
    private AioSearchView searchView;

    public FileAdapter(Context context, AioSearchView search,
                       TextView label, View hiddenView, View tipsView,SearchView.OnQueryTextListener onQueryTextListener){
        searchView = search;
        titleView = label;
        iconView = tipsView;
        contentView = hiddenView;

        // Passing null leaves the search view's query listener untouched.
        if (onQueryTextListener!=null)
            search.setOnQueryTextListener(onQueryTextListener);

        leftSlideIn = AnimationUtils.loadAnimation(context, R.anim.anim_left_slide_in);
        rightSlideIn = AnimationUtils.loadAnimation(context, R.anim.anim_right_slide_in);
        leftSlideOut = AnimationUtils.loadAnimation(context, R.anim.anim_left_slide_out);
        rightSlideOut = AnimationUtils.loadAnimation(context, R.anim.anim_right_slide_out);
        backOpenRotate = AnimationUtils.loadAnimation(context,R.anim.anim_back_open_rotate);
        backCloseRotate = AnimationUtils.loadAnimation(context,R.anim.anim_back_close_rotate);



        // The inner text field is looked up by id and colored from ThemeResources, so typed text
        // and hint follow the current theme.
        AutoCompleteTextView searchText = (SearchView.SearchAutoComplete) search.findViewById(R.id.search_src_text);
        searchText.setTextColor(ThemeResources.getInstance().getColor(R.color.common_search_edit_text));
        searchText.setHintTextColor(ThemeResources.getInstance().getColor(R.color.white_61));

        // Swap the search field's cursor drawable through reflection
        try {
            AutoCompleteTextView mSearchSrcTextView = search.findViewById(R.id.search_src_text);
            // mCursorDrawableRes is a private TextView field; if the lookup or write throws, the
            // trace is printed and the cursor stays as it was.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mSearchSrcTextView, R.drawable.common_color_cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the open flag, collapses and unfocuses the search view, then removes it from layout.
     */
    private void hideSearchView(){
        searchView.setIsOpen(false);
        searchView.onActionViewCollapsed();
        searchView.clearFocus();
        searchView.setVisibility(View.GONE);
    }

    /**
     * Closes search at once with no animation and restores title and content; it does nothing when
     * the view is absent or already closed.
     */
    public void hide(){
        if (searchView == null) return;
        if (searchView.isOpen()){
            titleView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            hideSearchView();
        }
    }

    /**
     * The title becomes visible as its slide-in starts, but content returns only when that slide
     * ends. The search view slides out to the right and is hidden only when that animation ends,
     * so isSearchOpen stays true until then.
     */
    public void animateClose(){
        if (searchView == null) return;
        if (searchView.isOpen()){
            iconView.startAnimation(backCloseRotate);
            leftSlideIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    titleView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            titleView.startAnimation(leftSlideIn);
            rightSlideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideSearchView();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            searchView.startAnimation(rightSlideOut);
        }
    }

    public boolean isSearchOpen(){
        if (searchView == null) return false;
        return searchView.isOpen();
    }

    /**
     * There is no open-flag check here. The flag turns true only after the slide-in finishes, so
     * an animateClose call before then does nothing.
     */
    public void animateOpen(){
        if (searchView == null) return;
        rightSlideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                searchView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                searchView.onActionViewExpanded();
                searchView.setIsOpen(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        searchView.startAnimation(rightSlideIn);

        leftSlideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                titleView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The title slide-out and icon rotation start 150 ms after the search slide-in. Title and
        // content become GONE when that slide-out ends.
        titleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleView.startAnimation(leftSlideOut);
                iconView.startAnimation(backOpenRotate);
            }
        },150);
    }
}
