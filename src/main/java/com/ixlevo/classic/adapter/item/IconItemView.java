/*
 * Draws one category tile and its overlay at a size taken from GlobalState.gridCellWidth when the
 * view is built, then shows the category name and an icon chosen by the adapter. Only the flag
 * image reacts to clicks, and it reports the bound category to HomeCateCallback.
 */
package com.ixlevo.classic.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevo.classic.R;
import com.ixlevo.classic.callback.HomeCateCallback;
import com.ixlevo.classic.domain.HomeCateDomain;
import com.ixlevo.classic.state.GlobalState;

public final class IconItemView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private HomeCateCallback listener;

    private HomeCateDomain category;

    private ImageView iconView;
    private TextView titleView;
    private ImageView actionView;

    public IconItemView(final Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // The tile layout is inflated without a parent and later added as this view's only child.
        View current = inflater.inflate(R.layout.list_item_image_grid, null);
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        current.setLayoutParams(params);

        //动态改变控件大小
        RelativeLayout coverLayout = (RelativeLayout) current.findViewById(R.id.item_action_1_cover);
        // The width is GlobalState.gridCellWidth and the height is gridCellWidth*320/328 in integer math.
        // For example, 328 gives 320 and 200 gives 195.
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(GlobalState.gridCellWidth, GlobalState.gridCellWidth * 320 / 328);
        // gridCellWidth is read only at construction, so it must be set before the view is made;
        // later changes do not resize existing tiles.
        coverLayout.setLayoutParams(coverParams);

        RelativeLayout flagLayout = (RelativeLayout) current.findViewById(R.id.item_action_1_flag_bg);
        // The flag background takes the same size as the cover, so both layers share one size.
        RelativeLayout.LayoutParams flagParams = new RelativeLayout.LayoutParams(GlobalState.gridCellWidth, GlobalState.gridCellWidth * 320 / 328);
        flagLayout.setLayoutParams(flagParams);

        titleView = (TextView) current.findViewById(R.id.item_action_1_title);
        actionView = (ImageView) current.findViewById(R.id.item_action_1_flag);
        iconView = (ImageView) current.findViewById(R.id.item_action_1_icon);
        addView(current);
    }

    public final void bind(HomeCateDomain category, HomeCateCallback listener, int resId) {
        this.category = category;
        this.listener = listener;
        // Only the flag image gets this listener; taps on the rest of the tile are not handled
        // here.
        actionView.setOnClickListener(this);
        titleView.setText(category.getName());
        // resId is a drawable resource id chosen by the caller.
        iconView.setImageResource(resId);
    }

    public final void onClick(final View view) {
        switch (view.getId()) {
            case R.id.item_action_1_flag:
                if (listener != null) {
                    // The category reported is the one from the latest bind.
                    listener.onCategoryClicked(category);
                }
                break;
            default:
                break;
        }
    }
}
