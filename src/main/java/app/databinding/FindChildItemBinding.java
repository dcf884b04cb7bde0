/*
 * Binds one row view, whose root is a RelativeLayout, to ten child views: face, online mark, a
 * GradientTextView name, country, sex, age text, star, real-person mark, VIP mark and call icon.
 * There is no inflate method. The row view must be inflated elsewhere and passed to bind, which
 * casts it and lets the constructor look up each child once.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import com.rentavan.melo.widget.view.GradientTextView;

import view.util.ViewFinder;

/** Holds typed references to the views of layout_item_find_child (a recommended user's row of the find tab). */
public final class FindChildItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final ImageView ivFace;
    @NonNull
    public final ImageView ivOnline;
    @NonNull
    public final GradientTextView tvNikeName;
    @NonNull
    public final ImageView ivCountry;
    @NonNull
    public final ImageView ivSex;
    @NonNull
    public final TextView tvAge;
    @NonNull
    public final ImageView ivStar;
    @NonNull
    public final ImageView ivRealPerson;
    @NonNull
    public final ImageView ivVip;
    @NonNull
    public final ImageView ivCall;

    /**
     * Lookups run once here, in field order. Unlike the other bindings, each result is stored as
     * returned, with no null check and no exception thrown.
     */
    private FindChildItemBinding(@NonNull RelativeLayout root) {
        this.root = root;
        ivFace = ViewFinder.findDescendantById(root, R.id.iv_face);
        ivOnline = ViewFinder.findDescendantById(root, R.id.iv_online);
        tvNikeName = ViewFinder.findDescendantById(root, R.id.tv_nike_name);
        ivCountry = ViewFinder.findDescendantById(root, R.id.iv_country);
        ivSex = ViewFinder.findDescendantById(root, R.id.iv_sex);
        tvAge = ViewFinder.findDescendantById(root, R.id.tv_age);
        ivStar = ViewFinder.findDescendantById(root, R.id.iv_star);
        ivRealPerson = ViewFinder.findDescendantById(root, R.id.iv_real_person);
        ivVip = ViewFinder.findDescendantById(root, R.id.iv_vip);
        ivCall = ViewFinder.findDescendantById(root, R.id.iv_call);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * The cast fails with ClassCastException when the view is not a RelativeLayout.
     */
    @NonNull
    public static FindChildItemBinding bind(@NonNull View view) {
        return new FindChildItemBinding((RelativeLayout) view);
    }
}
