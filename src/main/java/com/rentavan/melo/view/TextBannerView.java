/*
 * The constructor sets defaults, then initAttrs reads the XML style, adds a ViewFlipper that fills
 * the view and starts the flip loop. setDatas and setDatasWithDrawableIcon add one styled child
 * per string in list order, so a child's index is also its list position. FlipRunnable reposts
 * itself while running is true, and the attach and detach callbacks start and stop it. When a
 * listener is set, a tap on the flipper reports the string at the displayed child's index.
 */
package com.rentavan.melo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.DensityUtils;

import java.util.List;

/**
 * Text banner that cycles through a list of strings.
 */
public class TextBannerView extends RelativeLayout {

    public interface OnItemClickListener {
        void onItemClick(String item, int position);
    }

    /**
     * True while flipTask is posted or about to repost itself. detached stops startFlipping from
     * posting while the view is off the window.
     */
    private boolean running;
    private boolean detached;
    private ViewFlipper flipper;
    private FlipRunnable flipTask;
    private List<String> datas;
    private OnItemClickListener itemClickListener;

    //attr
    private int intervalMillis = 1500;
    private boolean singleLine;
    private int textColor;
    private int textSize;
    private int gravity;
    private boolean animEnabled;
    private int animType;
    private int inAnimRes;
    private int outAnimRes;
    private int animDuration;
    /**
     * Holds the raw setFlags attribute value until initAttrs turns it into Paint flags.
     */
    private int paintFlags;
    private int typefaceStyle;

