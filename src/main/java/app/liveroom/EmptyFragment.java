/*
 * Inflates fragment_empty without attaching it to the container and keeps no state; LiveFragment
 * uses it as the blank first page beside the room page.
 */
package app.liveroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rentavan.melo.R;

public class EmptyFragment extends Fragment {
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_empty, container, false);
	}
}
