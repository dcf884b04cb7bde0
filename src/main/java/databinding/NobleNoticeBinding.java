/*
 * Binds the noble_notice layout: a LinearLayout root with two ImageViews (close and icon) and ten
 * TextViews covering the title, content, progress figures, privileges and a button. Both inflate
 * overloads build the layout and pass its root to bind. bind looks up all twelve views in a fixed
 * order and builds the binding only when every one exists. Otherwise it throws a
 * NullPointerException naming the first absent ID. Once a binding is returned, every public field
 * holds a view.
 */
package databinding;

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

/** Typed view references for R.layout.noble_notice: title, styled content, icon, progress, privileges entry, button and close. */
public final class NobleNoticeBinding implements ViewBinding {
    /**
     * The inflated root; getRoot returns it, and bind casts the view it is given to LinearLayout
     * to fill it.
     */
    @NonNull
    private final LinearLayout rootView;


    /**
     * This and each public field below are set once by the constructor from views bind has already
     * checked, so none is null on a returned binding.
     */
    @NonNull
    public final ImageView dialogVipChatClose;

    @NonNull
    public final ImageView dialogNoticeIcon;

    @NonNull
    public final TextView dialogNoticeTitle;

    @NonNull
    public final TextView dialogNoticeContent;

    @NonNull
    public final TextView dialogNoticeProgressTitle;

    @NonNull
    public final TextView dialogNoticeCurrentProgress;

    @NonNull
    public final TextView dialogNoticeTotalProgress;

    @NonNull
    public final TextView dialogNoticeOriginalLabel;

    @NonNull
    public final TextView dialogNoticeOriginalProgress;

    @NonNull
    public final TextView dialogNoticePrivilegeTitle;

    @NonNull
    public final TextView dialogNoticePrivileges;

    @NonNull
    public final TextView dialogNoticeBt;

    /**
     * Only bind calls this; argument order follows the field order, and each argument is stored
     * unchanged.
     */
    private NobleNoticeBinding(@NonNull LinearLayout rootView, @NonNull ImageView dialogVipChatClose, @NonNull ImageView dialogNoticeIcon, @NonNull TextView dialogNoticeTitle, @NonNull TextView dialogNoticeContent, @NonNull TextView dialogNoticeProgressTitle, @NonNull TextView dialogNoticeCurrentProgress, @NonNull TextView dialogNoticeTotalProgress, @NonNull TextView dialogNoticeOriginalLabel, @NonNull TextView dialogNoticeOriginalProgress, @NonNull TextView dialogNoticePrivilegeTitle, @NonNull TextView dialogNoticePrivileges, @NonNull TextView dialogNoticeBt) {
        this.rootView = rootView;
        this.dialogVipChatClose = dialogVipChatClose;
        this.dialogNoticeIcon = dialogNoticeIcon;
        this.dialogNoticeTitle = dialogNoticeTitle;
        this.dialogNoticeContent = dialogNoticeContent;
        this.dialogNoticeProgressTitle = dialogNoticeProgressTitle;
        this.dialogNoticeCurrentProgress = dialogNoticeCurrentProgress;
        this.dialogNoticeTotalProgress = dialogNoticeTotalProgress;
        this.dialogNoticeOriginalLabel = dialogNoticeOriginalLabel;
        this.dialogNoticeOriginalProgress = dialogNoticeOriginalProgress;
        this.dialogNoticePrivilegeTitle = dialogNoticePrivilegeTitle;
        this.dialogNoticePrivileges = dialogNoticePrivileges;
        this.dialogNoticeBt = dialogNoticeBt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NobleNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching, so the root has no
        // layout params until a caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NobleNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent with attachToRoot false lets the inflater create layout params from parent
        // while leaving the adding to the step below.
        View root = inflater.inflate(R.layout.noble_notice, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NobleNoticeBinding bind(@NonNull View rootView) {
        int id;
        // Each of the twelve lookups stores its ID in id before the null check, and the first null
        // breaks out, skipping the rest. For example, with title found but dialog_notice_content
        // absent, id stays R.id.dialog_notice_content and the message below names that resource.
        missingId: {
            id = R.id.dialog_vip_chat_close;
            ImageView dialogVipChatClose = ViewFinder.findDescendantById(rootView, id);
            if (dialogVipChatClose == null) {
                break missingId;
            }
            id = R.id.dialog_notice_icon;
            ImageView dialogNoticeIcon = ViewFinder.findDescendantById(rootView, id);
            if (dialogNoticeIcon == null) {
                break missingId;
            }
            id = R.id.dialog_notice_title;
            TextView dialogNoticeTitle = ViewFinder.findDescendantById(rootView, id);
            if (dialogNoticeTitle == null) {
                break missingId;
            }
            id = R.id.dialog_notice_content;
            TextView dialogNoticeContent = ViewFinder.findDescendantById(rootView, id);
            if (dialogNoticeContent == null) {
                break missingId;
            }
            id = R.id.dialog_notice_progress_title;
            TextView dialogNoticeProgressTitle = ViewFinder.findDescendantById(rootView, id);
            if (dialogNoticeProgressTitle == null) {
                break missingId;
            }
            id = R.id.dialog_notice_current_progress;
            TextView dialogNoticeCurrentProgress = ViewFinder.findDescendantById(rootView, id);
            if (dialogNoticeCurrentProgress == null) {
                break missingId;
            }
            id = R.id.dialog_notice_total_progress;
            TextView dialogNoticeTotalProgress = ViewFinder.findDescendantById(rootView, id);
            if (dialogNoticeTotalProgress == null) {
                break missingId;
            }
            id = R.id.dialog_notice_original_label;
            TextView dialogNoticeOriginalLabel = ViewFinder.findDescendantById(rootView, id);
            if (dialogNoticeOriginalLabel == null) {
                break missingId;
            }
            id = R.id.dialog_notice_original_progress;
            TextView dialogNoticeOriginalProgress = ViewFinder.findDescendantById(rootView, id);
            if (dialogNoticeOriginalProgress == null) {
                break missingId;
            }
            id = R.id.dialog_notice_privilege_title;
            TextView dialogNoticePrivilegeTitle = ViewFinder.findDescendantById(rootView, id);
            if (dialogNoticePrivilegeTitle == null) {
                break missingId;
            }
            id = R.id.dialog_notice_privileges;
            TextView dialogNoticePrivileges = ViewFinder.findDescendantById(rootView, id);
            if (dialogNoticePrivileges == null) {
                break missingId;
            }
            id = R.id.dialog_notice_bt;
            TextView dialogNoticeBt = ViewFinder.findDescendantById(rootView, id);
            if (dialogNoticeBt == null) {
                break missingId;
            }
            // Reached only when all twelve lookups returned a view; rootView must be a
            // LinearLayout or this cast throws.
            return new NobleNoticeBinding((LinearLayout) rootView, dialogVipChatClose, dialogNoticeIcon, dialogNoticeTitle, dialogNoticeContent, dialogNoticeProgressTitle, dialogNoticeCurrentProgress, dialogNoticeTotalProgress, dialogNoticeOriginalLabel, dialogNoticeOriginalProgress, dialogNoticePrivilegeTitle, dialogNoticePrivileges, dialogNoticeBt);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
