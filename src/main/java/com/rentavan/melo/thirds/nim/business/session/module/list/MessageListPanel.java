/*
 * Keeps the chat's rows in one list, items, which the adapter draws directly. The list is filled
 * from three sources: a history page loaded from the anchor (or from now), older pages prepended
 * by loadMoreHistory, and live messages appended by onIncomingMessages and onMessageSent. Rows are
 * matched by uuid, so a shown message is not added twice, and a status change reported by the IM
 * replaces its row in place. Replies that arrive after reload has switched the session are
 * dropped. The status observer is registered in the constructor and is removed only by release.
 */
package com.rentavan.melo.thirds.nim.business.session.module.list;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.rentavan.melo.R;
import com.rentavan.melo.component.msg.constant.ClubMsgTypeEnum;
import com.rentavan.melo.component.msg.session.extension.GiftAttachment;

import app.databinding.NimMessageItemPictureBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import session.SessionContext;

/**
 * The chat's message list: the session's history from the IM (oldest at the top), then each
 * message sent or received in it. Pulling older history loads the page before the first row.
 */
public class MessageListPanel {
    /**
     * Messages asked for per history request, both for the first load and for each older page.
     */
    private static final int PAGE = 20;

    private SessionContext container;
    private final View rootView;
    private final RecyclerView listView;
    private final TextView greetingGuide;
    private final List<IMMessage> items = new ArrayList<>();
    private final MsgAdapter adapter = new MsgAdapter();
    /**
     * The message the list opens at; null means start from the newest history. refresh clears it
     * and reload replaces it.
     */
    private IMMessage anchor;

    /**
     * A message not in items (index -1) is ignored, so only rows already shown change. The new
     * object replaces the old one so that bind reads its new status.
     */
    private final Observer<IMMessage> statusObserver = message -> {
        int index = indexOf(message.getUuid());
        if (index >= 0) {
            items.set(index, message);
            adapter.notifyItemChanged(index);
        }
    };

    public MessageListPanel(SessionContext container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote, int pageType) {
        this.container = container;
        this.rootView = rootView;
        this.anchor = anchor;
        listView = rootView.findViewById(R.id.messageListView);
        greetingGuide = rootView.findViewById(R.id.greetingGuide);
        listView.setLayoutManager(new LinearLayoutManager(container.activity));
        listView.setAdapter(adapter);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        // The first page loads right away, so the list fills without a separate call.
        loadFromAnchor();
    }

