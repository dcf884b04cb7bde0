package com.zenroro.club.sv.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentavan.melo.R;

/** The rules of posting a moment, shown over the publish screen until the user taps "Got it". */
public class DynamicTipsDialog extends Dialog {

    public DynamicTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dynamic_tips);
        ((TextView) findViewById(R.id.dynamic_tips_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
