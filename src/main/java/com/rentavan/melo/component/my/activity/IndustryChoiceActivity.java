/*
 * Lets the user pick one industry from a list fetched from the server and hands the choice back to
 * the caller. onCreate reads the current id from the "tradeid" extra, and requestIndustries then
 * posts for the list and passes it to showIndustries. showIndustries marks the current entry and
 * wires the row taps. A tap records tradeId and tradeName, and shows the save button only when the
 * id differs from the starting one. Save calls submitTradeId, which on success returns the name
 * and id in a RESULT_OK intent and finishes.
 */
package com.rentavan.melo.component.my.activity;

import util.CommonUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.bean.http.my.IndustryResponse;
import com.zenroro.club.sv.bean.http.my.IndustryResponse.Industry;
import com.zenroro.club.sv.bean.http.my.UpdateNameResponse;
import com.common.other.view.IndustryAdapter;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.zenroro.club.sv.common.net.HttpClient;
import constants.Constants;
import api.ApiUrls;

public class IndustryChoiceActivity extends BaseActivity implements OnClickListener {

  private ListView listView;
  private IndustryAdapter adapter;
  private TextView saveView;
  private List<Industry> industries = new ArrayList<Industry>();
  /**
   * Set only by a row tap; the save button that submits it stays hidden until a tap picks a
   * different id.
   */
  private int tradeId;
  private String tradeName;
  private int originalTradeId;// 用于判断是否有更改行业，如果有更改才显示保存按钮

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_idchoice);
    initView();
    // Defaults to 0 when the caller passes no id, so no row is marked unless some industry has id
    // 0.
    originalTradeId = getIntent().getIntExtra("tradeid", 0);
    requestIndustries();
  }

  public void showIndustries(List<Industry> industries) {
    // Rows before the first match are cleared and the loop stops at the match, leaving the flags
    // on later rows untouched.
    for (int i = 0; i < industries.size(); i++) {
      if (originalTradeId == industries.get(i).getTrade_id()) {
        industries.get(i).setOnClick(true);
        break;
      } else {
        industries.get(i).setOnClick(false);
      }
    }
    // A new adapter is built over the list passed in, and the listener below reads that same list.
    adapter = new IndustryAdapter(IndustryChoiceActivity.this, industries);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Matching by id rather than by position highlights every row that shares the tapped id.
        int clickedTradeId = industries.get(position).getTrade_id();
        for (int i = 0; i < industries.size(); i++) {
          if (industries.get(i).getTrade_id() == clickedTradeId) {
            industries.get(i).setOnClick(true);
          } else {
            industries.get(i).setOnClick(false);
          }
        }
        // Needed so the list redraws the changed onClick flags.
        adapter.notifyDataSetChanged();
        tradeName = industries.get(position).getName();
        // The id to submit is the tapped row's getTrade_id(), and the save button shows only if
        // that differs from originalTradeId.
        tradeId = clickedTradeId;
        if (tradeId == originalTradeId) {
          saveView.setVisibility(View.GONE);
        } else {
          saveView.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  public void requestIndustries() {
    HashMap<String, String> params = CommonUtils.createParams();
    HttpClient.post(ApiUrls.getUrl(ApiUrls.INDUSTRY_LIST), new RequestParams(params),
        new JSONHttpResponseHandler(IndustryResponse.class) {

          @Override
          public void onFailure(Throwable error) {
            CommonUtils.showToast(R.string.fail_to_net);
          }

          @Override
          public void onSuccess(HttpBaseResponse response) {
            // Only result 1 with non-null data fills the list; any other result is ignored with no
            // message, so the list stays empty.
            if (response.getResult() == 1) {
              IndustryResponse res = (IndustryResponse) response;
              if (res.getData() != null) {
                // Replaces the field's initial empty list with the server's list before it is
                // drawn.
                industries = res.getData();
                showIndustries(industries);
              }
            }
          }
        });
  }

  public void submitTradeId(int tradeId) {
    HashMap<String, String> params = CommonUtils.createParams();
    // The id is sent as its decimal string, e.g. 12 becomes "12".
    params.put(Constants.TRADE_ID, tradeId + "");
    HttpClient.post(ApiUrls.getUrl(ApiUrls.UPDATE_TRADE), new RequestParams(params),
        new JSONHttpResponseHandler(UpdateNameResponse.class) {
          @Override
          public void onFailure(Throwable error) {
            CommonUtils.showToast(R.string.fail_to_net);
          }

          @Override
          public void onSuccess(HttpBaseResponse response) {
            if (response.getResult() == 1) {
              UpdateNameResponse res = (UpdateNameResponse) response;
              // When the result is 1 but the data is null, nothing happens and the screen stays
              // open.
              if (res.getData() != null) {
                Intent intent = new Intent();
                intent.putExtra("tradeName", tradeName);
                // Reads the field, which holds the same value that onClick passed in as the
                // argument.
                intent.putExtra("tradeid", IndustryChoiceActivity.this.tradeId);
                setResult(RESULT_OK, intent);
                finish();
              }
            } else {
              CommonUtils.showToast(response.getMsg());
            }
          }
        });
  }

  public void initView() {
    TextView titleView = findViewById(R.id.top_title);
    titleView.setText(CommonUtils.getString(R.string.industry_select));
    findViewById(R.id.top_back).setOnClickListener(this);
    saveView = findViewById(R.id.top_right_text);
    saveView.setText(CommonUtils.getString(R.string.save));
    saveView.setOnClickListener(this);
    // Starts hidden; only a tap on an industry different from originalTradeId shows it.
    saveView.setVisibility(View.GONE);

    listView = findViewById(R.id.listview_industry);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.top_back:
        finish();
        break;
      case R.id.top_right_text:
        submitTradeId(tradeId);
        break;
    }
  }
}