    public TextBannerView(Context context) {
        this(context,null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        singleLine = false;
        textColor = Color.BLACK;
        textSize = 16;
        gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
        animEnabled = false;
        animType = 0;
        inAnimRes = R.anim.anim_right_in;
        outAnimRes = R.anim.anim_left_out;
        animDuration = 1500;
        paintFlags = -1;
        typefaceStyle = Typeface.NORMAL;
        // Created before initAttrs because initAttrs ends by calling startFlipping, which posts
        // this runnable.
        flipTask = new FlipRunnable();
        initAttrs(context,attrs,0);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.TextBannerViewStyle,defStyle,0);
        intervalMillis = ta.getInteger(R.styleable.TextBannerViewStyle_setInterval,intervalMillis);
        singleLine = ta.getBoolean(R.styleable.TextBannerViewStyle_setSingleLine,false);
        textColor = ta.getColor(R.styleable.TextBannerViewStyle_setTextColor,textColor);
        if(ta.hasValue(R.styleable.TextBannerViewStyle_setTextSize)){
            // The pixel dimension is converted with DensityUtils.px2sp before it is stored.
            // setTextSize(float) later reads the value as sp.
            textSize = (int)ta.getDimension(R.styleable.TextBannerViewStyle_setTextSize,textSize);
            textSize = DensityUtils.px2sp(context,textSize);
        }

        //gravity
        int gravityValue = ta.getInt(R.styleable.TextBannerViewStyle_setGravity,0);
        // 0 is left, 1 is centre and 2 is right. Any other value keeps the constructor's LEFT |
        // CENTER_VERTICAL.
        switch (gravityValue){
            case 0:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }

        animDuration = ta.hasValue(R.styleable.TextBannerViewStyle_setAnimDuration) ?
                ta.getInt(R.styleable.TextBannerViewStyle_setAnimDuration,animDuration):animDuration;

        // A type is picked only when setAnimType is present. An unknown type value keeps the
        // constructor's right-in/left-out pair.
        animEnabled = ta.hasValue(R.styleable.TextBannerViewStyle_setAnimType);
        animType = ta.getInt(R.styleable.TextBannerViewStyle_setAnimType,animType);
        if(animEnabled){
            switch (animType){
                case 0:
                    inAnimRes = R.anim.anim_bottom_in;
                    outAnimRes = R.anim.anim_top_out;
                    break;
                case 1:
                    inAnimRes = R.anim.anim_top_in;
                    outAnimRes = R.anim.anim_bottom_out;
                    break;
                case 2:
                    inAnimRes = R.anim.anim_right_in;
                    outAnimRes = R.anim.anim_left_out;
                    break;
                case 3:
                    inAnimRes = R.anim.anim_left_in;
                    outAnimRes = R.anim.anim_right_out;
                    break;
            }
        }else {
            inAnimRes = R.anim.anim_right_in;
            outAnimRes = R.anim.anim_left_out;
        }

        paintFlags = ta.getInt(R.styleable.TextBannerViewStyle_setFlags,paintFlags);
        // 0 adds strike-through and 1 adds underline. Any other value, including the -1 default,
        // gives plain anti-aliased text. The result later replaces each TextView's whole paint
        // flag set.
        switch (paintFlags){
            case 0:
                paintFlags = Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG;
                break;
            case 1:
                paintFlags = Paint.ANTI_ALIAS_FLAG|Paint.UNDERLINE_TEXT_FLAG;
                break;
            default:
                paintFlags = Paint.ANTI_ALIAS_FLAG;
                break;
        }
        typefaceStyle = ta.getInt(R.styleable.TextBannerViewStyle_setTypeface,typefaceStyle);
        ta.recycle();
        // 1, 2 and 3 become BOLD, ITALIC and BOLD_ITALIC, which hold those same numbers. Any other
        // value passes through to setTypeface unchanged.
        switch (typefaceStyle) {
            case 1:
                typefaceStyle = Typeface.BOLD;
                break;
            case 2:
                typefaceStyle = Typeface.ITALIC;
                break;
            case 3:
                typefaceStyle = Typeface.BOLD_ITALIC;
                break;
        }

        flipper = new ViewFlipper(getContext());
        flipper.setLayoutParams(new LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams
                .MATCH_PARENT));
        this.addView(flipper);
        // detached starts false, so the loop starts here. The startFlipping in onAttachedToWindow
        // then returns at once because running is already true.
        startFlipping();
        flipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed index matches the datas position only because both fill methods
                // add children in list order. If datas was replaced by an empty list, the check
                // stops the callback.
                int index = flipper.getDisplayedChild();
                if(null != itemClickListener && !isListEmpty(datas)){
                    itemClickListener.onItemClick(datas.get(index),index);
                }
            }
        });
    }

    private class FlipRunnable implements Runnable {
        @Override
        public void run() {
            // Each flip reloads both animations and waits interval plus animation time, so text
            // rests for intervalMillis after sliding in. With the defaults, the first flip comes
            // after 1500 ms and later ones 3000 ms apart.
            if (running) {
                setAnimations(inAnimRes, outAnimRes);
                flipper.showNext();
                postDelayed(this,intervalMillis + animDuration);
            }else {
                stopFlipping();
            }
        }
    }

    /**
     * The running guard keeps a second call from posting flipTask twice.
     */
    public void startFlipping() {
        if(running || detached)
            return;
        running = true;
        postDelayed(flipTask,intervalMillis);
    }

    /**
     * Calling it while not running does nothing.
     */
    public void stopFlipping() {
        if(running){
            removeCallbacks(flipTask);
            running = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        startFlipping();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // detached is set before stopping, so startFlipping calls made while off the window are
        // refused until onAttachedToWindow.
        detached = true;
        stopFlipping();
    }

    private void setAnimations(int InAnim, int OutAnim){
        Animation in_animation = AnimationUtils.loadAnimation(getContext(), InAnim);
        // animDuration overrides whatever duration the animation resource declares.
        in_animation.setDuration(animDuration);
        flipper.setInAnimation(in_animation);
        Animation out_animation = AnimationUtils.loadAnimation(getContext(), OutAnim);
        out_animation.setDuration(animDuration);
        flipper.setOutAnimation(out_animation);
    }

    /**
     * A null or empty list is stored but leaves the old children in place. Otherwise the list is
     * kept by reference and every child is rebuilt. showNext wraps from the last child back to the
     * first.
     */
    public void setDatas(List<String> datas){
        this.datas = datas;

        if(!isListEmpty(this.datas)){
            flipper.removeAllViews();
            for(int i = 0;i < this.datas.size();i++){
                TextView textView = new TextView(getContext());
                configureTextView(textView,i);
                flipper.addView(textView,i);
            }
        }
    }

    private void configureTextView(TextView textView, int i) {
        textView.setText(datas.get(i));
        textView.setSingleLine(singleLine);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setGravity(gravity);
        textView.getPaint().setFlags(paintFlags);
        textView.setTypeface(null,typefaceStyle);
    }

    /**
     * null and a list of size 0 both count as empty.
     */
    public static <T> boolean isListEmpty(List<T> list) {
        return null == list || 0 == list.size();
    }

    public static <T> boolean isListNotEmpty(List<T> list) {
        return !isListEmpty(list);
    }

    public void setItemOnClickListener(OnItemClickListener onItemClickListener){
        this.itemClickListener = onItemClickListener;
    }

    /**
     * The same Drawable instance goes into every row, with its bounds reset to the same square
     * each time.
     */
    public void setDatasWithDrawableIcon(List<String> datas,Drawable drawable,int iconSizeDp,int drawableGravity) {
        this.datas = datas;
        if(isListEmpty(this.datas)){
            return;
        }

        flipper.removeAllViews();
        for(int i = 0;i < this.datas.size();i++){
            TextView textView = new TextView(getContext());
            configureTextView(textView, i);
            // The gap is fixed at 8 px; iconSizeDp is the icon's width and height.
            textView.setCompoundDrawablePadding(8);
            // Converts dp to px, rounded to nearest. For example, 15 dp at density 1.5 gives 22.5
            // + 0.5 = 23.0, which is 23 px.
            int iconSizePx = (int)(iconSizeDp * getResources().getDisplayMetrics().density + 0.5f);
            drawable.setBounds(0, 0, iconSizePx, iconSizePx);
            // Only the exact LEFT, TOP, RIGHT and BOTTOM constants place the icon. START, END or
            // combined values fall to default and show the text alone.
            switch (drawableGravity) {
                case Gravity.LEFT:
                    textView.setCompoundDrawables(drawable, null, null, null);
                    break;
                case Gravity.TOP:
                    textView.setCompoundDrawables(null, drawable, null, null);
                    break;
                case Gravity.RIGHT:
                    textView.setCompoundDrawables(null, null, drawable, null);
                    break;
                case Gravity.BOTTOM:
                    textView.setCompoundDrawables(null, null, null, drawable);
                    break;
                default:
                    break;
            }

            // Each row is a horizontal LinearLayout using the banner gravity, so the wrap-content
            // text and icon are positioned within the full row. The row, not the TextView, is the
            // flipper child at index i.
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(gravity);
            layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            flipper.addView(layout,i);
        }
    }
}
