package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The holder of one list row: it inflates its layout once (kept as the view's tag) and binds an
 * item to it. Made by reflection through a no-argument constructor.
 */
public abstract class ItemBinder {

    protected Context context;
    protected View view;
    protected Object item;

    protected abstract int getLayoutResId();

    /** Looks up the row's views after inflation. */
    protected abstract void findViews(View view);

    /** Shows the item in the row's views. */
    protected abstract void onBind(Object item);

    public View create(Context context, ViewGroup parent) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
        view.setTag(this);
        findViews(view);
        return view;
    }

    public void bind(Object item) {
        this.item = item;
        onBind(item);
    }
}
