/** Stand-in for BottomNavigationViewEx (not served here): material's BottomNavigationView with position-based selection and per-item icon tweaks. */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarItemView;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Off: every label is always shown. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LABEL_VISIBILITY_SELECTED : LABEL_VISIBILITY_LABELED);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** Off: the selected label keeps the size of the others. */
    public void enableAnimation(boolean enable) {
        if (enable) {
            return;
        }
        for (int i = 0; i < getMenu().size(); i++) {
            NavigationBarItemView item = getItemView(i);
            TextView small = item.findViewById(R.id.navigation_bar_item_small_label_view);
            TextView large = item.findViewById(R.id.navigation_bar_item_large_label_view);
            large.setTextSize(TypedValue.COMPLEX_UNIT_PX, small.getTextSize());
        }
    }

    public int getCurrentItem() {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == getSelectedItemId()) {
                return i;
            }
        }
        return -1;
    }

    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    /** Sizes in dp. */
    public void setIconSizeAt(int index, float width, float height) {
        ImageView icon = getIconAt(index);
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.width = dp2px(getContext(), width);
        params.height = dp2px(getContext(), height);
        icon.setLayoutParams(params);
    }

    public void setIconTintList(int index, ColorStateList tint) {
        getItemView(index).setIconTintList(tint);
    }

    /** Material resets the icon's top margin on every selection, so the change goes on as an offset. */
    public void setIconMarginTop(int index, int marginTop) {
        ImageView icon = getIconAt(index);
        icon.setTranslationY(marginTop - ((MarginLayoutParams) icon.getLayoutParams()).topMargin);
    }

    private NavigationBarItemView getItemView(int index) {
        return (NavigationBarItemView) ((ViewGroup) getMenuView()).getChildAt(index);
    }

    private ImageView getIconAt(int index) {
        return getItemView(index).findViewById(R.id.navigation_bar_item_icon_view);
    }
}
