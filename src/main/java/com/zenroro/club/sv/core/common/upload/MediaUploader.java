package com.zenroro.club.sv.core.common.upload;

import android.util.Base64;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiUrls;

/**
 * Uploads a moment's media files to the server one after another, in picture mode ("pic") or video mode
 * ("video"), and reports the addresses the server gives them, in the same order.
 */
public class MediaUploader {

    /** The answer of /feed/upload: the address of the stored file. */
    public static class UploadResponse extends HttpBaseResponse {
        private UploadData data;

        public UploadData getData() { return data; }
    }

    public static class UploadData {
        private String url;

        public String getUrl() { return url; }
    }

    private final UploadCallback callback;
    private String type = "pic";

    public MediaUploader(UploadCallback callback) {
        this.callback = callback;
    }

    public void usePictureMode() {
        type = "pic";
    }

    public void useVideoMode() {
        type = "video";
    }

    /** "pic" or "video": the mode of the last upload. */
    public String getType() {
        return type;
    }

    /**
     * Uploads [files]; progress counts the bytes sent against [totalLength] (all files together). The
     * first failure stops the upload and is reported once.
     */
    public void upload(List<String> files, int totalLength) {
        uploadNext(new ArrayList<>(files), 0, 0, totalLength, new ArrayList<>());
    }

    private void uploadNext(List<String> files, int index, long sentBefore, int totalLength, List<String> urls) {
        if (index >= files.size()) {
            callback.onProgress(100);
            callback.onSuccess(urls);
            return;
        }
        String path = files.get(index);
        byte[] content;
        try {
            content = FileUtils.readBytes(path);
        } catch (Exception e) {
            content = null;
        }
        if (content == null) {
            callback.onFailure();
            return;
        }
        final int length = content.length;
        Map<String, String> params = AppUtils2.createParams();
        params.put("type", type);
        params.put("name", new File(path).getName());
        params.put("data", Base64.encodeToString(content, Base64.NO_WRAP));
        HttpClient.post(ApiUrls.getUrl("/feed/upload"), new RequestParams(params), new JsonResponseHandler(UploadResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                UploadData data = ((UploadResponse) response).getData();
                if (response.getResult() != 1 || data == null || data.getUrl() == null) {
                    callback.onFailure();
                    return;
                }
                urls.add(data.getUrl());
                long sent = sentBefore + length;
                if (totalLength > 0) {
                    callback.onProgress(Math.min(99, (int) (100 * sent / totalLength)));
                }
                uploadNext(files, index + 1, sent, totalLength, urls);
            }
        });
    }

    /**
     * Uploads one picture to the user's photo store (/photo/upload): the callback gets the key the
     * server keeps it under (onUploaded), or onFinished when it could not be uploaded.
     */
    public void upload(String path) {
        byte[] content;
        try {
            content = FileUtils.readBytes(path);
        } catch (Exception e) {
            content = null;
        }
        if (content == null) {
            callback.onFinished();
            return;
        }
        Map<String, String> params = AppUtils2.createParams();
        params.put("name", new File(path).getName());
        params.put("data", Base64.encodeToString(content, Base64.NO_WRAP));
        HttpClient.post(ApiUrls.getUrl("/photo/upload"), new RequestParams(params), new JsonResponseHandler(PhotoUploadResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                callback.onFinished();
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                PhotoUploadData data = ((PhotoUploadResponse) response).getData();
                if (response.getResult() != 1 || data == null || data.getKey() == null) {
                    AppUtils2.showToast(response.getMsg());
                    callback.onFinished();
                    return;
                }
                callback.onUploaded(data.getKey());
            }
        });
    }

    /** The answer of /photo/upload: the key of the stored picture. */
    public static class PhotoUploadResponse extends HttpBaseResponse {
        private PhotoUploadData data;

        public PhotoUploadData getData() { return data; }
    }

    public static class PhotoUploadData {
        private String key;

        public String getKey() { return key; }
    }
}
