/*
 * Binds the noble card dialog by casting the root to FrameLayout and letting the private
 * constructor resolve seventeen child views through the find helper. Each lookup throws as soon as
 * its view is absent, so the constructor either fills every field or fails partway and no instance
 * is returned. Both inflate overloads end in bind, and getRoot returns the same FrameLayout that
 * bind cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.common.other.view.HeaderView;
import com.rentavan.melo.R;
import com.rentavan.melo.widget.view.GradientTextView;

import view.util.ViewFinder;

/** Typed view references for R.layout.dialog_noble_custom: the noble's card, its Save and Post buttons and the close button. */
public final class DialogNobleCustomBinding implements ViewBinding {
    /**
     * Set from the view bind cast to FrameLayout; getRoot returns it unchanged.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final LinearLayout linSave;

    @NonNull
    public final LinearLayout linPost;

    @NonNull
    public final LinearLayout layoutCard;

    @NonNull
    public final LinearLayout layoutCenter;

    @NonNull
    public final LinearLayout layoutTips;

    @NonNull
    public final LinearLayout layoutAuth;

    @NonNull
    public final ImageView ivNobleIcon;

    @NonNull
    public final TextView tvPersonalAuth;

    @NonNull
    public final LottieAnimationView lottieGlory;

    @NonNull
    public final GradientTextView tvNickname;

    @NonNull
    public final ImageView userAppface;

    @NonNull
    public final HeaderView headerView;

    @NonNull
    public final ImageView ivArea;

    @NonNull
    public final ImageView ivNobleBadge;

    @NonNull
    public final TextView tvUid;

    @NonNull
    public final TextView tvContent;

    /**
     * Lookups run in field order, so when several ids are absent only the first in that order,
     * starting with btn_close, is named in the exception.
     */
    private DialogNobleCustomBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        btnClose = find(rootView, R.id.btn_close);
        linSave = find(rootView, R.id.lin_save);
        linPost = find(rootView, R.id.lin_post);
        layoutCard = find(rootView, R.id.layout_card);
        layoutCenter = find(rootView, R.id.layout_center);
        layoutTips = find(rootView, R.id.layout_tips);
        layoutAuth = find(rootView, R.id.layout_auth);
        ivNobleIcon = find(rootView, R.id.iv_noble_icon);
        tvPersonalAuth = find(rootView, R.id.tv_personal_auth);
        lottieGlory = find(rootView, R.id.lottie_glory);
        tvNickname = find(rootView, R.id.tv_nickname);
        userAppface = find(rootView, R.id.user_appface);
        headerView = find(rootView, R.id.header_view);
        ivArea = find(rootView, R.id.iv_area);
        ivNobleBadge = find(rootView, R.id.iv_noble_badge);
        tvUid = find(rootView, R.id.tv_uid);
        tvContent = find(rootView, R.id.tv_content);
    }

    /**
     * T is inferred from the field being assigned, so a view found under the right id but of
     * another class fails with ClassCastException at that assignment in the constructor, not
     * inside this method.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewFinder.findDescendantById(rootView, id);
        // A null from ViewFinder.findDescendantById counts as absent; the message carries the name
        // from getResourceName, e.g. ending in id/lin_post when that id is not found.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNobleCustomBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNobleCustomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching happens below, and attachToParent true
        // with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.dialog_noble_custom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNobleCustomBinding bind(@NonNull View rootView) {
        // The cast runs before any child lookup, so a root that is not a FrameLayout fails with
        // ClassCastException even when every child exists.
        return new DialogNobleCustomBinding((FrameLayout) rootView);
    }
}
