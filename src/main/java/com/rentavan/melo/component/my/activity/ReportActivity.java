/*
 * Lists report reasons fetched from the server, lets the user select one, and after a confirm
 * dialog posts that reason against the user id from the TUID extra. loadReportContents fills
 * reportContents, which the inner ReportAdapter draws. selectItem moves the selection flag and
 * records it in selectedIndex, and the footer button reads that index through showReportDialog.
 * submitReport shows a progress dialog, posts rid, touid and is_black "0", and finishes when the
 * result is 1.
 */
package com.rentavan.melo.component.my.activity;

import util.CommonUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.rentavan.melo.data.bean.http.ReportResponse;
import com.rentavan.melo.data.bean.http.ReportResponse.ReportContent;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.zenroro.club.sv.common.net.HttpClient;
import params.ApiParams;
import dialog.CommonDialog;
import api.ApiUrls;

@Deprecated public class ReportActivity extends BaseActivity implements OnClickListener {

  private RelativeLayout backView;
  private TextView reportView, titleView;
  private ListView listView;
  private List<ReportContent> reportContents = new ArrayList<>();
  private ReportAdapter adapter;
  /**
   * A value of -1 means nothing is selected, and showReportDialog stops with a tip while it stays
   * negative.
   */
  private int selectedIndex = -1;
  /**
   * Read from the activity's own intent in handIntent and sent as the touid parameter.
   */
  private String targetUserId;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report);
    initView();
    loadReportContents();
  }

  @Override public void handIntent(Intent intent) {
    super.handIntent(intent);
    targetUserId = getIntent().getStringExtra(ApiParams.TUID);
  }

  public void loadReportContents() {
    HashMap<String, String> params = CommonUtils.createParams();
    HttpClient.post(ApiUrls.getUrl(ApiUrls.REPORT_LIST), new RequestParams(params),
      new JSONHttpResponseHandler(ReportResponse.class) {

        @Override public void onFailure(Throwable error) {

          CommonUtils.showToast(R.string.fail_to_net);
        }

        @Override public void onSuccess(HttpBaseResponse response) {
          if (response.getResult() == 1) {
            ReportResponse res = (ReportResponse) response;
            if (res.getData() != null) {
              // A null or empty list leaves the adapter as it was. Entries are appended rather
              // than replaced, so each load adds to what is already shown.
              if (res.getData().getList() != null && res.getData().getList().size() > 0) {

                reportContents.addAll(res.getData().getList());
                adapter.notifyDataSetChanged();
              }
            }
          } else {
            CommonUtils.showToast(response.getMsg());
          }
        }
      });
  }

  public void showReportDialog() {
    if (selectedIndex < 0) {
      CommonUtils.showToast(R.string.report_select_tips);
      return;
    }
    // The index is within range because selectItem stores only positions below
    // reportContents.size().
    final ReportContent reportContent = reportContents.get(selectedIndex);
    final CommonDialog dialog = new CommonDialog(this);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setMessage(CommonUtils.getString(R.string.report_msg));
    dialog.setPositiveButton(CommonUtils.getString(R.string.ok3), view -> {

      dialog.dismiss();
      // The reason id is sent as its decimal string.
      submitReport(reportContent.getRid() + "");
    });

    dialog.setNegativeButton(CommonUtils.getString(R.string.cancel), view -> {

      dialog.dismiss();
    });
    dialog.show();
  }

  public void submitReport(String rid) {

    // Each response path calls dismissProgressDialog, so the progress dialog shown here is always
    // closed again.
    loading();

    HashMap<String, String> params = CommonUtils.createParams();
    params.put("rid", rid);
    params.put("touid", targetUserId);
    // Always sends "0" for is_black.
    params.put("is_black", "0");

    HttpClient.post(ApiUrls.getUrl(ApiUrls.REPORT_SUBMIT), new RequestParams(params),
      new JSONHttpResponseHandler(HttpBaseResponse.class) {
        @Override public void onFailure(Throwable error) {

          CommonUtils.showToast(R.string.fail_to_net);
          dismissProgressDialog();
        }

        @Override public void onSuccess(HttpBaseResponse response) {

          dismissProgressDialog();

          if (response.getResult() == 1) {
            CommonUtils.showToast(R.string.report_success);
            finish();
          } else {
            CommonUtils.showToast(response.getMsg());
          }
        }
      });
  }

  public void initView() {
    titleView = findViewById(R.id.top_title);
    backView = findViewById(R.id.top_back);
    backView.setOnClickListener(this);
    listView = findViewById(R.id.report_list);
    // The footer is added before setAdapter, which older Android releases require for ListView
    // footers.
    View bottomLayout = LayoutInflater.from(this).inflate(R.layout.report_bottom_layout, null);
    reportView = bottomLayout.findViewById(R.id.report_btn);
    reportView.setOnClickListener(this);
    listView.addFooterView(bottomLayout);
    adapter = new ReportAdapter();
    listView.setAdapter(adapter);
    listView.setOnItemClickListener((parent, view, position, id) -> {

      selectItem(parent, view, position, id);
    });
    titleView.setText(CommonUtils.getString(R.string.report_title));
  }

  private void selectItem(AdapterView<?> parent, View view, final int position, long id) {

    // Tapping the footer gives a position equal to reportContents.size(), which the bound check
    // rejects. Tapping the selected row again is ignored, so a choice can be moved but not
    // cleared.
    if (selectedIndex == position || position >= reportContents.size()) {
      return;
    }

    // The equal-index case has already returned, so setting the new flag before clearing the old
    // one never clears the row just selected.
    reportContents.get(position).setClick(true);
    if (selectedIndex >= 0) {
      reportContents.get(selectedIndex).setClick(false);
    }
    selectedIndex = position;
    adapter.notifyDataSetChanged();
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.top_back:
        finish();
        break;
      case R.id.report_btn:
        showReportDialog();
        break;
    }
  }

  class ReportAdapter extends BaseAdapter {

    @Override public int getCount() {
      return reportContents.size();
    }

    @Override public Object getItem(int position) {
      return reportContents.get(position);
    }

    @Override public long getItemId(int position) {
      // The row position doubles as the item id.
      return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // Reused rows keep their ViewHolder in the tag, so findViewById runs only for newly inflated
      // rows.
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = LayoutInflater.from(ReportActivity.this)
          .inflate(R.layout.report_item_layout, null);
        holder.nameView = convertView.findViewById(R.id.report_item_name);
        holder.choiceIcon = convertView.findViewById(R.id.report_item_choice);
        holder.lineView = convertView.findViewById(R.id.report_item_line);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      ReportContent content = reportContents.get(position);
      holder.nameView.setText(content.getName());
      // Both branches set the color and the icon, because a reused row may carry the other state.
      if (content.isClick()) {
        holder.nameView.setTextColor(getResources().getColor(R.color.black));
        holder.choiceIcon.setImageResource(R.drawable.choice_yes);
      } else {
        holder.choiceIcon.setImageResource(R.drawable.choice_no);
        holder.nameView.setTextColor(getResources().getColor(R.color.gray_99));
      }
      // Hides the divider on the last row and restores it on the others, because reused views keep
      // their old visibility.
      if (position == reportContents.size() - 1) {
        holder.lineView.setVisibility(View.GONE);
      } else {
        holder.lineView.setVisibility(View.VISIBLE);
      }
      return convertView;
    }

    class ViewHolder {

      TextView nameView, lineView;
      ImageView choiceIcon;
    }
  }
}
