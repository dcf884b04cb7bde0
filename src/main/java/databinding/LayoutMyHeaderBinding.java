/*
 * Builds a binding over the my-header layout, either by inflating it or from an existing root
 * through bind, and exposes its 32 children as typed final fields. bind walks the children in the
 * same order as the fields and stops at the first one ViewFinder.findDescendantById does not find.
 * Only a full set reaches the private constructor, which just assigns each field. A returned
 * binding therefore never holds a null child, and its root is always the ConstraintLayout the
 * views were found in.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.other.view.HeaderFrameView;
import com.rentavan.melo.R;

import view.util.ViewFinder;

/**
 * Holds typed references to the views of layout_my_header, the "me" page's head (profile, counts,
 * membership and wallet). The root must be a ConstraintLayout.
 */
public final class LayoutMyHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * This is the first field and the first lookup in bind. Fields, constructor parameters and
     * lookups all follow the same order.
     */
    @NonNull
    public final ImageView myTopBg;

    @NonNull
    public final LinearLayout myTopBar;

    /**
     * Bound as a TextView, not an ImageView, so the layout must declare my_icon_settings as a
     * TextView or a subclass of it.
     */
    @NonNull
    public final TextView myIconSettings;

    @NonNull
    public final ImageView myAvatar;

    /**
     * Declared with the custom HeaderFrameView type, so the view under my_header_frame must be
     * that class or a subclass.
     */
    @NonNull
    public final HeaderFrameView myHeaderFrame;

    @NonNull
    public final TextView myNickname;

    @NonNull
    public final ImageView myVipTag;

    @NonNull
    public final LinearLayout myHonorLayout;

    @NonNull
    public final TextView myUid;

    @NonNull
    public final TextView myUidCopy;

    @NonNull
    public final TextView myLevel;

    @NonNull
    public final TextView myEdit;

    @NonNull
    public final LinearLayout myFollowLayout;

    @NonNull
    public final TextView myFollowCount;

    @NonNull
    public final LinearLayout myFansLayout;

    @NonNull
    public final TextView myFansCount;

    @NonNull
    public final TextView myFansUnread;

    @NonNull
    public final LinearLayout myCloseFriendLayout;

    @NonNull
    public final TextView myCloseFriendCount;

    @NonNull
    public final LinearLayout myMember;

    @NonNull
    public final TextView myMemberVip;

    @NonNull
    public final TextView myMemberTips;

    @NonNull
    public final TextView myMemberOpen;

    @NonNull
    public final LinearLayout myWalletLayout;

    @NonNull
    public final TextView myCoinCount;

    @NonNull
    public final TextView myCoinBtn;

    @NonNull
    public final TextView myGoldCount;

    @NonNull
    public final TextView myGoldBtn;

    @NonNull
    public final TextView myBeanCount;

    @NonNull
    public final TextView myBeanBtn;

    /**
     * Like the other wallet entries, this is a TextView. It is looked up second to last, just
     * before myIconWallet.
     */
    @NonNull
    public final TextView myGirlWallet;

    /**
     * The last child in field, parameter and lookup order.
     */
    @NonNull
    public final TextView myIconWallet;

    /**
     * Takes every child already checked by bind, in field order. Many parameters share a type, so
     * swapping two TextViews would still compile; the argument order in bind must match this list.
     */
    private LayoutMyHeaderBinding(@NonNull ConstraintLayout root,
            @NonNull ImageView myTopBg,
            @NonNull LinearLayout myTopBar,
            @NonNull TextView myIconSettings,
            @NonNull ImageView myAvatar,
            @NonNull HeaderFrameView myHeaderFrame,
            @NonNull TextView myNickname,
            @NonNull ImageView myVipTag,
            @NonNull LinearLayout myHonorLayout,
            @NonNull TextView myUid,
            @NonNull TextView myUidCopy,
            @NonNull TextView myLevel,
            @NonNull TextView myEdit,
            @NonNull LinearLayout myFollowLayout,
            @NonNull TextView myFollowCount,
            @NonNull LinearLayout myFansLayout,
            @NonNull TextView myFansCount,
            @NonNull TextView myFansUnread,
            @NonNull LinearLayout myCloseFriendLayout,
            @NonNull TextView myCloseFriendCount,
            @NonNull LinearLayout myMember,
            @NonNull TextView myMemberVip,
            @NonNull TextView myMemberTips,
            @NonNull TextView myMemberOpen,
            @NonNull LinearLayout myWalletLayout,
            @NonNull TextView myCoinCount,
            @NonNull TextView myCoinBtn,
            @NonNull TextView myGoldCount,
            @NonNull TextView myGoldBtn,
            @NonNull TextView myBeanCount,
            @NonNull TextView myBeanBtn,
            @NonNull TextView myGirlWallet,
            @NonNull TextView myIconWallet) {
        // Pure assignment: no lookup or null check happens here, since bind has done both.
        this.root = root;
        this.myTopBg = myTopBg;
        this.myTopBar = myTopBar;
        this.myIconSettings = myIconSettings;
        this.myAvatar = myAvatar;
        this.myHeaderFrame = myHeaderFrame;
        this.myNickname = myNickname;
        this.myVipTag = myVipTag;
        this.myHonorLayout = myHonorLayout;
        this.myUid = myUid;
        this.myUidCopy = myUidCopy;
        this.myLevel = myLevel;
        this.myEdit = myEdit;
        this.myFollowLayout = myFollowLayout;
        this.myFollowCount = myFollowCount;
        this.myFansLayout = myFansLayout;
        this.myFansCount = myFansCount;
        this.myFansUnread = myFansUnread;
        this.myCloseFriendLayout = myCloseFriendLayout;
        this.myCloseFriendCount = myCloseFriendCount;
        this.myMember = myMember;
        this.myMemberVip = myMemberVip;
        this.myMemberTips = myMemberTips;
        this.myMemberOpen = myMemberOpen;
        this.myWalletLayout = myWalletLayout;
        this.myCoinCount = myCoinCount;
        this.myCoinBtn = myCoinBtn;
        this.myGoldCount = myGoldCount;
        this.myGoldBtn = myGoldBtn;
        this.myBeanCount = myBeanCount;
        this.myBeanBtn = myBeanBtn;
        this.myGirlWallet = myGirlWallet;
        this.myIconWallet = myIconWallet;
    }

    /**
     * Returns the same ConstraintLayout that bind cast and searched.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LayoutMyHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies LayoutParams for the root. The root is attached below by hand,
        // only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_my_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Inflating and binding share one code path, so an inflated layout that lacks a child
        // fails the same way as bind on a foreign view.
        return bind(root);
    }

    /**
     * Precondition: rootView must already contain the full layout_my_header hierarchy. This method
     * only looks views up and never inflates.
     */
    @NonNull
    public static LayoutMyHeaderBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Each failed lookup breaks out of this labeled block to the error code after it, skipping
        // the remaining lookups and the return.
        missingId: {
            // id is set before each lookup, so at a break it still holds the id that was not
            // found.
            id = R.id.my_top_bg;
            // Lookups start from rootView. A null result is the only case treated as missing; a
            // view of another class under the id fails this assignment with ClassCastException.
            ImageView myTopBg = ViewFinder.findDescendantById(rootView, id);
            if (myTopBg == null) {
                break missingId;
            }

            id = R.id.my_top_bar;
            LinearLayout myTopBar = ViewFinder.findDescendantById(rootView, id);
            if (myTopBar == null) {
                break missingId;
            }

            id = R.id.my_icon_settings;
            TextView myIconSettings = ViewFinder.findDescendantById(rootView, id);
            if (myIconSettings == null) {
                break missingId;
            }

            id = R.id.my_avatar;
            ImageView myAvatar = ViewFinder.findDescendantById(rootView, id);
            if (myAvatar == null) {
                break missingId;
            }

            id = R.id.my_header_frame;
            HeaderFrameView myHeaderFrame = ViewFinder.findDescendantById(rootView, id);
            if (myHeaderFrame == null) {
                break missingId;
            }

            id = R.id.my_nickname;
            TextView myNickname = ViewFinder.findDescendantById(rootView, id);
            if (myNickname == null) {
                break missingId;
            }

            id = R.id.my_vip_tag;
            ImageView myVipTag = ViewFinder.findDescendantById(rootView, id);
            if (myVipTag == null) {
                break missingId;
            }

            id = R.id.my_honor_layout;
            LinearLayout myHonorLayout = ViewFinder.findDescendantById(rootView, id);
            if (myHonorLayout == null) {
                break missingId;
            }

            // Example: with my_uid absent, the eight lookups before it succeed, id is left at
            // R.id.my_uid, and my_uid_copy and every later id are never looked up.
            id = R.id.my_uid;
            TextView myUid = ViewFinder.findDescendantById(rootView, id);
            if (myUid == null) {
                break missingId;
            }

            id = R.id.my_uid_copy;
            TextView myUidCopy = ViewFinder.findDescendantById(rootView, id);
            if (myUidCopy == null) {
                break missingId;
            }

            id = R.id.my_level;
            TextView myLevel = ViewFinder.findDescendantById(rootView, id);
            if (myLevel == null) {
                break missingId;
            }

            id = R.id.my_edit;
            TextView myEdit = ViewFinder.findDescendantById(rootView, id);
            if (myEdit == null) {
                break missingId;
            }

            id = R.id.my_follow_layout;
            LinearLayout myFollowLayout = ViewFinder.findDescendantById(rootView, id);
            if (myFollowLayout == null) {
                break missingId;
            }

            id = R.id.my_follow_count;
            TextView myFollowCount = ViewFinder.findDescendantById(rootView, id);
            if (myFollowCount == null) {
                break missingId;
            }

            // The fans layout, count and unread text have separate ids, so if any one of the three
            // is missing the bind fails, even when the others are present.
            id = R.id.my_fans_layout;
            LinearLayout myFansLayout = ViewFinder.findDescendantById(rootView, id);
            if (myFansLayout == null) {
                break missingId;
            }

            id = R.id.my_fans_count;
            TextView myFansCount = ViewFinder.findDescendantById(rootView, id);
            if (myFansCount == null) {
                break missingId;
            }

            id = R.id.my_fans_unread;
            TextView myFansUnread = ViewFinder.findDescendantById(rootView, id);
            if (myFansUnread == null) {
                break missingId;
            }

            id = R.id.my_close_friend_layout;
            LinearLayout myCloseFriendLayout = ViewFinder.findDescendantById(rootView, id);
            if (myCloseFriendLayout == null) {
                break missingId;
            }

            id = R.id.my_close_friend_count;
            TextView myCloseFriendCount = ViewFinder.findDescendantById(rootView, id);
            if (myCloseFriendCount == null) {
                break missingId;
            }

            // my_member is bound as a LinearLayout. If the layout puts a different view class
            // under this id, the assignment throws ClassCastException instead of reporting a
            // missing view.
            id = R.id.my_member;
            LinearLayout myMember = ViewFinder.findDescendantById(rootView, id);
            if (myMember == null) {
                break missingId;
            }

            id = R.id.my_member_vip;
            TextView myMemberVip = ViewFinder.findDescendantById(rootView, id);
            if (myMemberVip == null) {
                break missingId;
            }

            id = R.id.my_member_tips;
            TextView myMemberTips = ViewFinder.findDescendantById(rootView, id);
            if (myMemberTips == null) {
                break missingId;
            }

            // my_member_open is the last of the member lookups. If it is the one missing, the
            // twenty-two earlier children were all found.
            id = R.id.my_member_open;
            TextView myMemberOpen = ViewFinder.findDescendantById(rootView, id);
            if (myMemberOpen == null) {
                break missingId;
            }

            // The nine wallet lookups, from my_wallet_layout to my_icon_wallet, are all required
            // like the rest.
            id = R.id.my_wallet_layout;
            LinearLayout myWalletLayout = ViewFinder.findDescendantById(rootView, id);
            if (myWalletLayout == null) {
                break missingId;
            }

            id = R.id.my_coin_count;
            TextView myCoinCount = ViewFinder.findDescendantById(rootView, id);
            if (myCoinCount == null) {
                break missingId;
            }

            id = R.id.my_coin_btn;
            TextView myCoinBtn = ViewFinder.findDescendantById(rootView, id);
            if (myCoinBtn == null) {
                break missingId;
            }

            id = R.id.my_gold_count;
            TextView myGoldCount = ViewFinder.findDescendantById(rootView, id);
            if (myGoldCount == null) {
                break missingId;
            }

            id = R.id.my_gold_btn;
            TextView myGoldBtn = ViewFinder.findDescendantById(rootView, id);
            if (myGoldBtn == null) {
                break missingId;
            }

            id = R.id.my_bean_count;
            TextView myBeanCount = ViewFinder.findDescendantById(rootView, id);
            if (myBeanCount == null) {
                break missingId;
            }

            id = R.id.my_bean_btn;
            TextView myBeanBtn = ViewFinder.findDescendantById(rootView, id);
            if (myBeanBtn == null) {
                break missingId;
            }

            id = R.id.my_girl_wallet;
            TextView myGirlWallet = ViewFinder.findDescendantById(rootView, id);
            if (myGirlWallet == null) {
                break missingId;
            }

            // This is the last lookup. Passing it means all 32 children were found and the return
            // below runs.
            id = R.id.my_icon_wallet;
            TextView myIconWallet = ViewFinder.findDescendantById(rootView, id);
            if (myIconWallet == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other class throws ClassCastException here,
            // even after all children were found. Arguments follow the constructor's parameter
            // order, which is the field order.
            return new LayoutMyHeaderBinding((ConstraintLayout) rootView,
                    myTopBg,
                    myTopBar,
                    myIconSettings,
                    myAvatar,
                    myHeaderFrame,
                    myNickname,
                    myVipTag,
                    myHonorLayout,
                    myUid,
                    myUidCopy,
                    myLevel,
                    myEdit,
                    myFollowLayout,
                    myFollowCount,
                    myFansLayout,
                    myFansCount,
                    myFansUnread,
                    myCloseFriendLayout,
                    myCloseFriendCount,
                    myMember,
                    myMemberVip,
                    myMemberTips,
                    myMemberOpen,
                    myWalletLayout,
                    myCoinCount,
                    myCoinBtn,
                    myGoldCount,
                    myGoldBtn,
                    myBeanCount,
                    myBeanBtn,
                    myGirlWallet,
                    myIconWallet);
        }
        // Reached only through a break, so id is the first id that was not found. getResourceName
        // gives it in package:type/name form.
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException carries that name, so the failure points straight at the view
        // the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
