/*
 * Builds each conversation row by asking the provider which ItemBinder class that position needs.
 * It reuses the holder found in the recycled view's tag when its class matches, and otherwise
 * creates one of that class by reflection. Counts and items come from the constructor's list, so
 * changes to that list show after notifyDataSetChanged. The scrolling flag is read by the rows at
 * bind time.
 */
package session;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

import adapter.ItemBinder;
import adapter.ItemTypeProvider;

/** The rows of a conversation list: each row's holder comes from the provider's ItemBinder class. */
public class ContactAdapter extends BaseAdapter {

    private final Context context;
    private final List<RecentContact> items;
    private final ItemTypeProvider provider;
    /**
     * Read by ContactItemHolder through isScrolling when it binds.
     */
    private boolean scrolling;

    public ContactAdapter(Context context, List<RecentContact> items, ItemTypeProvider provider) {
        this.context = context;
        this.items = items;
        this.provider = provider;
    }

    /** While flinging, rows skip their avatar loads. */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return provider.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Same class, same type: a recycled row keeps a holder of its own class.
        return provider.getItemClass(position) == TeamContactItem.class ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return provider.isItemEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemBinder holder = convertView == null ? null : (ItemBinder) convertView.getTag();
        Class<? extends ItemBinder> type = provider.getItemClass(position);
        // A recycled view whose holder is of another class is dropped, and a new view is made.
        if (holder == null || holder.getClass() != type) {
            try {
                // The class needs a public no-argument constructor; if creation fails, it surfaces
                // as IllegalStateException.
                holder = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot make " + type, e);
            }
            convertView = holder.create(context, parent);
        }
        // This is set before every bind, so that the row reads the flag of this adapter.
        if (holder instanceof ContactItemHolder) {
            ((ContactItemHolder) holder).setAdapter(this);
        }
        holder.bind(items.get(position));
        return convertView;
    }
}
