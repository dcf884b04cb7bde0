package com.rentavan.melo.component.my.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.other.viewpager.headerviewpager.ScrollableContainerFragment;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse;

/** A profile's data tab: the user's id and the facts the server lists for them (birthday, area and the like). */
public class UserDataFragment extends ScrollableContainerFragment {

    private View scrollView;
    private ToUserRoomInfoResponse.ToUserRoom info;

    public static UserDataFragment newInstance(String uid, ToUserRoomInfoResponse.ToUserRoom info) {
        UserDataFragment fragment = new UserDataFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putSerializable("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_data, container, false);
        scrollView = root.findViewById(R.id.user_data_scroll);
        if (info == null && getArguments() != null) {
            info = (ToUserRoomInfoResponse.ToUserRoom) getArguments().getSerializable("info");
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind();
    }

    /** Shows the newest profile (the page fetches it again each time it comes back). */
    public void updateUserInfo(ToUserRoomInfoResponse.ToUserRoom info) {
        this.info = info;
        if (getView() != null) {
            bind();
        }
    }

    private void bind() {
        View root = getView();
        String uid = getArguments() == null ? "" : getArguments().getString("uid", "");
        ((TextView) root.findViewById(R.id.user_data_id)).setText(uid);
        LinearLayout rows = root.findViewById(R.id.user_data_rows);
        rows.removeAllViews();
        if (info == null || info.getData_rows() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        for (ToUserRoomInfoResponse.DataRow row : info.getData_rows()) {
            // A row shows only when it has a value.
            if (TextUtils.isEmpty(row.getValue())) {
                continue;
            }
            View item = inflater.inflate(R.layout.item_user_data_row, rows, false);
            ((TextView) item.findViewById(R.id.item_user_data_title)).setText(row.getTitle());
            ((TextView) item.findViewById(R.id.item_user_data_value)).setText(row.getValue());
            rows.addView(item);
        }
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }
}
