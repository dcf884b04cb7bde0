package roommsg;

import androidx.fragment.app.Fragment;

import com.youth.banner.listener.OnBannerListener;

import roomdata.RoomDataManager;

/** The live room screen's top icon row (RoomDataManager) as the room screen builds it. */
public class ContactSearchViewModel extends RoomDataManager {

    public ContactSearchViewModel(Fragment fragment, OnBannerListener<Object> listener) {
        super(fragment, listener);
    }
}
