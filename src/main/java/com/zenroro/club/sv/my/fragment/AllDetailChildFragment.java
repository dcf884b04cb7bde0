/*
 * Loads one type of wallet record from the server a page at a time and lists the records, with an
 * empty-state text when none arrive. onCreateView reads the type, builds the list and asks for the
 * first page; each scroll that reaches the bottom asks for the next one. The loading and noMore
 * flags keep at most one request out and stop asking once a page comes back empty, and page only
 * moves on after a page with records.
 */
package com.zenroro.club.sv.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.R;
import com.zenroro.club.sv.bean.http.RecordDetailsResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiUrls;
import util.CommonUtils;

/**
 * One tab of the wallet's details: the records of one type ("all", "get", "cost", "pay"; "cash"
 * reads the cash-out records), a page at a time; the next page loads when the list reaches its end.
 */
public class AllDetailChildFragment extends Fragment {

    /**
     * The type is read from the arguments in onCreateView and falls back to "all" when there are
     * none.
     */
    private String type;
    private final List<RecordDetailsResponse.RecordDetails> records = new ArrayList<>();
    private RecordsAdapter adapter;
    private TextView emptyView;
    /**
     * This is the next page to ask for, starting at 1. It grows only after a non-empty page, so a
     * failed or rejected request asks for the same page again.
     */
    private int page = 1;
    /**
     * True while a request is out, so scroll events that arrive meanwhile send no second request.
     */
    private boolean loading;
    /**
     * Set once a page comes back empty; from then on load does nothing for the life of this
     * fragment.
     */
    private boolean noMore;

    /**
     * Keeping type in the arguments bundle lets it survive the fragment being recreated.
     */
    public static AllDetailChildFragment newInstance(String type) {
        AllDetailChildFragment fragment = new AllDetailChildFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_detail_child, container, false);
        type = getArguments() == null ? "all" : getArguments().getString("type", "all");
        emptyView = view.findViewById(R.id.detail_empty);
        RecyclerView list = view.findViewById(R.id.detail_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordsAdapter();
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list can move no further down;
                // onScrolled fires repeatedly there, and the flags in load drop the extra calls.
                if (!recyclerView.canScrollVertically(1)) {
                    load();
                }
            }
        });
        load();
        return view;
    }

    private void load() {
        if (loading || noMore) {
            return;
        }
        loading = true;
        // The common params get page and type added, for example page=3 and type=get for the third
        // page of "get" records.
        HashMap<String, String> params = CommonUtils.getCommonParams();
        params.put("page", "" + page);
        params.put("type", type);
        // Only "cash" uses another endpoint; the type is sent to either one.
        String url = "cash".equals(type) ? "/user/totalcash" : "/user/wallet_record";
        HttpClient.request(ApiUrls.getUrl(url), new RequestParams(params), new JsonResponseHandler(RecordDetailsResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // The flag is cleared before the isAdded check, so a reply that arrives after the
                // fragment has gone still frees it.
                loading = false;
                if (!isAdded()) {
                    return;
                }
                // Any result other than 1 shows the server's message and leaves page and noMore
                // unchanged, so the next scroll to the end retries the same page.
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                    return;
                }
                List<RecordDetailsResponse.RecordDetails> data = ((RecordDetailsResponse) response).getData();
                // An empty or missing page ends the paging, and the records already shown stay.
                if (data == null || data.isEmpty()) {
                    noMore = true;
                } else {
                    records.addAll(data);
                    page++;
                    adapter.notifyDataSetChanged();
                }
                // The empty view shows only while no record has arrived over all pages.
                emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Throwable error) {
                loading = false;
                // When records are already shown, a failure leaves them as they are and shows
                // nothing. Only an empty list gets the network error text, and the next scroll
                // retries the same page.
                if (isAdded() && records.isEmpty()) {
                    emptyView.setText(R.string.fail_to_net);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The adapter reads the fragment's records list directly; load notifies it after adding a
     * page.
     */
    private class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView desc;
            final TextView time;
            final TextView num;

            Holder(View itemView) {
                super(itemView);
                desc = itemView.findViewById(R.id.record_desc);
                time = itemView.findViewById(R.id.record_time);
                num = itemView.findViewById(R.id.record_num);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_record, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            RecordDetailsResponse.RecordDetails record = records.get(position);
            holder.desc.setText(record.getDesc());
            holder.time.setText(record.getCtime());
            // Positive amounts get a plus sign, while zero and negatives show as they are: 5 shows
            // "+5", -3 shows "-3" and 0 shows "0".
            holder.num.setText(record.getNum() > 0 ? "+" + record.getNum() : String.valueOf(record.getNum()));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
