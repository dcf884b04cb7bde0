package banner;

import android.view.View;
import android.widget.ImageView;

import com.rentavan.melo.R;
import com.rentavan.melo.thirds.nim.bean.ActivityGuide;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import util.ImageHelper;

/**
 * The pages of the room's event guide banner: each guide's picture; a tap opens what the guide
 * leads to (the LuckNum or LuckR game, or the guide's own action by its id).
 */
public class ActivityGuideAdapter extends BaseBannerAdapter<ActivityGuide, ActivityGuideAdapter.GuideHolder> {

    /** The uri_type of a guide that opens the LuckNum game. */
    public static final String TYPE_LUCK_NUM = "luck_num";
    /** The uri_type of a guide that opens the LuckR game. */
    public static final String TYPE_LUCK_R = "luck_r";

    public interface OnGuideClickListener {
        void onActionClick(String id);

        void onLuckNumClick();

        void onLuckRClick();
    }

    private final OnGuideClickListener listener;
    /** The viewer's part in the room when the banner was made: 1 on a seat, 2 host, 3 audience, 4 host on a seat, 0 none. */
    private final int roomType;

    public ActivityGuideAdapter(OnGuideClickListener listener, int roomType) {
        this.listener = listener;
        this.roomType = roomType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_activity_guide;
    }

    @Override
    public GuideHolder createViewHolder(View itemView, int viewType) {
        return new GuideHolder(itemView);
    }

    @Override
    protected void onBind(GuideHolder holder, final ActivityGuide data, int position, int pageSize) {
        ImageView image = holder.findView(R.id.activity_guide_img);
        ImageHelper.loadUrl(image, data.getImg());
        image.setContentDescription(data.getId());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGuideClick(data);
            }
        });
    }

    /** Sends a tap on guide to the listener by the guide's uri_type. */
    void onGuideClick(ActivityGuide guide) {
        if (listener == null) {
            return;
        }
        if (TYPE_LUCK_NUM.equals(guide.getUri_type())) {
            listener.onLuckNumClick();
        } else if (TYPE_LUCK_R.equals(guide.getUri_type())) {
            listener.onLuckRClick();
        } else {
            listener.onActionClick(guide.getId());
        }
    }

    static class GuideHolder extends BaseViewHolder<ActivityGuide> {
        GuideHolder(View itemView) {
            super(itemView);
        }
    }
}
