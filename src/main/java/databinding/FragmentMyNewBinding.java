/*
 * Binds the "me" page: inflate inflates fragment_my_new, optionally attaches it, and calls bind,
 * which returns an instance only when every required view is found. bind resolves the header view
 * first and at once builds its nested LayoutMyHeaderBinding, then checks fourteen further ids: the
 * top-entries container, four views for each of three entries, and the item container. The first
 * absent id ends the search through the labeled block and becomes the resource name in a
 * NullPointerException; otherwise the root is cast to ScrollView and the private constructor only
 * assigns fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import databinding.LayoutMyHeaderBinding;
import view.util.ViewFinder;

/**
 * Holds typed references to the views of fragment_my_new, the "me" page: its head (the included
 * layout_my_header), the three top entries and the container of the menu cards.
 */
public final class FragmentMyNewBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ScrollView; getRoot returns it.
     */
    @NonNull
    private final ScrollView root;

    /**
     * A nested binding object, not a view, built in bind from the view found under R.id.my_header.
     */
    @NonNull
    public final LayoutMyHeaderBinding myHeader;

    @NonNull
    public final LinearLayout myTopEntries;

    /**
     * Each entry N has four fields, container, icon, title and tips, resolved one after another in
     * bind; entry 1 is fully checked before entry 2 starts.
     */
    @NonNull
    public final LinearLayout myEntry1;

    @NonNull
    public final ImageView myEntryIcon1;

    @NonNull
    public final TextView myEntryTitle1;

    @NonNull
    public final TextView myEntryTips1;

    @NonNull
    public final LinearLayout myEntry2;

    @NonNull
    public final ImageView myEntryIcon2;

    @NonNull
    public final TextView myEntryTitle2;

    @NonNull
    public final TextView myEntryTips2;

    @NonNull
    public final LinearLayout myEntry3;

    @NonNull
    public final ImageView myEntryIcon3;

    @NonNull
    public final TextView myEntryTitle3;

    @NonNull
    public final TextView myEntryTips3;

    /**
     * Looked up last, so its absence is reported only when every earlier lookup succeeded.
     */
    @NonNull
    public final LinearLayout myItemContainer;

    /**
     * Parameter order matches bind's lookup order and the field order; the constructor checks
     * nothing, so all presence checks live in bind.
     */
    private FragmentMyNewBinding(@NonNull ScrollView root,
            @NonNull LayoutMyHeaderBinding myHeader,
            @NonNull LinearLayout myTopEntries,
            @NonNull LinearLayout myEntry1,
            @NonNull ImageView myEntryIcon1,
            @NonNull TextView myEntryTitle1,
            @NonNull TextView myEntryTips1,
            @NonNull LinearLayout myEntry2,
            @NonNull ImageView myEntryIcon2,
            @NonNull TextView myEntryTitle2,
            @NonNull TextView myEntryTips2,
            @NonNull LinearLayout myEntry3,
            @NonNull ImageView myEntryIcon3,
            @NonNull TextView myEntryTitle3,
            @NonNull TextView myEntryTips3,
            @NonNull LinearLayout myItemContainer) {
        this.root = root;
        this.myHeader = myHeader;
        this.myTopEntries = myTopEntries;
        this.myEntry1 = myEntry1;
        this.myEntryIcon1 = myEntryIcon1;
        this.myEntryTitle1 = myEntryTitle1;
        this.myEntryTips1 = myEntryTips1;
        this.myEntry2 = myEntry2;
        this.myEntryIcon2 = myEntryIcon2;
        this.myEntryTitle2 = myEntryTitle2;
        this.myEntryTips2 = myEntryTips2;
        this.myEntry3 = myEntry3;
        this.myEntryIcon3 = myEntryIcon3;
        this.myEntryTitle3 = myEntryTitle3;
        this.myEntryTips3 = myEntryTips3;
        this.myItemContainer = myItemContainer;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Only this three-argument overload exists, so callers always name the parent and the attach
     * flag.
     */
    @NonNull
    public static FragmentMyNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent lends layout params only; attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_my_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyNewBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // e.g. with my_entry_title2 absent, the header, top entries, all four views of entry 1,
        // my_entry2 and my_entry_icon2 are found; id holds R.id.my_entry_title2 at the break and
        // the exception names it.
        missingId: {
            id = R.id.my_header;
            // Kept as a plain View because it is passed to LayoutMyHeaderBinding.bind rather than
            // stored directly.
            View myHeaderView = ViewFinder.findDescendantById(rootView, id);
            if (myHeaderView == null) {
                break missingId;
            }
            // The nested binding is built before any other lookup, so whatever
            // LayoutMyHeaderBinding.bind does with this view, including throwing, happens ahead of
            // the checks below.
            LayoutMyHeaderBinding myHeader = LayoutMyHeaderBinding.bind(myHeaderView);

            id = R.id.my_top_entries;
            LinearLayout myTopEntries = ViewFinder.findDescendantById(rootView, id);
            if (myTopEntries == null) {
                break missingId;
            }

            // Entry lookups go container, icon, title, tips for entry 1, then the same for entries
            // 2 and 3; the first absent id in that order is the one reported.
            id = R.id.my_entry1;
            LinearLayout myEntry1 = ViewFinder.findDescendantById(rootView, id);
            if (myEntry1 == null) {
                break missingId;
            }

            id = R.id.my_entry_icon1;
            // A view of another class under one of these ids fails with ClassCastException at the
            // assignment, not with the missing-view error.
            ImageView myEntryIcon1 = ViewFinder.findDescendantById(rootView, id);
            if (myEntryIcon1 == null) {
                break missingId;
            }

            id = R.id.my_entry_title1;
            TextView myEntryTitle1 = ViewFinder.findDescendantById(rootView, id);
            if (myEntryTitle1 == null) {
                break missingId;
            }

            id = R.id.my_entry_tips1;
            TextView myEntryTips1 = ViewFinder.findDescendantById(rootView, id);
            if (myEntryTips1 == null) {
                break missingId;
            }

            id = R.id.my_entry2;
            LinearLayout myEntry2 = ViewFinder.findDescendantById(rootView, id);
            if (myEntry2 == null) {
                break missingId;
            }

            id = R.id.my_entry_icon2;
            ImageView myEntryIcon2 = ViewFinder.findDescendantById(rootView, id);
            if (myEntryIcon2 == null) {
                break missingId;
            }

            id = R.id.my_entry_title2;
            TextView myEntryTitle2 = ViewFinder.findDescendantById(rootView, id);
            if (myEntryTitle2 == null) {
                break missingId;
            }

            id = R.id.my_entry_tips2;
            TextView myEntryTips2 = ViewFinder.findDescendantById(rootView, id);
            if (myEntryTips2 == null) {
                break missingId;
            }

            id = R.id.my_entry3;
            LinearLayout myEntry3 = ViewFinder.findDescendantById(rootView, id);
            if (myEntry3 == null) {
                break missingId;
            }

            id = R.id.my_entry_icon3;
            ImageView myEntryIcon3 = ViewFinder.findDescendantById(rootView, id);
            if (myEntryIcon3 == null) {
                break missingId;
            }

            id = R.id.my_entry_title3;
            TextView myEntryTitle3 = ViewFinder.findDescendantById(rootView, id);
            if (myEntryTitle3 == null) {
                break missingId;
            }

            id = R.id.my_entry_tips3;
            TextView myEntryTips3 = ViewFinder.findDescendantById(rootView, id);
            if (myEntryTips3 == null) {
                break missingId;
            }

            // Last lookup: reaching the constructor below needs all fifteen finds plus the header
            // binding.
            id = R.id.my_item_container;
            LinearLayout myItemContainer = ViewFinder.findDescendantById(rootView, id);
            if (myItemContainer == null) {
                break missingId;
            }

            // The ScrollView cast happens only now, so a wrong root class gives ClassCastException
            // after every child has been found.
            return new FragmentMyNewBinding((ScrollView) rootView,
                    myHeader,
                    myTopEntries,
                    myEntry1,
                    myEntryIcon1,
                    myEntryTitle1,
                    myEntryTips1,
                    myEntry2,
                    myEntryIcon2,
                    myEntryTitle2,
                    myEntryTips2,
                    myEntry3,
                    myEntryIcon3,
                    myEntryTitle3,
                    myEntryTips3,
                    myItemContainer);
        }
        // getResourceName gives package:type/entry, so the message ends in id/ followed by the
        // absent id's name, e.g. id/my_item_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
