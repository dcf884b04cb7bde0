/*
 * Wraps one inflated rank row so callers reach its place, face, optional head frame, name, badge
 * text, noble icon and score through typed fields instead of repeated id lookups. inflate builds
 * the row from item_live_rank and hands it to bind. bind looks up each view under the root and
 * fails at once with the missing view's resource name. The private constructor only stores what
 * bind found, so the binding stays valid for as long as that row is.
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

import com.common.other.view.HeaderView;
import com.rentavan.melo.R;

import view.util.ViewFinder;

/** Typed view references for R.layout.item_live_rank: one ranked user's place, face (and head frame where the row has one), name, badges and score. */
public final class ItemLiveRankBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView rank;

    @NonNull
    public final ImageView appface;

    /**
     * bind fetches this without a null check, so a row without header_view still binds, and
     * callers must test it for null before use.
     */
    @Nullable
    public final HeaderView headerView;

    @NonNull
    public final TextView nickname;

    @NonNull
    public final TextView sexLevel;

    @NonNull
    public final ImageView nobleIcon;

    @NonNull
    public final TextView score;

    private ItemLiveRankBinding(@NonNull LinearLayout rootView, @NonNull TextView rank, @NonNull ImageView appface, @Nullable HeaderView headerView, @NonNull TextView nickname, @NonNull TextView sexLevel, @NonNull ImageView nobleIcon, @NonNull TextView score) {
        this.rootView = rootView;
        this.rank = rank;
        this.appface = appface;
        this.headerView = headerView;
        this.nickname = nickname;
        this.sexLevel = sexLevel;
        this.nobleIcon = nobleIcon;
        this.score = score;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLiveRankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets parent supply the root's layout params.
        // Attaching is done by hand below, so parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_live_rank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLiveRankBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every required lookup, so when a break leaves this block it still holds
        // the id of the missing view. For example, if nickname is absent the message names
        // R.id.nickname, and the views after it are never looked up.
        missingId: {
            id = R.id.rank;
            TextView rank = ViewFinder.findDescendantById(rootView, id);
            if (rank == null) {
                break missingId;
            }
            id = R.id.appface;
            ImageView appface = ViewFinder.findDescendantById(rootView, id);
            if (appface == null) {
                break missingId;
            }
            HeaderView headerView = ViewFinder.findDescendantById(rootView, R.id.header_view);
            id = R.id.nickname;
            TextView nickname = ViewFinder.findDescendantById(rootView, id);
            if (nickname == null) {
                break missingId;
            }
            id = R.id.sex_level;
            TextView sexLevel = ViewFinder.findDescendantById(rootView, id);
            if (sexLevel == null) {
                break missingId;
            }
            id = R.id.noble_icon;
            ImageView nobleIcon = ViewFinder.findDescendantById(rootView, id);
            if (nobleIcon == null) {
                break missingId;
            }
            id = R.id.score;
            TextView score = ViewFinder.findDescendantById(rootView, id);
            if (score == null) {
                break missingId;
            }
            // The cast assumes the root is a LinearLayout, matching getRoot's type, so any other
            // root throws ClassCastException.
            return new ItemLiveRankBinding((LinearLayout) rootView, rank, appface, headerView, nickname, sexLevel, nobleIcon, score);
        }
        // getResourceName gives the full package:type/entry form, so the message shows which
        // layout id failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
