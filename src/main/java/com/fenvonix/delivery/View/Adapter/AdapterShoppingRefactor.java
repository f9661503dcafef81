/*
 * Shows the basket as a RecyclerView list with a header row, one row per food and a footer row.
 * Row positions are offset by one for the header, so adapter position p shows scripts.get(p - 1).
 * The header and footer read their state from the ShoppingList singleton rather than from the
 * adapter's list. Row buttons change the basket through ShoppingList and EventBus. The footer's
 * buttons open voucher and summary dialogs or ask the hosting activity to recalculate. Its context
 * must therefore be an AppCompatActivity, and for voucher removal an ActivityShoppingListRefactor.
 */
package com.fenvonix.delivery.View.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.BasketEvent;
import com.fenvonix.delivery.Service.Model.Calculate;
import com.fenvonix.delivery.Service.Model.Food;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.View.Activity.ActivityShoppingListRefactor;
import com.fenvonix.delivery.View.Dialog.DialogShowAllShopping;
import com.fenvonix.delivery.View.Dialog.DialogVoucherCode;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only the item rows' data; header and footer are extra positions that getItemCount and
 * getItemViewType add around it.
 */
public class AdapterShoppingRefactor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes used by getItemViewType and onCreateViewHolder; the switch statements below
     * need these to stay distinct.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_HEADER = 1;
    private final int VIEW_TYPE_FOOTER = 2;
    /**
     * Owned by the adapter: setData copies entries into it rather than keeping the caller's list.
     */
    List<Food> scripts = new ArrayList<>();
    /**
     * Passed to every item row's bind to decide whether the image is shown and loaded.
     */
    boolean hasImages = false;

    public AdapterShoppingRefactor() {
    }

    /**
     * No notify is sent, so rows already bound keep their old image state until they are rebound.
     */
    public void setHasImages(boolean hasImages) {
        this.hasImages = hasImages;
    }

    /**
     * Replaces all items and redraws the whole list, header and footer included.
     */
    public void setData(List<Food> scripts) {
        this.scripts.clear();
        this.scripts.addAll(scripts);
        notifyDataSetChanged();
    }

    public void addItem(Food script) {
        this.scripts.add(script);
        notifyDataSetChanged();
    }

    /**
     * Takes an index into scripts, not an adapter position; for adapter position p pass p - 1.
     */
    public Food getItemByPosition(int position) {
        return scripts.get(position);
    }

    /**
     * Scans the whole list, so with duplicate ids it returns the last match; with no match it
     * returns 0, the same as a match at index 0.
     */
    public int getPositionByItem(Food food) {
        int position = 0;
        for (int i = 0; i < scripts.size(); i++) {
            if (scripts.get(i).id == food.id)
                position = i;
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 foods: position 0 is the header, 1 to 3 are items, and 4 (size + 1) is
        // the footer.
        if (position == 0)
            return VIEW_TYPE_HEADER;
        else return position == scripts.size() + 1 ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Two more than the food count, one for the header and one for the footer, so an empty
        // basket still shows both.
        return scripts.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                View header = layoutInflater.inflate(R.layout.item_shopping_refactor_header, parent, false);
                return new ViewHolderHeader(header);
            case VIEW_TYPE_FOOTER:
                View footer = layoutInflater.inflate(R.layout.item_shopping_refactor_footer, parent, false);
                return new ViewHolderFooter(footer);
            default:
                View item = layoutInflater.inflate(R.layout.item_shopping_refactor, parent, false);
                return new ViewHolder(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        // Items are read at position - 1 to skip the header; position 1 binds scripts.get(0).
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                ((ViewHolderHeader) holder).bind();
                break;
            case VIEW_TYPE_FOOTER:
                ((ViewHolderFooter) holder).bind();
                break;
            default:
                ((ViewHolder) holder).bind(scripts.get(position - 1), hasImages);
                break;
        }

    }

    /**
     * Top row whose button empties the whole basket.
     */
    static class ViewHolderHeader extends RecyclerView.ViewHolder {

        public ImageButton remove;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            remove = itemView.findViewById(R.id.remove);
        }

        public void bind() {

            // Clears ShoppingList directly, then calls Utils.basketItemAdd(); the adapter's own
            // list changes only if the caller later calls setData.
            remove.setOnClickListener(view -> {
                ShoppingList.getInstance().clear();
                Utils.basketItemAdd();
            });
        }
    }

    /**
     * Bottom row showing the order total and the voucher controls.
     */
    static class ViewHolderFooter extends RecyclerView.ViewHolder {

        public TextView sum_app, textVoucher;
        public View show_all, voucher_enter;
        private View voucherDelete, voucher_edit;

        public ViewHolderFooter(View itemView) {
            super(itemView);

            show_all = itemView.findViewById(R.id.show_all);
            voucher_enter = itemView.findViewById(R.id.voucher_enter);
            sum_app = itemView.findViewById(R.id.sum_app);
            voucher_edit = itemView.findViewById(R.id.voucher_edit);
            textVoucher = itemView.findViewById(R.id.textVoucher);
            voucherDelete = itemView.findViewById(R.id.voucherDelete);
        }

        public void bind() {

            Context context = itemView.getContext();

            // With no Calculate result, the footer binds nothing: no total, listeners or
            // visibility changes.
            Calculate calculate = ShoppingList.getInstance().getCalculate();
            ShoppingList.getInstance().getVoucher();

            if (calculate != null) {
                // The total is formatted as Persian digits, wrapped in the currency string and
                // then in the sum_all string.
                sum_app.setText(context.getString(R.string.sum_all, context.getString(R.string.ir, Utils.toPersianNumber(calculate.getTotal_value()))));
                voucher_enter.setOnClickListener(view -> {
                    DialogVoucherCode dialogVoucherCode = new DialogVoucherCode();
                    // Casts the row's context, so the adapter must be shown inside an
                    // AppCompatActivity to open the dialog.
                    dialogVoucherCode.show(((AppCompatActivity) itemView.getContext()).getSupportFragmentManager(), "DialogVoucherCode_");
                });

                voucher_edit.setOnClickListener(view -> {
                    DialogVoucherCode dialogVoucherCode = new DialogVoucherCode();
                    dialogVoucherCode.show(((AppCompatActivity) itemView.getContext()).getSupportFragmentManager(), "DialogVoucherCode_");
                });

                show_all.setOnClickListener(view -> {
                    DialogShowAllShopping dialogVoucherCode = new DialogShowAllShopping();
                    dialogVoucherCode.show(((AppCompatActivity) itemView.getContext()).getSupportFragmentManager(), "DialogShowAllShopping_");
                });

                // Clears the voucher, shows progress and has the activity recalculate with the
                // now-cleared voucher string; the cast fails unless the host is
                // ActivityShoppingListRefactor.
                voucherDelete.setOnClickListener(view -> {
                    ShoppingList.getInstance().setVoucher(null);
                    ActivityShoppingListRefactor activity = ((ActivityShoppingListRefactor) itemView.getContext());
                    Utils.showProgress(itemView.getContext());
                    activity.calculate(ShoppingList.getInstance().getVoucherString(), false);
                });

                // A non-empty voucher string shows the edit control with the code and hides the
                // entry control.
                if (!TextUtils.isEmpty(ShoppingList.getInstance().getVoucherString())) {
                    voucher_edit.setVisibility(View.VISIBLE);
                    voucher_enter.setVisibility(View.GONE);
                    textVoucher.setText(ShoppingList.getInstance().getVoucherString());
                } else {
                    // With no voucher, entry is hidden when the restaurant's accept_payment is 0;
                    // if restaurant is null the entry control keeps its current visibility.
                    if (ShoppingList.getInstance().restaurant != null)
                        voucher_enter.setVisibility(ShoppingList.getInstance().restaurant.accept_payment == 0 ? View.GONE : View.VISIBLE);
                    voucher_edit.setVisibility(View.GONE);
                }

                // Any daily dish in the basket hides voucher entry, overriding the choice above;
                // the loop stops at the first such product.
                for (int i = 0; i < ShoppingList.getInstance().getProducts().size(); i++) {
                    if (ShoppingList.getInstance().getProducts().get(i).is_daily_dish) {
                        voucher_enter.setVisibility(View.GONE);
                        return;
                    }
                }
            }
        }
    }

    /**
     * One food row with name, price, amount, plus and minus buttons and an optional image.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name, price, count;
        public ImageButton plus, minus;
        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            count = itemView.findViewById(R.id.count);
            plus = itemView.findViewById(R.id.plus);
            minus = itemView.findViewById(R.id.minus);
            image = itemView.findViewById(R.id.image);
        }

        public void bind(final Food food, boolean hasImage) {

            // Name, price and amount all pass through Utils.toPersianNumber; the price is wrapped
            // in the currency string.
            name.setText(Utils.toPersianNumber(food.name));
            price.setText(itemView.getContext().getString(R.string.ir, Utils.toPersianNumber(food.price)));
            count.setText(Utils.toPersianNumber(food.amount));

            // Posts an add event, shows progress, then adds the food under the restaurant
            // currently held by ShoppingList.
            plus.setOnClickListener(view -> {
                EventBus.getDefault().post(new BasketEvent(food, true));
                Utils.showProgress(itemView.getContext());
                ShoppingList.getInstance().add(food, ShoppingList.getInstance().restaurant);
            });
            // The remove event is posted first, before any confirmation dialog, whatever the user
            // later answers.
            minus.setOnClickListener(view -> {
                EventBus.getDefault().post(new BasketEvent(food, false));
                // Amount 1 means this tap removes the item entirely, so the user must confirm
                // first.
                if (food.amount == 1) {
                    Utils.showAlertOkCancel(itemView.getContext(), R.string.delete_dialog, (dialogInterface, i) -> {
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            Utils.showProgress(itemView.getContext());
                            ShoppingList.getInstance().remove(food);
                        }
                    });
                } else {
                    Utils.showProgress(itemView.getContext());
                    ShoppingList.getInstance().remove(food);
                }
            });

            // Set on every bind because recycled rows may come from a binding with a different
            // hasImage value.
            image.setVisibility(hasImage ? View.VISIBLE : View.GONE);

            if (hasImage) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_stub);

                // The food's picture path is appended to a fixed base address; the stub drawable
                // shows until loading ends.
                Glide.with(itemView.getContext())
                        .applyDefaultRequestOptions(options)
                        .load("https://shop.example" + food.picture)
                        .into(image);
            }
        }

    }

}
