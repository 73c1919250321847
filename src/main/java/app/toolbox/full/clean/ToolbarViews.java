/*
 * Static helpers that change the two buttons of a shared toolbar layout: their click listeners,
 * visibility, enabled state, label text and colour, and background selector. Each target is found
 * by view id, either inside the container found under R.id.toolbar_ll or directly on an Activity
 * or BaseFragment. The methods that take a View do the work, and the Activity and fragment
 * variants look up toolbar_ll and delegate to them. Those methods catch any exception and only log
 * it, so a missing toolbar leaves the UI unchanged. The Object-owner methods instead have no
 * try/catch and act only when the owner is an Activity or BaseFragment.
 */
package app.toolbox.full.clean;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.util.ui.fragment.BaseFragment;
import com.jaldatra.toolkits.feature_clean.R;
import core.util.LogUtils;
import core.theme.res.ThemeResources;

public class ToolbarViews {
    /**
     * Log tag passed to every LogUtils.error call in this class.
     */
    private static final String TAG = "j";

    /**
     * Gives both buttons the same listener, so the listener must tell them apart, for example by
     * View.getId(). If the activity has no toolbar_ll view, bindButtonClicks receives null, throws
     * inside its own try and logs.
     */
    public static void bindToolbarClick(Activity owner, View.OnClickListener clickListener) {
        try {
            bindButtonClicks(owner.findViewById(R.id.toolbar_ll), clickListener);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * Each button is optional: a layout that lacks one id still gets the listener on the other.
     * The casts require LinearLayout views; a ClassCastException on the first button is logged and
     * also leaves the second unbound.
     */
    public static void bindButtonClicks(View toolbar, View.OnClickListener clickListener) {
        try {
            LinearLayout firstButton = (LinearLayout)toolbar.findViewById(R.id.toolbar_button_ll);
            if (firstButton != null) {
                firstButton.setOnClickListener(clickListener);
            }
            LinearLayout secondButton = (LinearLayout)toolbar.findViewById(R.id.toolbar_button2_ll);
            if (secondButton != null) {
                secondButton.setOnClickListener(clickListener);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    public static void setToolbarButton2Visible(Activity owner, boolean visible) {
        try {
            setButton2Visible(owner.findViewById(R.id.toolbar_ll), visible);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button gives up its space in the toolbar layout.
     */
    public static void setButton2Visible(View toolbar, boolean visible) {
        try {
            LinearLayout secondButton = (LinearLayout)toolbar.findViewById(R.id.toolbar_button2_ll);
            if (secondButton != null) {
                secondButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    public static void setToolbarButton2VisibleOnFragment(BaseFragment fragment, boolean visible) {
        try {
            setButton2Visible(fragment.findViewById(R.id.toolbar_ll), visible);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * setEnabled on the container does not propagate to its child TextView, so the label's look is
     * set separately, for example with setButton2TextColor.
     */
    public static void setButton2Enabled(View toolbar, boolean enabled) {
        try {
            LinearLayout secondButton = (LinearLayout)toolbar.findViewById(R.id.toolbar_button2_ll);
            if (secondButton != null) {
                secondButton.setEnabled(enabled);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    public static void setButton2Text(View toolbar, String text) {
        try {
            TextView secondButtonText = (TextView)toolbar.findViewById(R.id.toolbar_button2_tv);
            if (secondButtonText != null) {
                secondButtonText.setText(text);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    public static void setButton2TextOnFragment(BaseFragment fragment, String text) {
        try {
            setButton2Text(fragment.findViewById(R.id.toolbar_ll), text);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * Looks the button up directly on the owner rather than inside toolbar_ll. Any other owner
     * type, or null, leaves secondButton null, and nothing changes.
     */
    public static void setButton2WhiteBackground(Object owner) {
        LinearLayout secondButton = null;
        if (owner instanceof Activity) {
            secondButton = (LinearLayout)((Activity)owner).findViewById(R.id.toolbar_button2_ll);
        } else if (owner instanceof BaseFragment) {
            secondButton = (LinearLayout)((BaseFragment)owner).findViewById(R.id.toolbar_button2_ll);
        }
        if (secondButton != null) {
            secondButton.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(R.drawable.v6_toolbar_btn_white_selector));
        }
    }

    /**
     * Same owner rules as setButton2WhiteBackground; only the selector drawable differs.
     */
    public static void setButton2BlueBackground(Object owner) {
        LinearLayout secondButton = null;
        if (owner instanceof Activity) {
            secondButton = (LinearLayout)((Activity)owner).findViewById(R.id.toolbar_button2_ll);
        } else if (owner instanceof BaseFragment) {
            secondButton = (LinearLayout)((BaseFragment)owner).findViewById(R.id.toolbar_button2_ll);
        }
        if (secondButton != null) {
            secondButton.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(R.drawable.v6_toolbar_btn_blue_selector));
        }
    }

    /**
     * color is an ARGB value, not a resource id; for a resource id, resolve it first as
     * setButton1TextColorRes does through resolveColor.
     */
    public static void setButton2TextColor(Object owner, int color) {
        TextView secondButtonText = null;
        if (owner instanceof Activity) {
            secondButtonText = (TextView)((Activity)owner).findViewById(R.id.toolbar_button2_tv);
        } else if (owner instanceof BaseFragment) {
            secondButtonText = (TextView)((BaseFragment)owner).findViewById(R.id.toolbar_button2_tv);
        }
        if (secondButtonText != null) {
            secondButtonText.setTextColor(color);
        }
    }

    /**
     * Turns a colour resource id into the ARGB int that setTextColor needs, using the
     * ThemeResources singleton.
     */
    private static int resolveColor(int colorRes) {
        return ThemeResources.getInstance().getColor(colorRes);
    }

    /**
     * Applies to the first button what setButton2WhiteBackground applies to the second, with the
     * same owner rules.
     */
    public static void setButtonWhiteBackground(Object owner) {
        LinearLayout firstButton = null;
        if (owner instanceof Activity) {
            firstButton = (LinearLayout)((Activity)owner).findViewById(R.id.toolbar_button_ll);
        } else if (owner instanceof BaseFragment) {
            firstButton = (LinearLayout)((BaseFragment)owner).findViewById(R.id.toolbar_button_ll);
        }
        if (firstButton != null) {
            firstButton.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(R.drawable.v6_toolbar_btn_white_selector));
        }
    }

    public static void setButtonBlueBackground(Object owner) {
        LinearLayout firstButton = null;
        if (owner instanceof Activity) {
            firstButton = (LinearLayout)((Activity)owner).findViewById(R.id.toolbar_button_ll);
        } else if (owner instanceof BaseFragment) {
            firstButton = (LinearLayout)((BaseFragment)owner).findViewById(R.id.toolbar_button_ll);
        }
        if (firstButton != null) {
            firstButton.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(R.drawable.v6_toolbar_btn_blue_selector));
        }
    }

    /**
     * Sets the first button's label by finding toolbar_ll in the activity and delegating to
     * setButton1Text.
     */
    public static void setToolbarText(Activity owner, String text) {
        try {
            setButton1Text(owner.findViewById(R.id.toolbar_ll), text);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    public static void setButton1Text(View toolbar, String text) {
        try {
            TextView firstButtonText = (TextView)toolbar.findViewById(R.id.toolbar_button_tv);
            if (firstButtonText != null) {
                firstButtonText.setText(text);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    public static void setButton1TextOnFragment(BaseFragment fragment, String text) {
        try {
            setButton1Text(fragment.findViewById(R.id.toolbar_ll), text);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    public static void setButton1TextColor(Object owner, int color) {
        TextView firstButtonText = null;
        if (owner instanceof Activity) {
            firstButtonText = (TextView)((Activity)owner).findViewById(R.id.toolbar_button_tv);
        } else if (owner instanceof BaseFragment) {
            firstButtonText = (TextView)((BaseFragment)owner).findViewById(R.id.toolbar_button_tv);
        }
        if (firstButtonText != null) {
            firstButtonText.setTextColor(color);
        }
    }

    /**
     * Resolves colorRes before calling setButton1TextColor; a resource that resolves to 0xFF0000FF
     * gives an opaque blue label.
     */
    public static void setButton1TextColorRes(Object owner, int colorRes) {
        setButton1TextColor(owner, resolveColor(colorRes));
    }

    public static void setButton1Visible(View toolbar, boolean visible) {
        try {
            LinearLayout firstButton = (LinearLayout)toolbar.findViewById(R.id.toolbar_button_ll);
            if (firstButton != null) {
                firstButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    public static void setButton1VisibleOnFragment(BaseFragment fragment, boolean visible) {
        try {
            setButton1Visible(fragment.findViewById(R.id.toolbar_ll), visible);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * Accepts null and changes whatever view it is given, not only toolbar buttons.
     */
    public static void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows or hides the whole toolbar_ll container of a fragment; a null fragment or a missing
     * container changes nothing.
     */
    public static void setViewVisibleOnFragment(BaseFragment fragment, boolean visible) {
        if (fragment != null) {
            setViewVisible(fragment.findViewById(R.id.toolbar_ll), visible);
        }
    }

    public static void noOpActivityVisibility(Activity owner, boolean visible) {
    }

    public static void noOpFragmentVisibility(BaseFragment fragment, boolean visible) {
    }

    public static void noOpFragmentVisibilityAlt(BaseFragment fragment, boolean visible) {
    }
}
