/*
 * Binds the dialog_avchat_boy_receive layout: it looks up twenty required children under a
 * RelativeLayout root and keeps them as final fields. The root is also stored a second time as
 * chatRoot, so two public names point to one view. Only the three-argument inflate is offered; it
 * inflates, may attach, and passes the tree to bind, which checks IDs in a fixed order and then
 * calls the private constructor. The order matters, because the root cast happens partway through
 * and can fail before later IDs are checked.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import com.rentavan.melo.widget.view.CustomRatingBar;
import com.common.other.player.SimpleVideoPlayView;
import com.common.other.view.MediumTextView;
import com.google.android.material.imageview.ShapeableImageView;

import view.util.ViewFinder;

/**
 * Reached only through the static factories; getRoot and chatRoot return the same RelativeLayout.
 */
public final class DialogAvchatBoyReceiveBinding implements ViewBinding {
    /**
     * The same object as chatRoot; this field backs the ViewBinding getRoot contract.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView acceptButton;

    @NonNull
    public final TextView acceptTipsText;

    @NonNull
    public final ShapeableImageView appfaceImage;

    @NonNull
    public final RelativeLayout appfaceLayout;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final TextView downtimeText;

    @NonNull
    public final TextView freeText;

    @NonNull
    public final ConstraintLayout inviteLayout;

    @NonNull
    public final CustomRatingBar popularityStarBar;

    @NonNull
    public final ImageView refuseButton;

    @NonNull
    public final TextView refuseTipsText;

    /**
     * Set from the root view itself in bind rather than found by ID, so it is always identical to
     * the value getRoot returns.
     */
    @NonNull
    public final RelativeLayout chatRoot;

    @NonNull
    public final FrameLayout chatBackgroundFrame;

    @NonNull
    public final ImageView popularityNumIcon;

    @NonNull
    public final LinearLayout popularityNumLayout;

    @NonNull
    public final MediumTextView popularityNumText;

    @NonNull
    public final LinearLayout priceLayout;

    @NonNull
    public final Space marginSpacer;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView videoTitleText;

    @NonNull
    public final SimpleVideoPlayView videoPlayView;

