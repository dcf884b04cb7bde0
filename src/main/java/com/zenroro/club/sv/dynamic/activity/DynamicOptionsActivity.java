package com.zenroro.club.sv.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

/**
 * Who may see a new moment: everyone (2), close friends only (0) or only the author (1). Opened with
 * the current choice as "value"; a tap returns the choice as "value" and its name as "value_name".
 */
public class DynamicOptionsActivity extends BaseActivity {

    private static final int[] VALUES = {2, 0, 1};
    private static final int[] VIEW_IDS = {R.id.dynamic_options_everyone, R.id.dynamic_options_friends, R.id.dynamic_options_myself};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_options);
        ((TextView) findViewById(R.id.top_title)).setText(R.string.dynamic_visible_title);
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
        int current = getIntent().getIntExtra("value", 2);
        for (int i = 0; i < VALUES.length; i++) {
            final int value = VALUES[i];
            TextView option = (TextView) findViewById(VIEW_IDS[i]);
            option.setSelected(value == current);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("value", value);
                    data.putExtra("value_name", ((TextView) v).getText().toString());
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }
}
