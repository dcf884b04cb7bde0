package editroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.HashMap;

import api.ApiUrls;
import room.view.ResultCallback;
import util.CommonUtils;

/**
 * The host renames the room: the name is typed, saved on the server, and the callback told the
 * new name (or why it was refused). A blank name is refused before anything is sent.
 */
public class EditRoomDialog extends DialogFragment {

    /** Names longer than this are refused (the server refuses them too). */
    static final int MAX_NAME_LENGTH = 30;

    private ResultCallback<String> callback;
    private EditText nameInput;

    public void setCallback(ResultCallback<String> callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_edit_room, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameInput = view.findViewById(R.id.edit_room_name);
        view.findViewById(R.id.edit_room_save).setOnClickListener(v -> save(nameInput.getText().toString()));
        view.findViewById(R.id.edit_room_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    /** Sends the new name; a blank or too long one is refused here with a toast. */
    void save(String typed) {
        String name = typed == null ? "" : typed.trim();
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToast(R.string.edit_room_name_empty);
            return;
        }
        if (name.length() > MAX_NAME_LENGTH) {
            CommonUtils.showToast(R.string.edit_room_name_long);
            return;
        }
        HashMap<String, String> params = CommonUtils.getCommonParams();
        params.put("roomid", LiveRoomManager.getInstance().getRoomId());
        params.put("roomname", name);
        HttpClient.post(ApiUrls.getUrl("/party/admin/edit_room"), new RequestParams(params), new JSONHttpResponseHandler<HttpBaseResponse>(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    onRenamed(name);
                    if (callback != null) {
                        callback.onSuccess(name);
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                    if (callback != null) {
                        callback.onFailed(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToastRes(com.mt.httpclient.R.string.fail_to_net);
                if (callback != null) {
                    callback.onFailed(throwable.getMessage());
                }
            }
        });
    }

    /** The room now carries the new name. */
    private void onRenamed(String name) {
        LiveRoomManager.getInstance().setRoomName(name);
    }
}
