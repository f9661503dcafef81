/*
 * Shows the shopping basket in a RecyclerView as one header row, one row per Food and one footer
 * row. Positions are shifted by one: 0 is the header, 1 to n map to scripts index position minus
 * 1, and n plus 1 is the footer. Rows never change the list themselves; their buttons call the
 * ShoppingList singleton to clear, add, remove or reset the voucher, usually after showing a
 * progress indicator. The footer reads the singleton's Calculate result, voucher string and
 * restaurant for the total and voucher controls. setHasImages issues no refresh, so it takes
 * effect on the next bind.
 */
package com.fenvonix.delivery.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.activity.ActivityShoppingListRefactor_;
import com.fenvonix.delivery.dialog.DialogShowAllShopping_;
import com.fenvonix.delivery.dialog.DialogVoucherCode_;
import com.fenvonix.delivery.models.Food;
import com.fenvonix.delivery.models.ShoppingList;
import com.fenvonix.delivery.server.model.Calculate;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterShoppingRefactor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_HEADER = 1;
    private final int VIEW_TYPE_FOOTER = 2;
    /**
     * Foods in display order, offset by one from adapter positions because of the header.
     */
    List<Food> scripts = new ArrayList<>();
    /**
     * Passed to each food row's bind to decide whether its picture is shown.
     */
    boolean hasImages = false;

    public AdapterShoppingRefactor() {

    }

    public void setHasImages(boolean hasImages) {
        this.hasImages = hasImages;
    }

    @Override
    public int getItemViewType(int pos) {
        // With 2 foods, 0 is the header, 1 and 2 are food rows, and 3 (size plus 1) is the footer.
        return pos == 0 ? VIEW_TYPE_HEADER : (pos == scripts.size() + 1) ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    public void setData(List<Food> allItem) {
        scripts.clear();
        scripts.addAll(allItem);
        notifyDataSetChanged();
    }

    public void addItem(Food item) {
        scripts.add(item);
        notifyDataSetChanged();
    }

    public Food getItemByPosition(int position) {
        return scripts.get(position);
    }

    /**
     * Linear scan comparing ids with ==; the last match wins, and no match returns 0, which is a
     * list index, not an adapter position.
     */
    public int getPositionByItem(Food food) {
        int ret = 0;
        for (int i = 0; i < scripts.size(); i++) {
            if (scripts.get(i).id == food.id)
                ret = i;
        }
        return ret;
    }

    @Override
    public int getItemCount() {
        // Always two more than the foods, so an empty basket still shows the header and footer.
        return scripts.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new ViewHolderHeader(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_shopping_refactor_header, parent, false));
            case VIEW_TYPE_FOOTER:
                return new ViewHolderFooter(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_shopping_refactor_footer, parent, false));
            default:
                return new ViewHolder(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_shopping_refactor, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (viewHolder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                ((ViewHolderHeader) viewHolder).bind();
                break;
            case VIEW_TYPE_FOOTER:
                ((ViewHolderFooter) viewHolder).bind();
                break;
            default:
                ((ViewHolder) viewHolder).bind(scripts.get(position - 1), hasImages);
                break;
        }

    }

    static class ViewHolderHeader extends RecyclerView.ViewHolder {
        public ImageButton remove;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            remove = (ImageButton) itemView.findViewById(R.id.remove);
        }

        public void bind() {
            // The listener is reassigned on every bind; it empties the whole basket in the
            // singleton with no confirmation, then calls Utils.basketItemAdd.
            remove.setOnClickListener(view -> {
                ShoppingList.getInstance().clear();
                Utils.basketItemAdd();
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView price;
        public TextView count;
        public ImageButton plus;
        public ImageButton minus;
        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            count = (TextView) itemView.findViewById(R.id.count);
            plus = (ImageButton) itemView.findViewById(R.id.plus);
            minus = (ImageButton) itemView.findViewById(R.id.minus);
            image = (ImageView) itemView.findViewById(R.id.image);
        }

        /**
         * Click handlers capture this food and are reassigned on each bind, so a recycled row acts
         * on its current item and not the previous one.
         */
        public void bind(Food food, boolean setImage) {
            name.setText(Utils.toPersianNumber(food.name));
            price.setText(itemView.getContext().getString(R.string.ir, Utils.toPersianNumber(food.price)));
            count.setText(Utils.toPersianNumber(food.amount));
            plus.setOnClickListener(view -> {
                Utils.showProgress(itemView.getContext());
                // Passes the food together with the singleton's current restaurant to add.
                ShoppingList.getInstance().add(food, ShoppingList.getInstance().restaurant);
            });

            minus.setOnClickListener(view -> {
                // At amount 1 the remove goes through an OK/Cancel dialog and proceeds only on the
                // positive button; at any other amount it runs at once.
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

            // Rows without pictures hide the image and make no Glide request; loaded pictures use
            // the stub as placeholder.
            image.setVisibility(setImage ? View.VISIBLE : View.GONE);
            if (setImage) {
                Glide.with(itemView.getContext())
                        .load("https://food-service.example" + food.picture)
                        .placeholder(R.drawable.ic_stub)
                        .into(image);
            }
        }
    }

    static class ViewHolderFooter extends RecyclerView.ViewHolder {
        public View voucher_enter;
        public TextView sum_app;
        public View show_all;
        private View voucher_edit;
        public TextView textVoucher;
        private View voucherDelete;

        public ViewHolderFooter(View itemView) {
            super(itemView);
            show_all = itemView.findViewById(R.id.show_all);
            voucher_enter = itemView.findViewById(R.id.voucher_enter);
            sum_app = (TextView) itemView.findViewById(R.id.sum_app);
            voucher_edit = itemView.findViewById(R.id.voucher_edit);
            textVoucher = (TextView) itemView.findViewById(R.id.textVoucher);
            voucherDelete = itemView.findViewById(R.id.voucherDelete);
        }

        public void bind() {
            Context context = itemView.getContext();
            // Everything below depends on the Calculate result; when it is null the footer keeps
            // the text, listeners and visibility it already had.
            Calculate calculate = ShoppingList.getInstance().getCalculate();
            if (calculate != null) {
                sum_app.setText(context.getString(R.string.sum_all, context.getString(R.string.ir, Utils.toPersianNumber(calculate.total_value))));

                // Enter and edit open the same voucher dialog; the cast needs the row's context to
                // be an AppCompatActivity.
                voucher_enter.setOnClickListener(view -> DialogVoucherCode_.builder().build().show(((AppCompatActivity) itemView.getContext()).getSupportFragmentManager(), "DialogVoucherCode_"));
                voucher_edit.setOnClickListener(view -> DialogVoucherCode_.builder().build().show(((AppCompatActivity) itemView.getContext()).getSupportFragmentManager(), "DialogVoucherCode_"));

                show_all.setOnClickListener(view -> DialogShowAllShopping_.builder().build().show(((AppCompatActivity) itemView.getContext()).getSupportFragmentManager(), "DialogShowAllShopping_"));

                // Sets the voucher to null, then passes the singleton's voucher string and false
                // to the host activity's calculate; the cast needs the host to be
                // ActivityShoppingListRefactor_.
                voucherDelete.setOnClickListener(v -> {
                    ShoppingList.getInstance().setVoucher(null);
                    ActivityShoppingListRefactor_ activity = (ActivityShoppingListRefactor_) itemView.getContext();
                    Utils.showProgress(itemView.getContext());
                    activity.calculate(ShoppingList.getInstance().getVoucherString(), false);
                });

                // A non-empty voucher shows the edit block with its code and hides the enter
                // button.
                if (!TextUtils.isEmpty(ShoppingList.getInstance().getVoucherString())) {
                    voucher_edit.setVisibility(View.VISIBLE);
                    voucher_enter.setVisibility(View.GONE);
                    textVoucher.setText(ShoppingList.getInstance().getVoucherString());
                } else {
                    // With no voucher, enter is hidden when the restaurant's accept_payment is 0
                    // and shown otherwise; with no restaurant its visibility is left as it was.
                    if (ShoppingList.getInstance().restaurant != null) {
                        voucher_enter.setVisibility(ShoppingList.getInstance().restaurant.accept_payment == 0 ? View.GONE : View.VISIBLE);
                    }
                    voucher_edit.setVisibility(View.GONE);
                }
            }
        }
    }
}
