/*
 * Shows the image from the "path" extra inside a crop frame and lets the user rotate it in
 * 90-degree steps. On OK it saves the cropped bitmap to a timestamped .jpg path in the app
 * directory and returns that path in a RESULT_OK intent. init wires all three buttons and fixes
 * the output path when the screen opens. The bitmap field holds the crop result until
 * recycleBitmap frees it, either after saving or on destroy.
 */
package com.rentavan.melo.component.my.activity;

import util.CommonUtils;
import imageutils.ImageSaver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.common.other.view.ClipImageLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.zenroro.club.sv.utils.FileUtils;
import core.StorageUtils;
import com.gyf.immersionbar.ImmersionBar;

public class PhotoClipActivity extends BaseActivity {

  private ClipImageLayout clipLayout;
  private TextView titleView;
  private RelativeLayout rotateButton, cancelButton;
  private Button okButton;
  private String outputPath;
  private Bitmap bitmap;
  private Context activityContext;
  /**
   * Angle passed to the clip layout, cycling 90, 180, 270, 0 over successive taps. After 270 the
   * field is set to -90, so the next tap passes 0.
   */
  private int rotation = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.photo_clip);

    activityContext = this;
    init();
  }

  private void init() {
    titleView = findViewById(R.id.clip_title);
    titleView.setText(Html.fromHtml(CommonUtils.getString(R.string.clip_photo_tips)));
    rotateButton = findViewById(R.id.rotate_menu);
    cancelButton = findViewById(R.id.bt_photo_cancle);
    okButton = findViewById(R.id.bt_photo_ok);
    String path = (String) getIntent().getExtras().get("path");
    // A ratio of 0, which is also the default when the extra is absent, gives a square frame; any
    // other value gives 3:4.
    int ratio = getIntent().getIntExtra("photo_ratio", 0);
    clipLayout = findViewById(R.id.id_clipImageLayout);
    clipLayout.setHorizontalPadding(1);
    if (ratio == 0) {
      clipLayout.setProportion(1, 1);
    } else {
      clipLayout.setProportion(3, 4);
    }
    clipLayout.setImageDrawable(path);
    // The name is fixed when the screen opens, so its timestamp is the opening time rather than
    // the save time.
    outputPath = createOutputName();
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PhotoClipActivity.this.finish();
      }
    });

    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        bitmap = clipLayout.clip();
        ImageSaver saver = new ImageSaver(getApplicationContext());

        // If the crop returns null, the screen stays open with no feedback.
        if (bitmap != null) {
          saver.save(outputPath, bitmap);
          Intent intent = new Intent();
          intent.putExtra("path", outputPath);
          setResult(RESULT_OK, intent);
          finish();
          // The bitmap is recycled only after the saver has written it and the result has been
          // set.
          recycleBitmap();
        }
      }
    });
    rotateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        rotation = rotation + 90;
        Log.d("mrs", "--------------setOnClickListener----------:" + rotation);
        clipLayout.setRotaingImageView(rotation);
        // wrap around so the next tap goes back to 0 degrees
        if (rotation == 270) {
          rotation = -90;
        }
      }
    });
  }

  @Override
  protected void initImmersionBar() {
    ImmersionBar.with(this).statusBarDarkFont(false, 0.2F).init();
  }

  @SuppressLint("SimpleDateFormat")
  public String createOutputName() {

    String photoDirectory = getPhotoDirectory();
    // The name has one-second resolution, so two names created in the same second are identical.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
    Date date = new Date();

    String output = sdf.format(date);
    output = photoDirectory + output + ".jpg";

    return output;
  }

  public String getPhotoDirectory() {
    return FileUtils.getAppDirectory(StorageUtils.getExternalDirectory());
  }

  public void recycleBitmap() {
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
      bitmap = null;
      // Asks the VM to collect after the recycle; the bitmap field is cleared first so nothing
      // holds the recycled object.
      System.gc();
    }
  }

  @Override
  protected void onDestroy() {
    // After a save this runs a second time, and the null check turns it into a no-op.
    recycleBitmap();
    super.onDestroy();
  }
}
