/*
 * Sets up a themed floating action menu with two buttons and a mask view, then slides the menu
 * vertically to hide or show it. After the first layout pass, the constructor records the menu's
 * laid-out Y, the root's height and whether the root is visible. hideMenu and showMenu animate to
 * those stored values and flip shown, so a repeated call does nothing. Callers attach their
 * handlers through setClickListeners.
 */
package i.startupmanager;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import base.android.view.AioIconProvider.AioIcon;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.jaldatra.toolkits.feature_clean.R;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import ui.icon.IconDrawable;
import core.theme.res.ThemeResources;
import core.util.LogUtils;

public class FabController {
	FloatingActionsMenu actionsMenu;
	View maskView;
	Context context;
	View rootView;
	FloatingActionButton userFab;
	FloatingActionButton systemFab;

	/**
	 * rootView must contain mask_view, multiple_actions_down, fab_btn_user and fab_btn_system;
	 * findViewById returns null for a missing one, and the next call on it throws.
	 */
	FabController(View rootView) {
		this.rootView = rootView;
		context = rootView.getContext();
		maskView = rootView.findViewById(R.id.mask_view);
		// The mask starts hidden, and nothing in this class makes it visible again.
		maskView.setVisibility(View.GONE);

		int normal = ThemeResources.getInstance().getColor(R.color.light_ff4a5fe4_dark_ff6573ba);
		int pressed = ThemeResources.getInstance().getColor(R.color.light_ff3b4cb6_dark_ff3c456f);
		actionsMenu = (FloatingActionsMenu) rootView
				.findViewById(R.id.multiple_actions_down);
		actionsMenu.setAddButtonColorNormal(normal);
		actionsMenu.setAddButtonColorPressed(pressed);

		userFab = (FloatingActionButton) rootView
				.findViewById(R.id.fab_btn_user);
		userFab.setColorNormal(ThemeResources.getInstance().getColor(R.color.light_ff96a7fa_dark_ff6573ba));
		userFab.setColorPressed(ThemeResources.getInstance().getColor(R.color.light_ff8695e0_dark_ff3c456f));
		{
			// Both button icons are white glyphs drawn at 96 px with no extra scaling.
			IconDrawable icon = new IconDrawable(getContext());
			icon.icon(AioIcon.AIO_ICON_STARTUP_USER_APP);
			icon.colorRes(R.color.white);
			icon.iconScale(1.0f);
			icon.sizePx(96);
			userFab.setIconDrawable(icon);
		}

		systemFab = (FloatingActionButton) rootView
				.findViewById(R.id.fab_btn_system);
		systemFab.setColorNormal(ThemeResources.getInstance().getColor(R.color.light_ff96a7fa_dark_ff6573ba));
		systemFab.setColorPressed(ThemeResources.getInstance().getColor(R.color.light_ff8695e0_dark_ff3c456f));
		{
			IconDrawable icon = new IconDrawable(getContext());
			icon.icon(AioIcon.AIO_ICON_SYSTEM_APP_UNINSTALL);
			icon.colorRes(R.color.white);
			icon.iconScale(1.0f);
			icon.sizePx(96);
			systemFab.setIconDrawable(icon);
		}
		// Positions are read only after layout, since getY and getHeight report 0 before the view
		// is measured and placed.
		whenLaidOut(rootView, new Runnable() {
			@Override
			public void run() {
				expandedY = ViewHelper.getY(actionsMenu);
				hiddenY = rootView.getHeight();
				shown = (rootView.getVisibility() == View.VISIBLE);
			}
		});
	}

	/**
	 * Set by the layout callback; until it runs these keep 0, 0 and false, so an early showMenu
	 * animates the menu to y 0.
	 */
	private float expandedY;
	private float hiddenY;
	private boolean shown;

	/**
	 * Runs the runnable once, on the first global layout of view. The listener removes itself
	 * before running it, so later layouts don't overwrite the stored positions; below API 16 the
	 * older removal method name is used.
	 */
	public static void whenLaidOut(final View view, final Runnable runnable) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (Build.VERSION.SDK_INT < 16) {
							view.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						} else {
							view.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}
						runnable.run();
					}
				});
	}

	public void hideMenu() {
		LogUtils.log(FabController.class.getSimpleName(),
				"FAB::animatorHide " + hiddenY + " ----------------------------------------------------- ");
		// hiddenY is the root's height, so the menu's top moves to the root's bottom edge and out
		// of view.
		if (shown) {
			ObjectAnimator animatorBuilder;
			animatorBuilder = ObjectAnimator.ofFloat(actionsMenu, "y", hiddenY);
			animatorBuilder.setDuration(800L);
			animatorBuilder.setInterpolator(new DecelerateInterpolator());
			animatorBuilder.start();
			shown = false;
		}
	}

	public void showMenu() {
		LogUtils.log(FabController.class.getSimpleName(),
				"FAB::animatorShow " + expandedY + " ++++++++++++++++++++++++++++++++++++++++++++++++++++++ ");
		// Returns the menu to the Y captured after the first layout, decelerating over 800 ms like
		// hideMenu.
		if (!shown) {
			ObjectAnimator animatorBuilder;
			animatorBuilder = ObjectAnimator.ofFloat(actionsMenu, "y", expandedY);
			animatorBuilder.setDuration(800L);
			animatorBuilder.setInterpolator(new DecelerateInterpolator());
			animatorBuilder.start();
			shown = true;
		}
	}

	Context getContext() {
		return context;
	}

	/**
	 * One click listener is shared by the mask and both buttons, so it has to tell them apart by
	 * the view it receives. The update listener gets the menu's expand and collapse events.
	 */
	void setClickListeners(View.OnClickListener clickListener,
			FloatingActionsMenu.OnFloatingActionsMenuUpdateListener updateListener) {
		actionsMenu.setOnFloatingActionsMenuUpdateListener(updateListener);
		maskView.setOnClickListener(clickListener);
		userFab.setOnClickListener(clickListener);
		systemFab.setOnClickListener(clickListener);
	}

}
