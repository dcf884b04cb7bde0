/*
 * Lets the user edit a remark name for another user, who is named by the "uid" extra. The field is
 * prefilled from the "remarkname" extra and uses the "nickname" extra as its hint. Tapping save
 * sends the text and the target uid to the remark endpoint while a loading dialog is shown. On
 * result 1 the remark is cached in UserManager, returned to the caller as the "remarkname" extra
 * with RESULT_OK, and the page closes. Any other result shows the server message and leaves the
 * page open for another try.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.core.user.UserManager;
import api.ApiUrls;

import java.util.HashMap;

public class SetRemarkNameActivity extends BaseActivity implements View.OnClickListener{
    private TextView topTitleView;
    private RelativeLayout backLayout;
    private TextView saveTextView;
    private EditText remarkEditText;
    private String nickname;
    private String remarkName;
    private String targetUid;

    /**
     * Called from onClick with the edit text. An empty or null remark is still sent, as an empty
     * "remarkname" value, rather than being left out of the parameters. Both callbacks dismiss the
     * dialog that loading() opened, so it does not stay up after a failure.
     */
    public void requestSetRemarkName(final String remark) {
        loading();
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("tuid", targetUid);
        if (!TextUtils.isEmpty(remark)) {
            params.put("remarkname", remark);
        } else {
            params.put("remarkname", "");
        }
        HttpClient.request(ApiUrls.getUrl("/social/friend/remark"),
                new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        AppUtils2.showToast(R.string.fail_to_net);
                        dismissProgressDialog();
                    }
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        dismissProgressDialog();
                        if (response.getResult() == 1) {
                            AppUtils2.showToast(R.string.save_success);
                            Intent intent=new Intent();
                            // The extra holds the argument exactly as it was sent, so saving an
                            // empty field returns an empty string to the caller.
                            intent.putExtra("remarkname",remark);
                            setResult(RESULT_OK,intent);
                            UserManager.getInstance().setRemarkName(targetUid,remark);
                            finish();
                        } else {
                            AppUtils2.showToastText(response.getMsg());
                        }
                    }
                });

    }


    public void initViews(){
        topTitleView=(TextView)findViewById(R.id.top_title);
        topTitleView.setText(AppUtils2.getResString(R.string.remark_name));

        backLayout=(RelativeLayout)findViewById(R.id.top_back);
        backLayout.setOnClickListener(this);

        saveTextView=(TextView)findViewById(R.id.top_right_text);
        saveTextView.setText(AppUtils2.getResString(R.string.save));
        saveTextView.setOnClickListener(this);

        remarkEditText=(EditText)findViewById(R.id.remarkname_text);
        // Limits the field to 8 characters.
        remarkEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        if(!TextUtils.isEmpty(nickname)){
            remarkEditText.setHint(nickname);
        }else{
            remarkEditText.setHint("");
        }
        if(!TextUtils.isEmpty(remarkName)){
            remarkEditText.setText(remarkName);
            // Places the cursor after the existing remark so that typing appends to it.
            remarkEditText.setSelection(remarkName.length());
        }else{
            remarkEditText.setText("");
        }

        remarkEditText.setFocusable(true);
        remarkEditText.setFocusableInTouchMode(true);
        remarkEditText.requestFocus();
        remarkEditText.setOnClickListener(this);
        // Defers the keyboard call by 300 ms, so it runs after onCreate has finished rather than
        // inside initViews.
        remarkEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils2.setSoftInputVisible(true,SetRemarkNameActivity.this,remarkEditText);
            }
        },300);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_text:
                String remarkName=remarkEditText.getText().toString();
                if(TextUtils.isEmpty(remarkName)){
                    remarkName="";
                }
                requestSetRemarkName(remarkName);
                break;
            // Tapping the field again gives it focus and moves the cursor to the end of any text.
            case R.id.remarkname_text:
                remarkEditText.requestFocus();
                String content = remarkEditText.getText().toString();
                if(!TextUtils.isEmpty(content)){
                    remarkEditText.setSelection(content.length());
                }
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarkname);
        // These extras are read before initViews because that method uses nickname and remarkName
        // for the hint and the initial text. A missing extra leaves the field null, which
        // initViews treats as empty.
        nickname=getIntent().getStringExtra("nickname");
        remarkName=getIntent().getStringExtra("remarkname");
        targetUid=getIntent().getStringExtra("uid");
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
