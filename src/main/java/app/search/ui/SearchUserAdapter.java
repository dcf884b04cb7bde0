/*
 * Fills a search list with a single row for one user from a SearchResultResponse.Search: avatar,
 * nickname, sex and level, live indicator, custom badge icon and VIP icon. getView either reuses a
 * recycled row's ViewHolder from its tag or inflates the layout and caches the lookups. It then
 * binds all data and click listeners on every call. The live indicator opens the user's room, the
 * right menu opens a chat and the row opens the profile, all through LiveRoomLauncher with the
 * owning activity.
 */
package app.search.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import imageloader.ImageLoaderHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.rentavan.melo.R;
import com.rentavan.melo.component.common.AppConstants;
import com.rentavan.melo.component.find.activity.SearchUserActivity;
import com.rentavan.melo.data.bean.http.SearchResultResponse;

import app.imageloader.ImageLoaderFacade;

import launcher.LiveRoomLauncher;

import java.lang.ref.WeakReference;

import util.CommonUtils;

public class SearchUserAdapter extends BaseAdapter {

    /**
     * The one result shown; every bind reads its current contents, and the click listeners read it
     * at tap time.
     */
    private SearchResultResponse.Search searchResult;
    /**
     * Serves as the inflation context and as the target passed to LiveRoomLauncher; entering a
     * room finishes it.
     */
    private SearchUserActivity activity;

    public SearchUserAdapter(SearchUserActivity activity, SearchResultResponse.Search searchResult) {
        this.searchResult = searchResult;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Always one row, whatever the data.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A null convertView means a new row: the layout is inflated and its child views are
        // cached in a ViewHolder stored as the tag. Inflating with a null parent, which the
        // InflateParams suppression covers, ignores the root's XML layout params.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.serach_list_item, null);
            holder.menuView = view.findViewById(R.id.menu);
            holder.avatar = view.findViewById(R.id.userimg);
            holder.nameView = view.findViewById(R.id.user_name);
            holder.levelView = view.findViewById(R.id.user_level);
            holder.liveAnim = view.findViewById(R.id.live_anim);
            holder.rightMenu = view.findViewById(R.id.rightmenu);
            holder.liveLayout = view.findViewById(R.id.live_layout);
            holder.liveTypeView = view.findViewById(R.id.tv_live_type);
            holder.customAuthView = view.findViewById(R.id.user_custom_auth);
            holder.vipView = view.findViewById(R.id.user_vip);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // The avatar loads with a circular placeholder drawable while the image is fetched.
        new ImageLoaderFacade().loadWithThumbnail(holder.avatar, searchResult.getAppface(), null, R.drawable.ic_placeholder_circle_bg);
        holder.nameView.setText(searchResult.getNickname());
        CommonUtils.setSexAndLevel(holder.levelView, searchResult.getSex(), searchResult.getLevel());

        // The live block shows only when room info is present and isLive equals 1.
        if (searchResult.getRoom_info() != null && searchResult.getIsLive() == 1) {
            SearchResultResponse.RoomInfo roomInfo = searchResult.getRoom_info();
            holder.liveLayout.setVisibility(View.VISIBLE);

            holder.liveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // checkBeforeEnter receives argument 2, the room id and a callback. A true
                    // result opens the room at once, and the callback does the same when invoked.
                    // Either path finishes the activity before navigating.
                    if (LiveRoomLauncher.checkBeforeEnter(2, String.valueOf(roomInfo.getRoom_id()), new LiveRoomLauncher.BackCallback() {
                        @Override
                        public void onBack() {
                            activity.finish();
                            LiveRoomLauncher.navigate(new WeakReference<>(activity), "live", String.valueOf(roomInfo.getRoom_id()));
                        }
                    })) {
                        activity.finish();
                        LiveRoomLauncher.navigate(new WeakReference<>(activity), "live", String.valueOf(roomInfo.getRoom_id()));
                    }
                }
            });

            // Room type 1 gets the party styling and text, and 2 the live styling. Any other value
            // leaves the avatar background, live background and label as this recycled row last
            // had them.
            switch (roomInfo.getRoom_type()) {
                case 1:
                    holder.avatar.setBackgroundResource(R.drawable.shape_oval_8f64fa_2);
                    holder.liveLayout.setBackgroundResource(R.drawable.shpe_search_party_bg);
                    holder.liveTypeView.setText(R.string.parting_tips);
                    break;
                case 2:
                    holder.avatar.setBackgroundResource(R.drawable.shape_oval_ff8371_2);
                    holder.liveLayout.setBackgroundResource(R.drawable.shpe_search_live_bg);
                    holder.liveTypeView.setText(R.string.living_tips);
                    break;
            }

        } else {
            holder.liveLayout.setVisibility(View.GONE);
        }

        // The custom badge needs both noble info and a non-empty icon URL; every other case hides
        // it.
        if (searchResult.getNoble_info() != null) {
            // 系统贵族非贵族勋章
            if (!TextUtils.isEmpty(searchResult.getNoble_info().getNoble_custom_auth_icon())) {
                holder.customAuthView.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getInstance().loadImage(holder.customAuthView, searchResult.getNoble_info().getNoble_custom_auth_icon());
            } else {
                holder.customAuthView.setVisibility(View.GONE);
            }
        } else {
            holder.customAuthView.setVisibility(View.GONE);
        }

        // The VIP icon shows for a type above 0 and is hidden when the info is null or the type is
        // 0 or less.
        if (searchResult.getVip_info() != null && searchResult.getVip_info().getVip_type() > 0) {
            holder.vipView.setVisibility(View.VISIBLE);
            CommonUtils.setVipIcon(holder.vipView, searchResult.getVip_info().getVip_type());
        } else {
            holder.vipView.setVisibility(View.GONE);
        }

        // A chat is opened with the user's uid and avatar URL and a final argument of 0.
        holder.rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(String.valueOf(searchResult.getUid()))) {
                    return;
                }
                LiveRoomLauncher.openChat(activity, searchResult.getUid(), searchResult.getAppface(), 0);
            }
        });

        holder.menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile is opened tagged with the SEARCH tracking type.
                LiveRoomLauncher.openUserInfo(activity, searchResult.getUid(), searchResult.getAppface(), AppConstants.UserInfoTrackingType.SEARCH);
            }
        });

        return view;
    }

    /**
     * Holds the row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        RelativeLayout menuView;
        ImageView avatar;
        TextView nameView;
        TextView levelView;
        LottieAnimationView liveAnim;
        LinearLayout rightMenu;
        View liveLayout;
        TextView liveTypeView;
        //自定义勋章
        ImageView customAuthView;
        ImageView vipView;
    }
}
