/*
 * Binds one item of type T to views with a PkCallback, and inflates a ViewStub.
 */
package room.view;

import android.view.View;
import android.view.ViewStub;

public interface ViewBinder<T> {

    void bindItem(T item, PkCallback pkCallback);

    void inflateStub(ViewStub stub, View invitedView);

}
