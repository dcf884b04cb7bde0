package com.zenroro.club.sv.dynamic.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

/**
 * The step after recording or picking a video: it shows the video's length and, on Done, hands the
 * video ("path") back with its duration (ms), width and height, as read from the file (0 when the
 * file does not tell). There is no cutting engine here, so the whole video is kept.
 */
public class VideoTrimActivity extends BaseActivity {

    private String path;
    private long duration;
    private int width;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
        path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // Not a video the platform can read: handed back without its sizes.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        ((TextView) findViewById(R.id.video_trim_duration)).setText(getString(R.string.video_trim_duration, duration / 1000));
        findViewById(R.id.video_trim_done).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("path", path);
            data.putExtra("duration", duration);
            data.putExtra("width", width);
            data.putExtra("height", height);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
