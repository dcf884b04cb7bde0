/*
 * Hands back either a result of type T or a failure message.
 */
package room.view;

public interface ResultCallback<T> {
    void onSuccess(T res);

    void onFailed(String msg);
}
