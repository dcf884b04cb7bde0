/*
 * Holds the popularity_desc layout's LinearLayout root with a title and content TextView and a
 * close ImageView. inflate builds the layout with no parent and passes the root to the private
 * constructor. The constructor looks the three views up once and stores the results as returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Typed view references for R.layout.popularity_desc: the title, the text and the close button. */
public final class PopularityDescBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView dialogPopularityDescTitle;
    @NonNull
    public final TextView dialogPopularityDescContent;
    @NonNull
    public final ImageView dialogPopularityDescClose;

    private PopularityDescBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Lookups run against the root passed in, so the constructor fills every field before
        // inflate returns the binding.
        this.dialogPopularityDescTitle = ViewFinder.findDescendantById(rootView, R.id.dialog_popularity_desc_title);
        this.dialogPopularityDescContent = ViewFinder.findDescendantById(rootView, R.id.dialog_popularity_desc_content);
        this.dialogPopularityDescClose = ViewFinder.findDescendantById(rootView, R.id.dialog_popularity_desc_close);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopularityDescBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without layout params; the root must be a LinearLayout for
        // the cast.
        return new PopularityDescBinding((LinearLayout) inflater.inflate(R.layout.popularity_desc, null, false));
    }
}