    /**
     * Takes the root and chatRoot as separate parameters, but bind passes the same reference to
     * both.
     */
    private DialogAvchatBoyReceiveBinding(@NonNull RelativeLayout root,
            @NonNull ImageView acceptButton, @NonNull TextView acceptTipsText,
            @NonNull ShapeableImageView appfaceImage, @NonNull RelativeLayout appfaceLayout,
            @NonNull ImageView backgroundImage, @NonNull TextView downtimeText,
            @NonNull TextView freeText, @NonNull ConstraintLayout inviteLayout,
            @NonNull CustomRatingBar popularityStarBar, @NonNull ImageView refuseButton,
            @NonNull TextView refuseTipsText, @NonNull RelativeLayout chatRoot,
            @NonNull FrameLayout chatBackgroundFrame, @NonNull ImageView popularityNumIcon,
            @NonNull LinearLayout popularityNumLayout, @NonNull MediumTextView popularityNumText,
            @NonNull LinearLayout priceLayout, @NonNull Space marginSpacer,
            @NonNull TextView priceText, @NonNull TextView videoTitleText,
            @NonNull SimpleVideoPlayView videoPlayView) {
        this.root = root;
        this.acceptButton = acceptButton;
        this.acceptTipsText = acceptTipsText;
        this.appfaceImage = appfaceImage;
        this.appfaceLayout = appfaceLayout;
        this.backgroundImage = backgroundImage;
        this.downtimeText = downtimeText;
        this.freeText = freeText;
        this.inviteLayout = inviteLayout;
        this.popularityStarBar = popularityStarBar;
        this.refuseButton = refuseButton;
        this.refuseTipsText = refuseTipsText;
        this.chatRoot = chatRoot;
        this.chatBackgroundFrame = chatBackgroundFrame;
        this.popularityNumIcon = popularityNumIcon;
        this.popularityNumLayout = popularityNumLayout;
        this.popularityNumText = popularityNumText;
        this.priceLayout = priceLayout;
        this.marginSpacer = marginSpacer;
        this.priceText = priceText;
        this.videoTitleText = videoTitleText;
        this.videoPlayView = videoPlayView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * No one-argument overload exists here, so callers that want a detached view pass a null
     * parent and false.
     */
    @NonNull
    public static DialogAvchatBoyReceiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplying the parent only affects the layout params; attaching happens below, which
        // keeps the returned view as the layout's own root.
        View root = inflater.inflate(R.layout.dialog_avchat_boy_receive, parent, false);
        // With attachToParent true, the parent must be non-null for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAvchatBoyReceiveBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Any failed lookup breaks to the throw after this block; the return at the end is reached
        // only when all twenty children are found.
        missingId: {
            // id is reassigned before each lookup so that at a break it names the view that was
            // just not found.
            id = R.id.avchat_invite_accept_btn;
            ImageView acceptButton = ViewFinder.findDescendantById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            id = R.id.avchat_invite_accept_tips;
            TextView acceptTipsText = ViewFinder.findDescendantById(rootView, id);
            if (acceptTipsText == null) {
                break missingId;
            }

            id = R.id.avchat_invite_appface;
            ShapeableImageView appfaceImage = ViewFinder.findDescendantById(rootView, id);
            if (appfaceImage == null) {
                break missingId;
            }

            id = R.id.avchat_invite_appface_layout;
            RelativeLayout appfaceLayout = ViewFinder.findDescendantById(rootView, id);
            if (appfaceLayout == null) {
                break missingId;
            }

            id = R.id.avchat_invite_bg;
            ImageView backgroundImage = ViewFinder.findDescendantById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.avchat_invite_downtime;
            TextView downtimeText = ViewFinder.findDescendantById(rootView, id);
            if (downtimeText == null) {
                break missingId;
            }

            id = R.id.avchat_invite_free;
            TextView freeText = ViewFinder.findDescendantById(rootView, id);
            if (freeText == null) {
                break missingId;
            }

            id = R.id.avchat_invite_layout;
            ConstraintLayout inviteLayout = ViewFinder.findDescendantById(rootView, id);
            if (inviteLayout == null) {
                break missingId;
            }

            id = R.id.avchat_invite_popularity_star;
            CustomRatingBar popularityStarBar = ViewFinder.findDescendantById(rootView, id);
            if (popularityStarBar == null) {
                break missingId;
            }

            id = R.id.avchat_invite_refuse_btn;
            ImageView refuseButton = ViewFinder.findDescendantById(rootView, id);
            if (refuseButton == null) {
                break missingId;
            }

            id = R.id.avchat_invite_refuse_tips;
            TextView refuseTipsText = ViewFinder.findDescendantById(rootView, id);
            if (refuseTipsText == null) {
                break missingId;
            }

            // The root needs no lookup, since the cast reuses rootView. Because this runs after
            // eleven lookups and before nine more, a non-RelativeLayout root throws
            // ClassCastException here and the later IDs are never checked.
            RelativeLayout chatRoot = (RelativeLayout) rootView;

            id = R.id.fl_chat_bg;
            FrameLayout chatBackgroundFrame = ViewFinder.findDescendantById(rootView, id);
            if (chatBackgroundFrame == null) {
                break missingId;
            }

            id = R.id.item_popularity_num_icon;
            ImageView popularityNumIcon = ViewFinder.findDescendantById(rootView, id);
            if (popularityNumIcon == null) {
                break missingId;
            }

            id = R.id.item_popularity_num_layout;
            LinearLayout popularityNumLayout = ViewFinder.findDescendantById(rootView, id);
            if (popularityNumLayout == null) {
                break missingId;
            }

            id = R.id.item_popularity_num_t;
            MediumTextView popularityNumText = ViewFinder.findDescendantById(rootView, id);
            if (popularityNumText == null) {
                break missingId;
            }

            id = R.id.ll_price;
            LinearLayout priceLayout = ViewFinder.findDescendantById(rootView, id);
            if (priceLayout == null) {
                break missingId;
            }

            // This Space holds no content; it is bound as required, so a layout without it still
            // fails bind.
            id = R.id.marginSpacer;
            Space marginSpacer = ViewFinder.findDescendantById(rootView, id);
            if (marginSpacer == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView priceText = ViewFinder.findDescendantById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.tv_video_title;
            TextView videoTitleText = ViewFinder.findDescendantById(rootView, id);
            if (videoTitleText == null) {
                break missingId;
            }

            id = R.id.videoview;
            SimpleVideoPlayView videoPlayView = ViewFinder.findDescendantById(rootView, id);
            if (videoPlayView == null) {
                break missingId;
            }

            // chatRoot is passed both as the root argument and as the chatRoot argument, which
            // makes the two fields the same object.
            return new DialogAvchatBoyReceiveBinding(chatRoot, acceptButton, acceptTipsText,
                    appfaceImage, appfaceLayout, backgroundImage, downtimeText, freeText,
                    inviteLayout, popularityStarBar, refuseButton, refuseTipsText, chatRoot,
                    chatBackgroundFrame, popularityNumIcon, popularityNumLayout, popularityNumText,
                    priceLayout, marginSpacer, priceText, videoTitleText, videoPlayView);
        }
        // Example: if ll_price is absent, the sixteen lookups before it succeed, the break leaves
        // id as R.id.ll_price, and the NullPointerException message names "<package>:id/ll_price".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
