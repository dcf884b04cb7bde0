/*
 * A multi-type adapter picks this provider when a row's type equals viewType, inflates layout for
 * it, and fills the row through convert.
 */
package provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.home.HomeMyItem;

/** A settings option (type 1): its title and its current value (the item's level text). */
public class SettingOptionProvider extends BaseItemProvider<HomeMyItem, BaseViewHolder> {

    @Override
    public int viewType() {
        // Has to differ from the other providers' types; 0 is taken by SettingEntryProvider.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_setting_option;
    }

    @Override
    public void convert(BaseViewHolder helper, HomeMyItem data, int position) {
        helper.setText(R.id.setting_option_title, data.getTitle());
        // Unlike an entry row, an option row has no red dot or status check.
        helper.setText(R.id.setting_option_value, data.getLevel());
    }
}
