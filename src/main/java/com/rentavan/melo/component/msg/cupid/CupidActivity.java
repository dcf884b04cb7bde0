package com.rentavan.melo.component.msg.cupid;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.rentavan.melo.R;
import com.rentavan.melo.component.msg.newmsg.adapter.MsgRecycleAdapter;
import com.rentavan.melo.component.msg.newmsg.manager.UserShipManager;
import com.rentavan.melo.component.msg.session.ChatSessionHelper;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import contact.ContactNameHelper;

/**
 * The screen of the cupid (fate bell) list, opened from the messages tab's cupid entry: the
 * conversations with the user's cupid matches (CupidViewModel) and the hearts they have gathered;
 * a row opens its chat. The mission dispatcher keeps its invites off this screen when the server asks.
 */
public class CupidActivity extends BaseActivity {

    private CupidViewModel viewModel;
    private final MsgRecycleAdapter adapter = new MsgRecycleAdapter(null, false, 0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_cupid);
        viewModel = new ViewModelProvider(this).get(CupidViewModel.class);
        RecyclerView list = findViewById(R.id.cupid_recycler);
        View empty = findViewById(R.id.cupid_empty);
        TextView hearts = findViewById(R.id.cupid_heart_num);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            String account = adapter.getItem(position).getContactId();
            String name = UserShipManager.Companion.getInstance().getShipName(account);
            if (name == null || name.isEmpty()) {
                name = ContactNameHelper.getDisplayName(account, adapter.getItem(position).getSessionType());
            }
            ChatSessionHelper.INSTANCE.startChat(this, account, null, name);
        });
        viewModel.getRecentContactsLive().observe(this, contacts -> {
            empty.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.setNewData(new ArrayList<>(contacts));
            List<String> ids = new ArrayList<>();
            for (RecentContact contact : contacts) {
                ids.add(contact.getContactId());
            }
            viewModel.queryOnlineFlags(ids);
        });
        viewModel.getStatusLive().observe(this, status -> adapter.notifyDataSetChanged());
        viewModel.getHeartNumLive().observe(this, data -> {
            hearts.setVisibility(data == null ? View.GONE : View.VISIBLE);
            hearts.setText(data == null ? "" : getString(R.string.cupid_heart_num, data.getHeart_num()));
        });
        viewModel.requestHeartNum();
    }
}
