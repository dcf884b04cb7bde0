package adapter;

/** Tells a list adapter, row by row, which ItemBinder shows the row. */
public interface ItemTypeProvider {

    boolean isItemEnabled(int position);

    /** How many ItemBinder classes getItemClass can return. */
    int getViewTypeCount();

    Class<? extends ItemBinder> getItemClass(int position);
}
