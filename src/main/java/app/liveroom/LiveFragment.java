/*
 * Hosts a two-page pager whose first page is blank and whose second page is the live room, opening
 * on the room. Moving to the blank page mutes through the RoomMenuView and returning unmutes,
 * unless the room list holds exactly one room. The adapter creates the room fragment once and
 * keeps it in roomFragment, which refreshRoom and finish forward to. roomFragment stays null until
 * the adapter first asks for page 1.
 */
package app.liveroom;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.common.other.vlive.LiveViewPager;

import room.view.RoomMenuView;
import room.ViewProxy;

import java.lang.ref.WeakReference;

public class LiveFragment extends Fragment {

	private LiveViewPager viewPager;
	private WeakReference<Activity> activityRef;
	private RoomMenuView liveListener;
	public LiveRoomFragment roomFragment;
	ViewProxy viewProxy;

	public void refreshRoom() {
		if (roomFragment != null) {
			roomFragment.resetApplyState2();
		}
	}

	public void setViewProxy(ViewProxy viewProxy) {
		this.viewProxy = viewProxy;
	}

	public void setLiveListener(RoomMenuView liveListener) {
		this.liveListener = liveListener;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_live, container, false);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activityRef = new WeakReference<Activity>(getActivity());
		viewPager = (LiveViewPager) view.findViewById(R.id.room_main_viewpager);
		// Falls back to an empty ViewProxy when none was set, so setViewProxy only takes effect if
		// called before the view is created.
		viewPager.setIViewProxy(viewProxy != null ? viewProxy : new ViewProxy() {
		});

		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				super.destroyItem(container, position, object);
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				if (position == 0)
					return new EmptyFragment();
				if (position == 1) {
					// Reused on later getItem calls, so the pager, refreshRoom and finish all work
					// on the same instance.
					if (roomFragment == null) {
						roomFragment = new LiveRoomFragment();
						// The menu view is set before refreshRoom so the reset sees the listener.
						roomFragment.setRoomMenuView(liveListener);
						refreshRoom();
					}

					return roomFragment;
				}
				// Reached only for positions other than 0 and 1, which a count of 2 never
				// produces.
				return null;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				super.destroyItem(container, position, object);
			}
		});

		// Opens on the room; page 0 is reached only by paging back.
		viewPager.setCurrentItem(1);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int positionFrom, float offset, int positionFromPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					dispatchPageSelected(true);
				} else {
					dispatchPageSelected(false);
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	public void finish() {
		if (roomFragment != null) {
			roomFragment.finish();
		}
	}

	public void dispatchPageSelected(boolean muted) {
		// A null list or any size other than one lets the mute change through; exactly one room
		// leaves the mute state as it is.
		if (LiveRoomManager.getInstance().getRoomList() == null || LiveRoomManager.getInstance().getRoomList().size() != 1) {
			if (liveListener != null)
				liveListener.setMuted(muted);
		}
	}

}
