/*
 * Gives typed access to the views of one background purchase option row: a title, the day count
 * and its unit, a coin icon with the price, and the chosen mark. inflate builds the row from
 * item_room_bg_sku_layout and passes it to bind. bind requires all six views and throws a
 * NullPointerException naming the first one it cannot find, in field order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Typed view references for R.layout.item_room_bg_sku_layout: one way to buy a background (days, unit, price) and its chosen mark. */
public final class ItemRoomBgSkuBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView dayNum;

    @NonNull
    public final TextView dayUnit;

    @NonNull
    public final ImageView ivCoin;

    @NonNull
    public final TextView price;

    @NonNull
    public final ImageView selectIcon;

    private ItemRoomBgSkuBinding(@NonNull RelativeLayout rootView, @NonNull TextView title, @NonNull TextView dayNum, @NonNull TextView dayUnit, @NonNull ImageView ivCoin, @NonNull TextView price, @NonNull ImageView selectIcon) {
        this.rootView = rootView;
        this.title = title;
        this.dayNum = dayNum;
        this.dayUnit = dayUnit;
        this.ivCoin = ivCoin;
        this.price = price;
        this.selectIcon = selectIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRoomBgSkuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. The row is attached below when asked, and a
        // null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.item_room_bg_sku_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRoomBgSkuBinding bind(@NonNull View rootView) {
        int id;
        // There are six required lookups in a row: title, day_num, day_unit, iv_coin, price,
        // select_icon. Each first records its id, so the code after the block can name the view
        // that stopped the chain.
        missingId: {
            id = R.id.title;
            TextView title = ViewFinder.findDescendantById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.day_num;
            TextView dayNum = ViewFinder.findDescendantById(rootView, id);
            if (dayNum == null) {
                break missingId;
            }
            id = R.id.day_unit;
            TextView dayUnit = ViewFinder.findDescendantById(rootView, id);
            if (dayUnit == null) {
                break missingId;
            }
            id = R.id.iv_coin;
            ImageView ivCoin = ViewFinder.findDescendantById(rootView, id);
            if (ivCoin == null) {
                break missingId;
            }
            id = R.id.price;
            TextView price = ViewFinder.findDescendantById(rootView, id);
            if (price == null) {
                break missingId;
            }
            id = R.id.select_icon;
            ImageView selectIcon = ViewFinder.findDescendantById(rootView, id);
            if (selectIcon == null) {
                break missingId;
            }
            // All six views were found. The root is cast to RelativeLayout, so a root of another
            // type throws ClassCastException instead of the missing-view error.
            return new ItemRoomBgSkuBinding((RelativeLayout) rootView, title, dayNum, dayUnit, ivCoin, price, selectIcon);
        }
        // This is reached only by a break, so id is the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
