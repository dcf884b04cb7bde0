/*
 * Resolves the fourteen views of the level-up dialog through one table of ids: close, title,
 * button, three items with their titles and contents, and two divider lines. bind walks the table
 * and stops at the first missing view with its resource name. It then passes the filled array to
 * the constructor, which unpacks it by position into typed fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Holds typed references to the views of level_up_dialog (the VIP level-up); bind throws when one is missing. */
public final class LevelUpDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView dialogClose;
    @NonNull
    public final TextView dialogLevelUpTitle;
    @NonNull
    public final TextView vipLockBt;
    @NonNull
    public final LinearLayout dialogLevelUpItem1;
    @NonNull
    public final LinearLayout dialogLevelUpItem2;
    @NonNull
    public final LinearLayout dialogLevelUpItem3;
    @NonNull
    public final View dialogLevelUpLine1;
    @NonNull
    public final View dialogLevelUpLine2;
    @NonNull
    public final TextView dialogLevelUpItem1Title;
    @NonNull
    public final TextView dialogLevelUpItem1Content;
    @NonNull
    public final TextView dialogLevelUpItem2Title;
    @NonNull
    public final TextView dialogLevelUpItem2Content;
    @NonNull
    public final TextView dialogLevelUpItem3Title;
    @NonNull
    public final TextView dialogLevelUpItem3Content;

    /**
     * Each index must match the position of its id in bind's table; for example, index 3 is
     * level_up_dialog_item1 and 8 is level_up_dialog_item1_title. Reordering one side without the
     * other puts views in the wrong fields or fails a cast.
     */
    private LevelUpDialogBinding(@NonNull LinearLayout root, @NonNull View[] v) {
        this.root = root;
        this.dialogClose = (TextView) v[0];
        this.dialogLevelUpTitle = (TextView) v[1];
        this.vipLockBt = (TextView) v[2];
        this.dialogLevelUpItem1 = (LinearLayout) v[3];
        this.dialogLevelUpItem2 = (LinearLayout) v[4];
        this.dialogLevelUpItem3 = (LinearLayout) v[5];
        // The two lines are kept as plain View, so they need no cast.
        this.dialogLevelUpLine1 = v[6];
        this.dialogLevelUpLine2 = v[7];
        this.dialogLevelUpItem1Title = (TextView) v[8];
        this.dialogLevelUpItem1Content = (TextView) v[9];
        this.dialogLevelUpItem2Title = (TextView) v[10];
        this.dialogLevelUpItem2Content = (TextView) v[11];
        this.dialogLevelUpItem3Title = (TextView) v[12];
        this.dialogLevelUpItem3Content = (TextView) v[13];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LevelUpDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LevelUpDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.level_up_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LevelUpDialogBinding bind(@NonNull View rootView) {
        // This order defines the indices the constructor reads. ids.length, fourteen, also sizes
        // the array.
        int[] ids = {R.id.level_up_dialog_close, R.id.level_up_dialog_title, R.id.level_up_dialog_bt,
                R.id.level_up_dialog_item1, R.id.level_up_dialog_item2, R.id.level_up_dialog_item3,
                R.id.level_up_dialog_line1, R.id.level_up_dialog_line2,
                R.id.level_up_dialog_item1_title, R.id.level_up_dialog_item1_content,
                R.id.level_up_dialog_item2_title, R.id.level_up_dialog_item2_content,
                R.id.level_up_dialog_item3_title, R.id.level_up_dialog_item3_content};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // For example, if level_up_dialog_item2 is absent, the loop fills indices 0 to 3 and
            // then throws at i = 4 naming that id. Later ids are never looked up.
            views[i] = ViewFinder.findDescendantById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // Every slot is non-null here, since any null threw inside the loop.
        return new LevelUpDialogBinding((LinearLayout) rootView, views);
    }
}