    private void loadFromAnchor() {
        // With no anchor, an empty message of this session timed now marks where the history
        // starts, so the newest page is requested.
        IMMessage from = anchor != null ? anchor
                : MessageBuilder.createEmptyMessage(container.sessionId, container.sessionType, System.currentTimeMillis());
        // Captured so that a reply for a session that reload has since replaced is recognized and
        // dropped.
        final SessionContext forContext = container;
        NIMClient.getService(MsgService.class).pullMessageHistory(from, PAGE, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (forContext != container || result == null) {
                            return;
                        }
                        List<IMMessage> page = new ArrayList<>(result);
                        // Reversed so the page's oldest message comes first, matching the list's
                        // top-to-bottom order; the anchor then goes at the bottom.
                        Collections.reverse(page);
                        if (anchor != null) {
                            page.add(anchor);
                        }
                        // Rows already in items that are newer than the page's last message
                        // arrived while the request was pending, so they are kept below the page;
                        // rows with an equal or older time are dropped. Example: the page ends at
                        // time 1000 and items hold times 900 and 1200, so 900 goes and 1200 stays
                        // after the page. An empty page gives 0, which keeps every row with a
                        // positive time.
                        long newest = page.isEmpty() ? 0 : page.get(page.size() - 1).getTime();
                        List<IMMessage> kept = new ArrayList<>();
                        for (IMMessage message : items) {
                            if (message.getTime() > newest) {
                                kept.add(message);
                            }
                        }
                        items.clear();
                        items.addAll(page);
                        items.addAll(kept);
                        adapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                });
    }

    /**
     * Both the session type and the id must match; TextUtils.equals also counts two null ids as
     * equal.
     */
    public boolean isCurrentSession(IMMessage message) {
        return message.getSessionType() == container.sessionType
                && TextUtils.equals(message.getSessionId(), container.sessionId);
    }

    /** Adds the messages of this chat among those received. */
    public void onIncomingMessages(List<IMMessage> messages) {
        boolean added = false;
        for (IMMessage message : messages) {
            // Messages from other sessions, and ones already shown with the same uuid, are
            // skipped; the view is refreshed only when at least one row was added.
            if (isCurrentSession(message) && indexOf(message.getUuid()) < 0) {
                items.add(message);
                added = true;
            }
        }
        if (added) {
            greetingGuide.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    public void onMessageSent(IMMessage message) {
        // A message already in the list is not added again, but the guide is still hidden and the
        // list is redrawn and scrolled to the bottom.
        if (indexOf(message.getUuid()) < 0) {
            items.add(message);
        }
        greetingGuide.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /** Loads the page of history older than the first row. */
    public void loadMoreHistory(boolean older) {
        // With no rows there is no first message to page from, so the newest page is loaded
        // instead.
        if (items.isEmpty()) {
            refresh();
            return;
        }
        IMMessage first = items.get(0);
        final SessionContext forContext = container;
        NIMClient.getService(MsgService.class).pullMessageHistory(first, PAGE, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // A null or empty result, or a reply for a replaced session, leaves the
                        // list as it is.
                        if (forContext != container || result == null || result.isEmpty()) {
                            return;
                        }
                        List<IMMessage> page = new ArrayList<>();
                        // Drops messages already shown, then reverses the rest so they stay
                        // oldest-first above the current first row. Example: 20 returned with 2
                        // already present inserts 18 rows at positions 0 to 17.
                        for (IMMessage message : result) {
                            if (indexOf(message.getUuid()) < 0) {
                                page.add(message);
                            }
                        }
                        Collections.reverse(page);
                        items.addAll(0, page);
                        adapter.notifyItemRangeInserted(0, page.size());
                    }
                });
    }

    /** The guide inviting to say hello, shown while the chat has no message. */
    public void showGreetingGuide() {
        // Reads items as they are now; while the first page is still loading the list is empty, so
        // the guide shows.
        greetingGuide.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setChattingBackground(String uri, int color) {
        // A color of 0 leaves the current background; only the color is applied here.
        if (color != 0) {
            listView.setBackgroundColor(color);
        }
    }

    public void reload(SessionContext container, IMMessage anchor) {
        // Swapping the container clears the old rows at once, and any reply still pending for the
        // old session then fails its context check and is ignored.
        this.container = container;
        this.anchor = anchor;
        items.clear();
        adapter.notifyDataSetChanged();
        loadFromAnchor();
    }

    public void refreshItems() {
        // Only redraws every row from items; nothing is reloaded.
        adapter.notifyDataSetChanged();
    }

    public void refreshReceipts() {
        // Same as refreshItems: a full redraw of items.
        adapter.notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        // Forgets the anchor, so the load starts from now and replaces the list, keeping only rows
        // newer than the loaded page.
        anchor = null;
        loadFromAnchor();
    }

    public void scrollToBottom() {
        // On an empty list there is no last position to scroll to, so nothing happens.
        if (!items.isEmpty()) {
            listView.scrollToPosition(items.size() - 1);
        }
    }

    public boolean onBackPressed() {
        // Always false: the list never consumes a back press.
        return false;
    }

    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    public void onPause() {
    }

    public void release() {
        // Unregisters the observer added in the constructor; until this runs it stays registered
        // with the IM.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
    }

    private int indexOf(String uuid) {
        // A linear scan by uuid that returns -1 when absent; every duplicate check and status
        // update goes through it, so each one costs a pass over items.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getUuid(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    /** The line a row shows for a message. */
    static String textOf(IMMessage message) {
        // Text shows its content and a picture shows a fixed summary. Other types fall through to
        // the gift check, where an incoming gift shows getT_giftName and an outgoing one shows
        // getGiftName, each with the count; anything else shows its content or an empty string.
        switch (ClubMsgTypeEnum.getClubMsgTypeEnum(message)) {
            case text:
                return message.getContent();
            case image:
                return appcontext.AppContext.getContext().getString(R.string.msg_summary_picture);
            default:
                break;
        }
        if (message.getAttachment() instanceof GiftAttachment) {
            GiftAttachment gift = (GiftAttachment) message.getAttachment();
            String name = message.getDirect() == MsgDirectionEnum.In ? gift.getT_giftName() : gift.getGiftName();
            return appcontext.AppContext.getContext().getString(R.string.chat_gift_row, name, gift.getGiftNum());
        }
        return TextUtils.isEmpty(message.getContent()) ? "" : message.getContent();
    }

    /**
     * Draws items by position with no copy of its own, so every change to items must be followed
     * by a notify call, as the panel's methods do.
     */
    class MsgAdapter extends RecyclerView.Adapter<MsgViewHolder> {
        @NonNull
        @Override
        public MsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_message_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MsgViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class MsgViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final TextView content;
        final TextView status;

        MsgViewHolder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.message_item_row);
            content = itemView.findViewById(R.id.message_item_content);
            status = itemView.findViewById(R.id.message_item_status);
        }

        /** The picture of a picture message (made for the first one this row shows). */
        NimMessageItemPictureBinding picture;

        void bind(IMMessage message) {
            boolean out = message.getDirect() == MsgDirectionEnum.Out;
            // Outgoing messages align to the end of the row and incoming ones to the start.
            row.setGravity(out ? Gravity.END : Gravity.START);
            boolean isPicture = message.getAttachment() instanceof ImageAttachment;
            content.setVisibility(isPicture ? View.GONE : View.VISIBLE);
            // The picture views are inflated into the row only the first time this holder shows a
            // picture, with their inner content view hidden. A recycled holder keeps them, so the
            // next block hides them again for later messages that are not pictures.
            if (isPicture && picture == null) {
                picture = NimMessageItemPictureBinding.inflate(LayoutInflater.from(row.getContext()), row, true);
                picture.messageItemPictureContent.getRoot().setVisibility(View.GONE);
            }
            if (picture != null) {
                picture.getRoot().setVisibility(isPicture ? View.VISIBLE : View.GONE);
                // The thumbnail is decoded from the attachment's local path, and BitmapFactory
                // gives null when the file cannot be decoded, which leaves the view empty.
                // Messages that are not pictures set null, so a recycled holder drops its old
                // image.
                picture.messageItemThumb.setImageBitmap(isPicture
                        ? BitmapFactory.decodeFile(((ImageAttachment) message.getAttachment()).getPath()) : null);
            }
            content.setText(textOf(message));
            // Outgoing and incoming rows get different fixed backgrounds.
            content.setBackgroundColor(out ? Color.parseColor("#FFD6E6FF") : Color.parseColor("#FFEEEEEE"));
            // The status mark shows only for an outgoing message whose sending failed.
            status.setVisibility(out && message.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        }
    }
}
