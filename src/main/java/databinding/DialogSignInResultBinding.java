/*
 * Resolves eight child views of the sign-in result dialog and keeps them, with the LinearLayout
 * root, in final fields. inflate inflates the layout, optionally adds it to a parent, then calls
 * bind; bind walks the ids one by one inside a labeled block and reaches the private constructor
 * only when all eight were found. When one is absent, control leaves the block with id still set
 * to that view's id, which becomes the resource name in the thrown NullPointerException.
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

/**
 * Typed view references for R.layout.dialog_sign_in_result: the streak day, total value, the
 * first-recharge block, the close button and the two action buttons.
 */
public final class DialogSignInResultBinding implements ViewBinding {
    /**
     * The view bind received, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView dialogSigninDays;
    @NonNull
    public final TextView dialogSigninTotalValue;
    @NonNull
    public final LinearLayout dialogFirstPayLayout;
    @NonNull
    public final ImageView dialogFirstPayImg;
    @NonNull
    public final TextView dialogFirstPayTips;
    @NonNull
    public final TextView dialogDailyClose;
    @NonNull
    public final TextView dialogSigninBtn2;
    @NonNull
    public final TextView dialogSigninBtn3;

    /**
     * Arguments arrive in the order bind found them and are stored unchanged; the constructor
     * checks nothing itself, so presence is verified only in bind, its sole caller here.
     */
    private DialogSignInResultBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogSigninDays,
            @NonNull TextView dialogSigninTotalValue, @NonNull LinearLayout dialogFirstPayLayout,
            @NonNull ImageView dialogFirstPayImg, @NonNull TextView dialogFirstPayTips,
            @NonNull TextView dialogDailyClose, @NonNull TextView dialogSigninBtn2, @NonNull TextView dialogSigninBtn3) {
        this.rootView = rootView;
        this.dialogSigninDays = dialogSigninDays;
        this.dialogSigninTotalValue = dialogSigninTotalValue;
        this.dialogFirstPayLayout = dialogFirstPayLayout;
        this.dialogFirstPayImg = dialogFirstPayImg;
        this.dialogFirstPayTips = dialogFirstPayTips;
        this.dialogDailyClose = dialogDailyClose;
        this.dialogSigninBtn2 = dialogSigninBtn2;
        this.dialogSigninBtn3 = dialogSigninBtn3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSignInResultBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false give a root with no container layout params that is not added
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSignInResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the view is added by hand below, and attachToParent true
        // requires a non-null parent or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_sign_in_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSignInResultBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so after a break it names the absent view; e.g. with
        // dialog_first_pay_img absent, days, total value and the first-pay layout are found, the
        // break comes at the fourth check and the message names dialog_first_pay_img.
        missingId: {
            id = R.id.dialog_signin_days;
            // Only a null return is treated as absent; a view of another class under this id fails
            // with ClassCastException at the assignment instead of the missing-view error.
            TextView days = ViewFinder.findDescendantById(rootView, id);
            if (days == null) {
                break missingId;
            }
            id = R.id.dialog_signin_total_value;
            TextView totalValue = ViewFinder.findDescendantById(rootView, id);
            if (totalValue == null) {
                break missingId;
            }
            id = R.id.dialog_first_pay_layout;
            LinearLayout firstPayLayout = ViewFinder.findDescendantById(rootView, id);
            if (firstPayLayout == null) {
                break missingId;
            }
            id = R.id.dialog_first_pay_img;
            ImageView firstPayImg = ViewFinder.findDescendantById(rootView, id);
            if (firstPayImg == null) {
                break missingId;
            }
            id = R.id.dialog_first_pay_tips;
            TextView firstPayTips = ViewFinder.findDescendantById(rootView, id);
            if (firstPayTips == null) {
                break missingId;
            }
            id = R.id.dialog_daily_close;
            // The local close holds dialog_daily_close and ends up in the dialogDailyClose field.
            TextView close = ViewFinder.findDescendantById(rootView, id);
            if (close == null) {
                break missingId;
            }
            id = R.id.dialog_signin_btn2;
            TextView btn2 = ViewFinder.findDescendantById(rootView, id);
            if (btn2 == null) {
                break missingId;
            }
            id = R.id.dialog_signin_btn3;
            TextView btn3 = ViewFinder.findDescendantById(rootView, id);
            if (btn3 == null) {
                break missingId;
            }
            // The LinearLayout cast runs only after all eight lookups succeed, so a wrong root
            // class surfaces here as ClassCastException.
            return new DialogSignInResultBinding((LinearLayout) rootView, days, totalValue, firstPayLayout,
                    firstPayImg, firstPayTips, close, btn2, btn3);
        }
        // getResourceName yields package:type/entry, so the message ends in id/ followed by the
        // absent view's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
