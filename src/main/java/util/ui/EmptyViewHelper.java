/*
 * Adds a hidden, centered placeholder view beside a ListView and registers it as the list's empty
 * view, so the list shows or hides it depending on its adapter's content. Both attach methods run
 * the same steps with a different layout resource and view class, and attachEmptyById only
 * resolves a string resource first.
 */
package util.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import base.android.view.CommonEmptyView;
import base.android.view.EmptyView;

import com.jaldatra.toolkits.feature_clean.R;

public class EmptyViewHelper {

	public static void attachCommonEmpty(Context context, ListView listView, String text) {
		ViewGroup mparent = (ViewGroup) listView.getParent();
		CommonEmptyView emptyView = (CommonEmptyView) LayoutInflater.from(context).inflate(R.layout.common_empty_layout, null);
		emptyView.setLayoutParams(listView.getLayoutParams());
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);
		emptyView.setContent(text);
		// The list must already have a ViewGroup parent. Inserting at the list's index places the
		// placeholder just before the list, with the same layout params.
		mparent.addView(emptyView, mparent.indexOfChild(listView));
		listView.setEmptyView(emptyView);
	}

	public static void attachEmptyById(Context context, ListView listView, int textId) {
		attachEmpty(context, listView, context.getString(textId));
	}

	public static void attachEmpty(Context context, ListView listView, String text) {
		ViewGroup mparent = (ViewGroup) listView.getParent();
		EmptyView emptyView = (EmptyView) LayoutInflater.from(context).inflate(R.layout.empty_layout, null);
		emptyView.setLayoutParams(listView.getLayoutParams());
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);
		emptyView.setContent(text);
		mparent.addView(emptyView, mparent.indexOfChild(listView));
		listView.setEmptyView(emptyView);
	}
}
