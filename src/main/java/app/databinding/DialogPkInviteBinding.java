/*
 * Gives the PK invite dialog code direct fields for six required views inside
 * R.layout.dialog_pk_invite, whose root is a LinearLayout. inflate produces the tree and hands its
 * root to bind. Bind searches for three ImageViews and three TextViews in declaration order. Only
 * if all are found does it call the private constructor, which copies them into final fields. The
 * first absent view ends bind with a NullPointerException naming its resource, so a returned
 * binding always has all six fields set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Typed view references for R.layout.dialog_pk_invite: the two hosts' faces, the inviter's flag and level, and the refuse and agree buttons. */
public final class DialogPkInviteBinding implements ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot, typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView dialogPkInviteAvatarMe;

    @NonNull
    public final ImageView dialogPkInviteAvatarOther;

    @NonNull
    public final ImageView dialogPkInviteArea;

    @NonNull
    public final TextView dialogPkInviteSexLevel;

    @NonNull
    public final TextView dialogPkInviteRefuse;

    @NonNull
    public final TextView dialogPkInviteAgree;

    /**
     * Parameter order matches both the field order and the lookup order in bind; keep the three in
     * step when adding a view.
     */
    private DialogPkInviteBinding(@NonNull LinearLayout rootView, @NonNull ImageView dialogPkInviteAvatarMe, @NonNull ImageView dialogPkInviteAvatarOther, @NonNull ImageView dialogPkInviteArea, @NonNull TextView dialogPkInviteSexLevel, @NonNull TextView dialogPkInviteRefuse, @NonNull TextView dialogPkInviteAgree) {
        this.rootView = rootView;
        this.dialogPkInviteAvatarMe = dialogPkInviteAvatarMe;
        this.dialogPkInviteAvatarOther = dialogPkInviteAvatarOther;
        this.dialogPkInviteArea = dialogPkInviteArea;
        this.dialogPkInviteSexLevel = dialogPkInviteSexLevel;
        this.dialogPkInviteRefuse = dialogPkInviteRefuse;
        this.dialogPkInviteAgree = dialogPkInviteAgree;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflating with a null parent and no attach, so the root gets no parent-generated
     * layout params.
     */
    @NonNull
    public static DialogPkInviteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout params during inflation but is added to only when attachToParent
     * is true, which then needs a non-null parent.
     */
    @NonNull
    public static DialogPkInviteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_pk_invite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPkInviteBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id at the failing lookup. For example, a missing agree view leaves id
        // equal to R.id.dialog_pk_invite_agree after the five earlier lookups succeeded.
        missingId: {
            id = R.id.dialog_pk_invite_avatar_me;
            ImageView dialogPkInviteAvatarMe = ViewFinder.findDescendantById(rootView, id);
            if (dialogPkInviteAvatarMe == null) {
                break missingId;
            }
            id = R.id.dialog_pk_invite_avatar_other;
            ImageView dialogPkInviteAvatarOther = ViewFinder.findDescendantById(rootView, id);
            if (dialogPkInviteAvatarOther == null) {
                break missingId;
            }
            id = R.id.dialog_pk_invite_area;
            ImageView dialogPkInviteArea = ViewFinder.findDescendantById(rootView, id);
            if (dialogPkInviteArea == null) {
                break missingId;
            }
            id = R.id.dialog_pk_invite_sex_level;
            TextView dialogPkInviteSexLevel = ViewFinder.findDescendantById(rootView, id);
            if (dialogPkInviteSexLevel == null) {
                break missingId;
            }
            id = R.id.dialog_pk_invite_refuse;
            TextView dialogPkInviteRefuse = ViewFinder.findDescendantById(rootView, id);
            if (dialogPkInviteRefuse == null) {
                break missingId;
            }
            id = R.id.dialog_pk_invite_agree;
            TextView dialogPkInviteAgree = ViewFinder.findDescendantById(rootView, id);
            if (dialogPkInviteAgree == null) {
                break missingId;
            }
            // A root that is not a LinearLayout fails this cast with ClassCastException.
            return new DialogPkInviteBinding((LinearLayout) rootView, dialogPkInviteAvatarMe, dialogPkInviteAvatarOther, dialogPkInviteArea, dialogPkInviteSexLevel, dialogPkInviteRefuse, dialogPkInviteAgree);
        }
        // getResourceName yields the full resource name of the id, which is appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
