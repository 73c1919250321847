// Stand-in for the quick-action popup library (londatiga QuickAction style; not on Maven Central): a small popup
// list under an anchor view; a tap reports (popup, position, action id) and closes it.
package popup.action.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionPopup {
    public interface ActionPopupListener {
        void onItemClick(ActionPopup source, int pos, int actionId);
    }

    private final Context context;
    private final LinearLayout list;
    private final PopupWindow window;
    private final List<ActionItem> items = new ArrayList<>();
    private ActionPopupListener listener;

    /** orientation 1 = vertical list, otherwise horizontal. */
    public ActionPopup(Context context, int orientation) {
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        list.setBackgroundColor(Color.WHITE);
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public void setOnActionListener(ActionPopupListener listener) {
        this.listener = listener;
    }

    /** Adds an entry; with dismissOnClick a tap on it also closes the popup. */
    public void addAction(final ActionItem item, final boolean dismissOnClick) {
        final int pos = items.size();
        items.add(item);
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(Color.DKGRAY);
        tv.setText(item.title);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, item.icon, null);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(ActionPopup.this, pos, item.actionId);
                }
                if (dismissOnClick) {
                    dismiss();
                }
            }
        });
        list.addView(tv);
    }

    public ActionItem getAction(int pos) {
        return items.get(pos);
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
