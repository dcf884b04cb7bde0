/*
 * Edits the user's nickname and birthday and shows the numeric id and sex as read-only text, all
 * taken from the starting intent. Save compares both fields with their original values and sends
 * one request for each changed field, keeping the number still outstanding in pendingRequestCount.
 * Each successful reply lowers the count, and the reply that brings it to zero sets RESULT_OK with
 * the shared result intent and closes the page. The picker writes each chosen date into the
 * birthday text view, and save reads the value back from that view, so the view, not the picker,
 * holds what is sent.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.bean.http.my.UpdateNameResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.core.user.UserManager;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.core.ui.picker.BirthdayPicker;
import com.zenroro.club.sv.core.ui.picker.OnBirthdaySetListener;

import java.util.HashMap;

public class UserBasicDataActivity extends BaseActivity implements View.OnClickListener {
    private TextView sexTextView;
    private EditText usernameEditText;
    private TextView birthdayText;
    private TextView numIdTextView;
    private RelativeLayout birthdayMenu;
    private BirthdayPicker birthdayPicker;

    private int numId;
    private int userSex;

    private TextView  saveTextView;
    private String originalBirthday;
    private String originalName;
    /**
     * Created by whichever success arrives first and shared by both requests. Only the nickname
     * reply adds an extra to it.
     */
    private Intent resultIntent;

    // 尚未返回成功的修改请求数，归零后关闭页面
    private int pendingRequestCount;


    private void setBirthdayText(String birthday) {
        birthdayText.setText(birthday);
    }


    /**
     * On a failure or a non-1 result the count is not lowered, so the page stays open until the
     * user saves again, which resets the count.
     */
    public void requestUpdateBirthday(final String birthday) {
        HashMap<String, String> headers = AppUtils2.getBaseParams();
        headers.put("birthday", birthday);
        HttpClient.request(ApiUrls.getUrl("/account/update_birthday"),
                new RequestParams(headers), new JsonResponseHandler(UpdateNameResponse.class) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        AppUtils2.showToast(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            // Example with both fields changed: the count starts at 2, one success
                            // takes it to 1 and the other to 0, in either order. Only the reply
                            // that reaches 0 sets the result and finishes.
                            pendingRequestCount--;
                            if(resultIntent==null){
                                resultIntent=new Intent();
                            }
                            if(pendingRequestCount==0){
                                setResult(RESULT_OK,resultIntent);
                                finish();
                            }
                        } else {
                            AppUtils2.showToastText(response.getMsg());
                        }
                    }
                });
    }


    public void requestUpdateNickname(final String nickname) {
        HashMap<String, String> headers = AppUtils2.getBaseParams();
        headers.put("nickname", nickname);
        HttpClient.request(ApiUrls.getUrl("/account/update_nickname"),
                new RequestParams(headers), new JsonResponseHandler(UpdateNameResponse.class) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        AppUtils2.showToast(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            pendingRequestCount--;
                            if(resultIntent==null){
                                resultIntent=new Intent();
                            }
                            // The stored nickname and the "updatename" extra are taken from the
                            // value that was sent in this request.
                            String nickName=nickname;
                            // The cached nickname is updated before the count is checked, so it
                            // changes even if the birthday request then fails and the page stays
                            // open.
                            UserManager.getInstance().setNickname(nickName);
                            resultIntent.putExtra("updatename",nickName);
                            if(pendingRequestCount==0){
                                setResult(RESULT_OK,resultIntent);
                                finish();
                            }
                        } else {
                            AppUtils2.showToastText(response.getMsg());
                        }
                    }
                });
    }


    public void initViews(){
        TextView topTitle=(TextView)findViewById(R.id.top_title);
        topTitle.setText(AppUtils2.getResString(R.string.basic_info));
        findViewById(R.id.top_back).setOnClickListener(this);

        saveTextView=(TextView)findViewById(R.id.top_right_text);
        saveTextView.setText(AppUtils2.getResString(R.string.save));
        saveTextView.setVisibility(View.VISIBLE);
        saveTextView.setOnClickListener(this);

        birthdayText=(TextView)findViewById(R.id.birthdayText);
        numIdTextView=(TextView)findViewById(R.id.numidText);
        sexTextView=(TextView)findViewById(R.id.sexText);

        usernameEditText=(EditText)findViewById(R.id.usernameEditText);

        birthdayMenu=(RelativeLayout)findViewById(R.id.birthdaymenu);
        birthdayMenu.setOnClickListener(this);
        saveTextView.setOnClickListener(this);
        usernameEditText.setOnClickListener(this);
    }

    public boolean isBirthdayChanged(){
        // A missing original birthday is compared as empty text, so a newly picked date counts as
        // a change.
        if(!birthdayText.getText().toString().equals(originalBirthday==null?"":originalBirthday)){
            return true;
        }
        return false;
    }

    /**
     * A null original name shows the network-failure toast and reports no change, so only a
     * birthday change can be sent. The compared text is not trimmed, so added spaces count as a
     * change.
     */
    public boolean isNameChanged(){
        if(originalName==null){
            AppUtils2.showToast(R.string.fail_to_net);
            return false;
        }
        if(!originalName.equals(usernameEditText.getText().toString())){
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.birthdaymenu:
                birthdayPicker.show();
                break;
            case R.id.top_right_text:
                boolean nameChange=isNameChanged();
                boolean birthChange=isBirthdayChanged();
                // The count is set before the requests start because each success handler lowers
                // it. With neither field changed, the page closes without setting a result.
                if(nameChange&&birthChange){
                    pendingRequestCount=2;
                    requestUpdateBirthday(birthdayText.getText().toString());
                    requestUpdateNickname(usernameEditText.getText().toString());
                }else if(nameChange){
                    pendingRequestCount=1;
                    requestUpdateNickname(usernameEditText.getText().toString());
                }else if(birthChange){
                    pendingRequestCount=1;
                    requestUpdateBirthday(birthdayText.getText().toString());
                }else{
                    finish();
                }
                break;
            case R.id.top_back:
                finish();
                break;
            case R.id.usernameEditText:
                // Makes the cursor visible once the field is tapped.
                usernameEditText.setCursorVisible(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userbasicdata);
        // initViews runs first because the code below writes into the views it looks up.
        initViews();

        originalName=getIntent().getStringExtra("name");
        // A missing "numid" extra shows 0.
        numId=getIntent().getIntExtra("numid",0);
        userSex=getIntent().getIntExtra("userSex",0);

        originalBirthday=getIntent().getStringExtra("userBirthday");
        // The picker starts from the original birthday and, on each pick, writes the chosen date
        // into birthdayText through setBirthdayText.
        birthdayPicker = new BirthdayPicker(this, originalBirthday, new OnBirthdaySetListener() {
            @Override
            public void onBirthdaySet(String birthday) {
                setBirthdayText(birthday);
            }
        });
        setBirthdayText(birthdayPicker.getBirthday());
        usernameEditText.setText(originalName);
        numIdTextView.setText(""+numId);

        // Replaces the text set from the picker just above, so the shown birthday starts as the
        // raw extra. A missing extra shows empty text, which isBirthdayChanged treats as equal to
        // a null original.
        birthdayText.setText(originalBirthday);
        birthdayText.setTag(originalBirthday);

        // Any value other than 1, including the default 0 when the extra is missing, shows the
        // woman string.
        if(userSex==1){
            sexTextView.setText(AppUtils2.getResString(R.string.man));
        }else{
            sexTextView.setText(AppUtils2.getResString(R.string.woman));
        }
    }

}
