/*
 * Turns each ActivityGuide into a banner page that shows its image. Binding a page reports a show
 * to the listener. A tap first reports the guide's id, then jumps through the live room launcher
 * to the place named by the guide's uri_type and uri_value, starting from the current activity.
 */
package banner;

import android.view.View;
import android.widget.ImageView;

import com.rentavan.melo.R;
import com.rentavan.melo.thirds.nim.bean.ActivityGuide;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import util.ImageHelper;

/** The activity guide banner's pages: each activity's picture; a tap opens the activity. */
public class GuideBannerAdapter extends BaseBannerAdapter<ActivityGuide, BaseViewHolder<ActivityGuide>> {

    public interface Listener {
        void onItemClick(String banId);

        void onItemShow();

        void onClose();
    }

    /**
     * Must be set: onBind and the click handler call it without checking for null.
     */
    private final Listener listener;
    /** Where the banner shows (1: a chat). */
    private final int scene;

    public GuideBannerAdapter(Listener listener, int scene) {
        this.listener = listener;
        this.scene = scene;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_guide_banner;
    }

    @Override
    public BaseViewHolder<ActivityGuide> createViewHolder(View itemView, int viewType) {
        return new BaseViewHolder<>(itemView);
    }

    @Override
    protected void onBind(BaseViewHolder<ActivityGuide> holder, ActivityGuide data, int position, int pageSize) {
        ImageView image = holder.findView(R.id.guide_banner_image);
        ImageHelper.loadImage(image, data.getImg(), R.color.transparent);
        // This runs on every bind, not once per guide, so a page that is bound again reports
        // another show.
        listener.onItemShow();
        holder.itemView.setOnClickListener(v -> {
            listener.onItemClick(data.getId());
            launcher.LiveRoomLauncher.jumpByUri(new java.lang.ref.WeakReference<>(
                    com.rentavan.melo.component.common.ActivityStack.getCurrentActivityRef()), data.getUri_type(), data.getUri_value());
        });
    }
}
