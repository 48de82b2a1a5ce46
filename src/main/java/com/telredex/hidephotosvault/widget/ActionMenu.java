/*
 * Builds a popup of text rows, one per AppInfo with its name and icon, and shows it as a drop-down
 * from an anchor view. A tapped row sends the menu, its position in the order rows were added and
 * the item's id to the selection listener if one is set, then dismisses the popup either way.
 * Dismissal is relayed to a dismiss listener if one was set.
 */
package com.telredex.hidephotosvault.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telredex.hidephotosvault.c.AppInfo;
import com.telredex.hidephotosvault.d.BasePopup;

/**
 * Popup menu of AppInfo rows shown at an anchor view; a tapped row reports its position and id,
 * then the popup closes.
 */
public class ActionMenu extends BasePopup {

    private LinearLayout rows;
    private OnMenuItemSelectedListener itemListener;

    public ActionMenu(Context context, int orientation) {
        super(context);
        rows = new LinearLayout(context);
        rows.setOrientation(orientation);
        rows.setBackgroundColor(Color.WHITE);
        setContentView(rows);
    }

    public void addActionItem(final AppInfo item) {
        // Read before the row is added, so it equals this row's index: the third item added gets
        // 2.
        final int position = rows.getChildCount();
        TextView row = new TextView(context);
        row.setText(item.getName());
        row.setTextColor(Color.BLACK);
        row.setTextSize(16);
        row.setPadding(40, 24, 40, 24);
        row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemSelected(ActionMenu.this, position, item.getId());
                }
                dismiss();
            }
        });
        rows.addView(row);
    }

    public void show(View anchor) {
        configurePopup();
        popupWindow.showAsDropDown(anchor);
    }

    public void setOnActionItemClickListener(OnMenuItemSelectedListener listener) {
        itemListener = listener;
    }

    /**
     * The given listener is wrapped in a PopupWindow listener and called without a null check, so
     * it must not be null.
     */
    public void setOnDismissListener(final OnMenuDismissListener listener) {
        super.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }

    public interface OnMenuItemSelectedListener {
        void onItemSelected(ActionMenu menu, int position, int id);
    }

    public interface OnMenuDismissListener {
        void onDismiss();
    }

}
