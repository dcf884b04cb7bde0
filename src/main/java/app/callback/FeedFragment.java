/*
 * Shows pages of moments in a list, fetched by POSTing the type and page number to the feed list
 * endpoint. onCreateView reads the arguments, wires the adapter and the scroll listener, and loads
 * the first page. After that, the scroll listener asks for the next page, and onResume reloads
 * from the first page on every resume after the first. Every load goes through load, which shares
 * the loading, noMore and nextPage state. So only one request runs at a time, and the next page
 * number comes from the last page that succeeded.
 */
package app.callback;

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

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.dynamic.Dynamic;
import com.rentavan.melo.data.bean.http.dynamic.DynamicListResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.dynamic.adapter.DynamicListAdapter;
import com.zenroro.club.sv.logic.router.BannerRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiUrls;
import util.CommonUtils;

/**
 * The moments feed: the pages of moments of one kind (type, such as "dynamic") from page on, listed
 * with DynamicListAdapter. Scrolling to the end loads the next page; coming back to it (from a
 * moment's page) loads it afresh so counts and removed moments show as they are.
 */
public class FeedFragment extends Fragment {
    /**
     * Argument keys that newInstance writes and onCreateView reads back.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_PAGE = "page";

    private final List<MultiItemEntity> dataList = new ArrayList<>();
    private DynamicListAdapter adapter;
    private TextView emptyView;
    private String type;
    private int firstPage;
    /**
     * Set only after a successful response, to the loaded page plus one.
     */
    private int nextPage;
    /**
     * Set while a request is in flight; load drops every call, refresh included, until the
     * response or the failure clears it.
     */
    private boolean loading;
    /**
     * Set when a page comes back with no moments; it stops scroll loads but not refreshes, and
     * each successful response sets it again.
     */
    private boolean noMore;
    /**
     * False until the first onResume, so that resume skips a reload, since onCreateView has
     * already started one.
     */
    private boolean shown;

    public static FeedFragment newInstance(String type, int page) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        Bundle args = getArguments();
        type = args == null ? "dynamic" : args.getString(ARG_TYPE, "dynamic");
        // A missing or non-positive page becomes 1: a page of 0 gives max(1, 0) = 1.
        firstPage = Math.max(1, args == null ? 1 : args.getInt(ARG_PAGE, 1));
        emptyView = view.findViewById(R.id.feed_empty);
        RecyclerView list = view.findViewById(R.id.feed_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        adapter = new DynamicListAdapter(getContext(), dataList, DynamicListAdapter.ListMode.FeedList, false);
        // The gift and comment counts open the moment's page with its gift panel (1) or comment box (2).
        adapter.setOnItemChildClickListener((a, v, position) -> {
            Object item = a.getItem(position);
            // Rows that are not Dynamic open no detail page.
            if (!(item instanceof Dynamic)) {
                return;
            }
            if (v.getId() == R.id.dynamic_list_item_gift_parent) {
                BannerRouter.openDetail(1, (Dynamic) item, position);
            } else if (v.getId() == R.id.dynamic_list_item_msg_parent) {
                BannerRouter.openDetail(2, (Dynamic) item, position);
            }
        });
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // This fires on every downward scroll while the last row shows, so it may call
                // load many times for one page; the loading and noMore checks in load keep that to
                // one request.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    load(false);
                }
            }
        });
        load(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shown) {
            load(true);
        }
        shown = true;
    }

    /** Loads the first page afresh (refresh) or the next one; a page with no moments ends the feed. */
    private void load(final boolean refresh) {
        if (loading || (!refresh && noMore)) {
            return;
        }
        loading = true;
        // Example: with firstPage 3, a refresh asks for page 3 and then sets nextPage to 4, so the
        // next scroll load asks for page 4.
        final int page = refresh ? firstPage : nextPage;
        HashMap<String, String> params = CommonUtils.getCommonParams();
        params.put("type", type);
        params.put("page", String.valueOf(page));
        HttpClient.post(ApiUrls.getUrl("/feed/dynamic/list"), new RequestParams(params), new JsonResponseHandler(DynamicListResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                // Clears loading so a later scroll or resume can try again; nextPage and noMore
                // stay as they were.
                loading = false;
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                loading = false;
                // The response may arrive after the fragment is detached; its views are then left
                // alone, though loading has already been cleared.
                if (!isAdded()) {
                    return;
                }
                // Any result other than 1 shows the server's message and leaves the list, nextPage
                // and noMore unchanged.
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                    return;
                }
                List<Dynamic> moments = ((DynamicListResponse) response).getData();
                List<MultiItemEntity> rows = new ArrayList<>();
                // A null data list counts as an empty page.
                if (moments != null) {
                    rows.addAll(moments);
                }
                noMore = rows.isEmpty();
                nextPage = page + 1;
                // A refresh replaces the whole list even when the page is empty, which clears the
                // list; a next page is appended only if it has rows.
                if (refresh) {
                    adapter.replaceData(rows);
                } else if (!rows.isEmpty()) {
                    adapter.addData(rows);
                }
                // Visible only when the adapter holds no rows after this response.
                emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
