/*
 * Binds an already inflated medal item view and keeps a typed reference to its image. There is no
 * inflate method, so the caller must create the item view and pass it to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Typed view references for R.layout.user_info_medal_img: one medal's image. */
public final class UserInfoMedalItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView ivMedal;

    private UserInfoMedalItemBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // The image is looked up once, anywhere under the item's root.
        this.ivMedal = ViewFinder.findDescendantById(rootView, R.id.user_info_medal_img);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static UserInfoMedalItemBinding bind(@NonNull View rootView) {
        return new UserInfoMedalItemBinding(rootView);
    }
}
