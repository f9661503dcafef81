/*
 * Shows inbox messages of three kinds, update notices, voucher codes and recommendations, each
 * with its own layout and ViewHolder. getItemViewType maps the message's Const type to a local
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row
 * by checking the holder class. Reading, deleting and clicking a recommendation are passed to the
 * host through CallbackListener, so setCallbackListener must be called before an unread message is
 * bound or any button is pressed. Every created and bound row also goes through a
 * RecyclerViewAnimator tied to the RecyclerView given at construction.
 */
package com.fenvonix.delivery.View.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Repository.Storage.Inbox;
import com.fenvonix.delivery.View.Activity.ActivityDetailUpdate;
import com.fenvonix.delivery.View.Widget.MyToast;
import com.fenvonix.delivery.View.Widget.RecyclerViewAnimator;
import com.fenvonix.delivery.utils.Const;
import com.fenvonix.delivery.utils.Utils;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AdapterInbox extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor keeps the list it is given rather than copying it, so add appends to the
     * caller's list; addAll swaps in a different list.
     */
    private List<Inbox> messages;
    Activity activity;
    /**
     * Local view-type codes; getItemViewType translates the Const message types into these.
     */
    private static final int TYPE_UPDATE = 0;
    private static final int TYPE_VOUCHER = 1;
    private static final int TYPE_RECOMMEND = 2;
    private RecyclerViewAnimator mAnimator;
    /**
     * Host callbacks: ReadMessage and DeleteMessage receive the message id, and ClickMessage
     * receives the whole Inbox from a recommendation's shopping button.
     */
    public interface CallbackListener {
        void ReadMessage(long id);

        void ClickMessage(Inbox inbox);

        void DeleteMessage(long id);
    }

    private CallbackListener callbackListener;

    /**
     * The RecyclerView is only used to build the animator for the rows.
     */
    public AdapterInbox(ArrayList<Inbox> messages, Activity activity, RecyclerView recyclerView) {
        this.messages = messages;
        this.activity = activity;
        mAnimator = new RecyclerViewAnimator(recyclerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch inflates a layout and registers it with the animator before wrapping it in a
        // holder; getItemViewType only returns these three codes, so the final null return is not
        // reached for this adapter's own types.
        if (viewType == TYPE_UPDATE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_update, parent, false);
            mAnimator.onCreateViewHolder(itemView);
            return new ItemUpdateViewHolder(itemView);
        } else if (viewType == TYPE_VOUCHER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voucher, parent, false);
            mAnimator.onCreateViewHolder(itemView);
            return new ItemVoucherViewHolder(itemView);
        } else if (viewType == TYPE_RECOMMEND) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
            mAnimator.onCreateViewHolder(itemView);
            return new ItemRecommendViewHolder(itemView);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than the three known ones falls back to the voucher layout.
        if (messages.get(position).getType() == Const.TYPE_UPDATE)
            return TYPE_UPDATE;
        else if (messages.get(position).getType() == Const.TYPE_VOUCHER)
            return TYPE_VOUCHER;
        else if (messages.get(position).getType() == Const.TYPE_RECOMMEND)
            return TYPE_RECOMMEND;

        return TYPE_VOUCHER;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Inbox message = messages.get(position);
        // The animator is told about every bind, along with its position.
        mAnimator.onBindViewHolder(holder.itemView, position);

        // Unread messages are reported on each bind. This adapter never changes the read flag, so
        // the host is called again on later binds until the Inbox object reports read.
        if (!message.getRead()) {callbackListener.ReadMessage(message.getId());
        }
        if (holder instanceof ItemUpdateViewHolder) {

            final ItemUpdateViewHolder holderUpdate = (ItemUpdateViewHolder) holder;
            holderUpdate.title.setText(message.getTitle());
            holderUpdate.description.setText(message.getDescription());
            holderUpdate.date.setText(message.getDate());
            // The two store buttons open their links through ACTION_VIEW in whatever app handles
            // them.
            holderUpdate.cafe.setOnClickListener(view -> {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://campaign.foodapp.example/cafebazaar?utm_source=linkcheck&utm_medium=app-android"));
                activity.startActivity(i);
            });
            holderUpdate.google.setOnClickListener(view -> {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fenvonix.delivery&hl=en"));
                activity.startActivity(i);
            });
            // Serializes the message to JSON with Gson and passes it to ActivityDetailUpdate under
            // the detail extra key.
            holderUpdate.detail.setOnClickListener(v2 -> {
                Intent intent = new Intent(activity, ActivityDetailUpdate.class);
                Gson gson = new Gson();
                String json = gson.toJson(message);
                intent.putExtra("detail", json);
                activity.startActivity(intent);
            });
            // Swipe setup is the same for all three types: pull-out mode, the left edge reveals
            // btnLeftHolder and the right edge has no view. The revealed delete button asks the
            // host to delete the message by id.
            holderUpdate.swipeLayout.setSwipeEnabled(true);
            holderUpdate.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            holderUpdate.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.itemView.findViewById(R.id.btnLeftHolder));
            holderUpdate.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, null);
            holderUpdate.swipeLayout.setLeftSwipeEnabled(true);
            holderUpdate.btnDeleteAddress.setOnClickListener(view -> callbackListener.DeleteMessage(message.getId()));

        } else if (holder instanceof ItemVoucherViewHolder) {

            final ItemVoucherViewHolder holderVoucher = (ItemVoucherViewHolder) holder;
            holderVoucher.title.setText(message.getTitle());
            holderVoucher.description.setText(message.getDescription());
            holderVoucher.date.setText(message.getDate());
            // The voucher code is the message body; copy reads it back from the button text, puts
            // it on the clipboard under the label code and shows a toast.
            holderVoucher.vouchercode.setText(message.getBody());
            holderVoucher.copy.setOnClickListener(v -> {
                Utils.copyClipBoard(activity, "code", holderVoucher.vouchercode.getText().toString());

                MyToast.getInstance(activity).show(activity, "کد تخفیف در حافظه موقت ذخیره شد",false);
            });

            holderVoucher.swipeLayout.setSwipeEnabled(true);
            holderVoucher.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            holderVoucher.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.itemView.findViewById(R.id.btnLeftHolder));
            holderVoucher.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, null);
            holderVoucher.swipeLayout.setLeftSwipeEnabled(true);
            holderVoucher.btnDeleteAddress.setOnClickListener(view -> callbackListener.DeleteMessage(message.getId()));


        } else if (holder instanceof ItemRecommendViewHolder) {

            final ItemRecommendViewHolder holderRecommend = (ItemRecommendViewHolder) holder;
            holderRecommend.title.setText(message.getTitle());
            holderRecommend.description.setText(message.getDescription());
            holderRecommend.date.setText(message.getDate());
            // Share builds plain text from the title, the description, a label and the campaign
            // link, then lets the user pick an app through a chooser.
            holderRecommend.share.setOnClickListener(view -> {
                final String urlString = message.getTitle() + "\n" + message.getDescription() + "\n" + "لینک دانلود برنامه" + "\n" + "http://campaign.foodapp.example/cafebazaar?utm_source=linkcheck&utm_medium=app-android";
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                intent.putExtra(Intent.EXTRA_TEXT, urlString);
                activity.startActivity(Intent.createChooser(intent, "اشتراک با"));
            });
            // Shopping hands the whole message to the host.
            holderRecommend.shopping.setOnClickListener(v -> callbackListener.ClickMessage(message));
            holderRecommend.swipeLayout.setSwipeEnabled(true);
            holderRecommend.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            holderRecommend.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.itemView.findViewById(R.id.btnLeftHolder));
            holderRecommend.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, null);
            holderRecommend.swipeLayout.setLeftSwipeEnabled(true);
            holderRecommend.btnDeleteAddress.setOnClickListener(view -> callbackListener.DeleteMessage(message.getId()));

        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * The holders are inner classes tied to this adapter, and each looks up its views by id in the
     * matching layout.
     */
    private class ItemUpdateViewHolder extends RecyclerView.ViewHolder {

        Button cafe, google;
        TextView title, description, detail, date;
        SwipeLayout swipeLayout;
        ImageButton btnDeleteAddress;

        public ItemUpdateViewHolder(View itemView) {
            super(itemView);
            cafe = itemView.findViewById(R.id.cafe);
            google = itemView.findViewById(R.id.playstore);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            detail = itemView.findViewById(R.id.detail);
            date = itemView.findViewById(R.id.date);
            swipeLayout = itemView.findViewById(R.id.swipeLayout);
            btnDeleteAddress = itemView.findViewById(R.id.btnDeleteAddress);
        }
    }

    private class ItemVoucherViewHolder extends RecyclerView.ViewHolder {

        TextView title, description, date;
        Button copy, vouchercode;
        SwipeLayout swipeLayout;
        ImageButton btnDeleteAddress;

        public ItemVoucherViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            date = itemView.findViewById(R.id.date);
            copy = itemView.findViewById(R.id.copy);
            vouchercode = itemView.findViewById(R.id.vouchercode);
            swipeLayout = itemView.findViewById(R.id.swipeLayout);
            btnDeleteAddress = itemView.findViewById(R.id.btnDeleteAddress);
        }
    }

    private class ItemRecommendViewHolder extends RecyclerView.ViewHolder {

        TextView title, description, date;
        Button share, shopping;
        SwipeLayout swipeLayout;
        ImageButton btnDeleteAddress;

        public ItemRecommendViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            date = itemView.findViewById(R.id.date);
            shopping = itemView.findViewById(R.id.shopping);
            share = itemView.findViewById(R.id.share);
            swipeLayout = itemView.findViewById(R.id.swipeLayout);
            btnDeleteAddress = itemView.findViewById(R.id.btnDeleteAddress);
        }
    }

    /**
     * Replaces the list reference, so later add calls append to this new list.
     */
    public void addAll(List<Inbox> items) {
        messages = items;
        notifyDataSetChanged();
    }

    /**
     * Appends one message and redraws every row.
     */
    public void add(Inbox item) {
        messages.add(item);
        notifyDataSetChanged();
    }

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }
}
