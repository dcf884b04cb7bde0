/*
 * Holds the eight views of the lucky gift box panel. Unlike the other bindings it has no bind
 * method: inflate creates the layout and the constructor resolves every field through find. find
 * throws, naming the first missing id in the order the fields are assigned.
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

/** Holds the views of luck_gift_rob: a lucky gift box's title, tips, up to three gifts, award, button and close. */
public final class LuckGiftRobBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView closeButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView tipsText;
    @NonNull
    public final ImageView giftImageFirst;
    @NonNull
    public final ImageView giftImageSecond;
    @NonNull
    public final ImageView giftImageThird;
    @NonNull
    public final TextView awardText;
    @NonNull
    public final TextView jumpButton;

    private LuckGiftRobBinding(@NonNull LinearLayout root) {
        this.root = root;
        // find infers its return type from the field being assigned, so each field gets its
        // declared view type without an explicit cast.
        closeButton = find(root, R.id.luck_rob_close);
        titleText = find(root, R.id.luck_rob_title);
        tipsText = find(root, R.id.luck_rob_tips);
        giftImageFirst = find(root, R.id.luck_rob_gift_1);
        giftImageSecond = find(root, R.id.luck_rob_gift_2);
        giftImageThird = find(root, R.id.luck_rob_gift_3);
        awardText = find(root, R.id.luck_rob_award);
        jumpButton = find(root, R.id.luck_rob_jump);
    }

    /**
     * Every field needs its id to exist under rootView. A null lookup becomes a
     * NullPointerException with the resource name.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewFinder.findDescendantById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LuckGiftRobBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LuckGiftRobBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.luck_gift_rob, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is cast to LinearLayout before the constructor runs, so a different root type
        // throws ClassCastException before any lookup.
        return new LuckGiftRobBinding((LinearLayout) root);
    }
}
