package provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.home.HomeMyItem;

/** A settings entry (type 0): its title and tip, a red dot while it has something new (status 1), and an arrow. */
public class SettingEntryProvider extends BaseItemProvider<HomeMyItem, BaseViewHolder> {

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_setting_entry;
    }

    @Override
    public void convert(BaseViewHolder helper, HomeMyItem data, int position) {
        helper.setText(R.id.setting_entry_title, data.getTitle());
        helper.setText(R.id.setting_entry_tips, data.getTips());
        helper.setGone(R.id.setting_entry_dot, data.getStatus() == 1);
    }
}
