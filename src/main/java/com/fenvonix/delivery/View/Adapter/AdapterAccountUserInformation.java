/*
 * Feeds a RecyclerView with the user's saved addresses, and can frame them with an editable
 * profile header and an add-address footer. The constructor fixes one of two modes. The
 * one-argument form shows address rows only. The two-argument form puts a header at position 0 and
 * a footer after the last address, so an address index is the adapter position minus one. The
 * header's text watchers write edits back into the shared headerInformation map, which the caller
 * reads through getHeaderInformation. Each tap is forwarded to the one ItemClickListener given to
 * setClickListener, and does nothing while no listener is set.
 */
package com.fenvonix.delivery.View.Adapter;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.daimajia.swipe.SwipeLayout;

import java.util.List;
import java.util.Map;

public class AdapterAccountUserInformation extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds returned by getItemViewType and matched in onCreateViewHolder to pick a layout and
     * holder class.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    /**
     * Address rows, replaced whole by add(List); the list is held by reference, so the caller and
     * this adapter share the same entries.
     */
    private List<AddressRecord> addresses;
    private ItemClickListener mClickListener;
    /**
     * True only when built with the one-argument constructor; nothing else assigns it, so the mode
     * stays fixed for the adapter's lifetime.
     */
    private boolean isOnlyAddress;
    private int select = -1;
    /**
     * Profile values keyed by the constants below, read when the header binds and changed in place
     * as the user types or taps save.
     */
    private Map<String, String> headerInformation;
    /**
     * Keys into headerInformation; YEAR, MONTH and DAY are only read to build the birth date line,
     * while the other four are also written back by the watchers and the save action.
     */
    public static final String LAST_NAME = "last_name";
    public static final String FIRST_NAME = "first_name";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String DAY = "day";

    // data is passed into the constructor
    public AdapterAccountUserInformation(List<AddressRecord> addresses) {
        this.addresses = addresses;
        // In this mode no header row is ever produced, so headerInformation can stay null without
        // being read.
        this.isOnlyAddress = true;
    }

    /**
     * Profile mode: one header row comes before the addresses and one footer row follows them.
     */
    public AdapterAccountUserInformation(List<AddressRecord> addresses, Map<String, String> headerInformation) {
        this.addresses = addresses;
        this.headerInformation = headerInformation;
    }

    /**
     * Replaces the address list and redraws every row, including the header and footer.
     */
    public void add(List<AddressRecord> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    /**
     * The new map becomes the one edited by the watchers and returned by getHeaderInformation.
     */
    public void add(Map<String, String> headerInformation){
        this.headerInformation = headerInformation;
        notifyDataSetChanged();
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Picks the layout and holder class that match the type chosen by getItemViewType.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_address_refactor, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_account_user_information_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_account_user_information_footer, parent, false);
            return new FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Example in profile mode with 3 addresses: position 0 is the header, 1 to 3 are
        // addresses, and 4 (size + 1) is the footer.
        if (isOnlyAddress) {
            return TYPE_ITEM;
        } else if (position == 0) {
            return TYPE_HEADER;
        } else if (position == addresses.size() + 1) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Profile mode adds two rows for the header and footer, so an empty address list still
        // yields 2 rows.
        if (isOnlyAddress) return addresses.size();
        return addresses.size() + 2;
    }

    // binds the data to the TextView in each row
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder's class; each branch sets texts and reattaches handlers, because
        // recycled holders otherwise keep the handlers from their previous binding.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.tvLastName.setText(headerInformation.get(LAST_NAME));
            headerViewHolder.clickLastName.setOnClickListener(v -> {
                if (mClickListener != null) mClickListener.setLastName();
            });
            headerViewHolder.tvFirstName.setText(headerInformation.get(FIRST_NAME));
            headerViewHolder.clickFirstName.setOnClickListener(v -> {
                if (mClickListener != null) mClickListener.setFirstName();
            });
            headerViewHolder.tvEmail.setText(headerInformation.get(EMAIL));
            headerViewHolder.clickEmail.setOnClickListener(v -> {
                if (mClickListener != null) mClickListener.setEmail();
            });
            headerViewHolder.tvPhone.setText(headerInformation.get(PHONE));
            headerViewHolder.clickPhone.setOnClickListener(v -> {
                if (mClickListener != null) mClickListener.setPhone();
            });

            // String.valueOf turns a missing year, month or day into the text "null" instead of
            // throwing, and the three values fill the format arguments in that order.
            headerViewHolder.textDateBirth.setText(holder.itemView.getContext()
                    .getString(R.string.full_date_birth, String.valueOf(headerInformation.get(YEAR)),
                            String.valueOf(headerInformation.get(MONTH)), String.valueOf(headerInformation.get(DAY)))
            );
            headerViewHolder.clickDateBirth.setOnClickListener(v -> {
                if (mClickListener != null) mClickListener.setDateBirth();
            });
            // The field texts are copied into the map before the listener is called, so the map
            // matches the screen when upDateUserProfile runs.
            headerViewHolder.clickSave.setOnClickListener(v -> {
                if (mClickListener != null){
                    updateTextInEditText(headerViewHolder);
                    mClickListener.upDateUserProfile();
                }
            });
            headerViewHolder.changePassword.setOnClickListener(v -> {
                if (mClickListener != null) mClickListener.clickChangePassword();
            });

            // The old watcher is removed before the new one is added; without this, each rebind of
            // a recycled header would stack another watcher on the same field.
            headerViewHolder.tvFirstName.removeTextChangedListener(headerViewHolder.firstNameWatcher);
            headerViewHolder.tvFirstName.addTextChangedListener(headerViewHolder.firstNameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit stores the field's full current text in the shared map, so the map
                    // tracks typing without waiting for save.
                    headerInformation.put(FIRST_NAME, s.toString());
                }
            });

            // Last name, email and phone below repeat the same remove, add and write-back steps
            // under their own keys.
            headerViewHolder.tvLastName.removeTextChangedListener(headerViewHolder.lastNameWatcher);
            headerViewHolder.tvLastName.addTextChangedListener(headerViewHolder.lastNameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    headerInformation.put(LAST_NAME, s.toString());
                }
            });

            headerViewHolder.tvEmail.removeTextChangedListener(headerViewHolder.emailWatcher);
            headerViewHolder.tvEmail.addTextChangedListener(headerViewHolder.emailWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    headerInformation.put(EMAIL, s.toString());
                }
            });

            headerViewHolder.tvPhone.removeTextChangedListener(headerViewHolder.phoneWatcher);
            headerViewHolder.tvPhone.addTextChangedListener(headerViewHolder.phoneWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    headerInformation.put(PHONE, s.toString());
                }
            });


        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer's only behaviour is forwarding the add-address tap.
            footerViewHolder.btnAddAddress.setOnClickListener(v -> {
                if (mClickListener != null) mClickListener.clickAddAddress();
            });
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // In profile mode the header shifts rows by one: adapter position 2 reads
            // addresses.get(1).
            itemViewHolder.tvAddress.setText(addresses
                    .get(isOnlyAddress ? position : position - 1).getAddress());
            itemViewHolder.tvHeaderAddress.setText(addresses
                    .get(isOnlyAddress ? position : position - 1).getCityname());

            // Active addresses get the no-swipe background, colours and enabled checkbox and edit
            // icons, and inactive ones get the disabled set. Both branches set every styled view,
            // so a recycled row never keeps the other state.
            if (addresses.get(!isOnlyAddress ? position - 1 : position).getActive()) {
                itemViewHolder.rlBackgroundColor.setBackgroundResource(R.drawable.bg_delivery_address_card_view_no_swipe);
                itemViewHolder.tvAddress.setTextColor(itemViewHolder.itemView.getResources().getColor(R.color.color_text_main_card_address_no_swipe));
                itemViewHolder.tvHeaderAddress.setTextColor(itemViewHolder.itemView.getResources().getColor(R.color.color_text_header_card_address_no_swipe));
                itemViewHolder.ivCheckBox.setImageResource(R.drawable.ic_checkbox_payment_on);
                itemViewHolder.ivEdit.setImageResource(R.drawable.edit);
            } else {
                itemViewHolder.rlBackgroundColor.setBackgroundResource(R.drawable.bg_delivery_address_card_view_swipe);
                itemViewHolder.tvAddress.setTextColor(itemViewHolder.itemView.getResources().getColor(R.color.color_text_main_card_address_swipe));
                itemViewHolder.tvHeaderAddress.setTextColor(itemViewHolder.itemView.getResources().getColor(R.color.color_text_header_card_address_swipe));
                itemViewHolder.ivCheckBox.setImageResource(R.drawable.ic_checkbox_disable);
                itemViewHolder.ivEdit.setImageResource(R.drawable.edit_disable);
            }

            itemViewHolder.clickEdit.setOnClickListener(v -> {
                // The position is read at tap time, so it follows moved rows, and it is the
                // adapter position, which includes the header offset in profile mode.
                if (mClickListener != null) mClickListener.clickEditAddress(v, holder.getAdapterPosition());
            });
            // Uses the handler stored on the holder, so onClose below can reattach the very same
            // one.
            itemViewHolder.itemAddress.setOnClickListener(itemViewHolder.onClickItemAddress);
            itemViewHolder.btnDeleteAddress.setOnClickListener(v -> {
                if (mClickListener != null) mClickListener.clickDeleteAddress(v, holder.getAdapterPosition());
            });
            // Swiping is allowed only in profile mode, where a drag from the left edge pulls out
            // the btnLeftHolder view.
            if (!isOnlyAddress) {
                itemViewHolder.swipeLayout.setSwipeEnabled(true);
                itemViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                itemViewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, itemViewHolder.itemView.findViewById(R.id.btnLeftHolder));

                //удаляем стандартную функцию у свайпа, на правую сторону
                itemViewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, null);
                itemViewHolder.swipeLayout.setLeftSwipeEnabled(true);
            } else {
                itemViewHolder.swipeLayout.setSwipeEnabled(false);
            }

            if (!isOnlyAddress) {
                // The remove-then-add pattern keeps one swipe listener per holder. While a row is
                // opening, its card and edit taps are detached, and they are restored once it
                // fully closes, so a tap on an open row fires neither.
                itemViewHolder.swipeLayout.removeSwipeListener(itemViewHolder.swipeListener);
                itemViewHolder.swipeLayout.addSwipeListener(itemViewHolder.swipeListener = new SwipeLayout.SwipeListener() {
                    @Override
                    public void onStartOpen(SwipeLayout swipeLayout) {
                        //удаляем слушатель у карточки адреса & edit
                        itemViewHolder.itemAddress.setOnClickListener(null);
                        itemViewHolder.clickEdit.setOnClickListener(null);
                    }

                    @Override
                    public void onStartClose(SwipeLayout swipeLayout) {
                        //ничего не делаем
                    }

                    @Override
                    public void onOpen(SwipeLayout swipeLayout) {
                        //ничего не делаем
                    }

                    @Override
                    public void onClose(SwipeLayout swipeLayout) {
                        //добавляем слушатель у карточки адреса & edit
                        itemViewHolder.itemAddress.setOnClickListener(itemViewHolder.onClickItemAddress);
                        // A fresh edit handler is built here; it forwards the same call as the one
                        // set during binding.
                        itemViewHolder.clickEdit.setOnClickListener(v -> {
                            if (mClickListener != null) mClickListener.clickEditAddress(v, holder.getAdapterPosition());
                        });
                    }

                    @Override
                    public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {
                        //ничего не делаем
                    }

                    @Override
                    public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {
                        //ничего не делаем
                    }
                });
            }
        }
    }

    /**
     * Reads the four EditTexts directly rather than relying on the watchers; the birth date keys
     * are left unchanged.
     */
    private void updateTextInEditText(HeaderViewHolder headerViewHolder){
        headerInformation.put(FIRST_NAME, headerViewHolder.tvFirstName.getText().toString());
        headerInformation.put(LAST_NAME, headerViewHolder.tvLastName.getText().toString());
        headerInformation.put(EMAIL, headerViewHolder.tvEmail.getText().toString());
        headerInformation.put(PHONE, headerViewHolder.tvPhone.getText().toString());
    }

    /**
     * Returns the adapter's own map rather than a copy, so changes made by the caller show up on
     * the next bind.
     */
    public Map<String, String> getHeaderInformation(){
        return headerInformation;
    }

    public void setSelect(int select) {
        notifyDataSetChanged();
    }

    /**
     * Besides its views, each address holder keeps two handlers: a card tap handler built once
     * here, and the swipe listener from the last bind, kept so it can be removed before the next
     * one is added.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        ImageButton btnDeleteAddress;
        CardView itemAddress;
        TextView tvAddress;
        TextView tvHeaderAddress;
        RelativeLayout rlBackgroundColor;
        ImageView ivCheckBox;
        View clickEdit;
        ImageView ivEdit;
        View.OnClickListener onClickItemAddress;
        SwipeLayout.SwipeListener swipeListener;

        public ItemViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipeLayout);
            btnDeleteAddress = itemView.findViewById(R.id.btnDeleteAddress);
            itemAddress = itemView.findViewById(R.id.itemAddress);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvHeaderAddress = itemView.findViewById(R.id.tvHeaderAddress);
            rlBackgroundColor = itemView.findViewById(R.id.rlBackgroundColor);
            ivCheckBox = itemView.findViewById(R.id.ivCheckBox);
            clickEdit = itemView.findViewById(R.id.clickEdit);
            ivEdit = itemView.findViewById(R.id.ivEdit);
            onClickItemAddress = view -> {
                // getAdapterPosition is evaluated on each tap, giving the row's current position
                // with the header offset included in profile mode.
                if (mClickListener != null) mClickListener.clickItemAddress(view, getAdapterPosition());
            };
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        Button btnAddAddress;

        public FooterViewHolder(View itemView) {
            super(itemView);
            btnAddAddress = itemView.findViewById(R.id.btnAddAddress);

            if (isOnlyAddress) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) btnAddAddress.getLayoutParams();
                // Converts 35 and 18 to pixels using xdpi over DENSITY_DEFAULT (160): at an xdpi
                // of 320 the factor is 2.0, giving a 70 px bottom margin and a 36 px top margin.
                int bottomPx = Math.round(35 * (itemView.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
                int topPx = Math.round(18 * (itemView.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
                marginParams.setMargins(0, topPx, 0, bottomPx);
                // requestLayout makes the new margins take effect on the next layout pass.
                btnAddAddress.requestLayout();
            }
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        EditText tvLastName;
        LinearLayout clickLastName;
        EditText tvFirstName;
        LinearLayout clickFirstName;
        EditText tvPhone;
        LinearLayout clickPhone;
        EditText tvEmail;
        LinearLayout clickEmail;
        LinearLayout clickDateBirth;
        Button clickSave;
        TextView textDateBirth;
        Button changePassword;
        /**
         * Hold the watchers attached at the last bind so onBindViewHolder can detach them before
         * attaching new ones.
         */
        TextWatcher firstNameWatcher, lastNameWatcher, emailWatcher, phoneWatcher;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvLastName = itemView.findViewById(R.id.tvLastName);
            clickLastName = itemView.findViewById(R.id.clickLastName);
            tvFirstName = itemView.findViewById(R.id.tvFirstName);
            clickFirstName = itemView.findViewById(R.id.clickFirstName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            clickPhone = itemView.findViewById(R.id.clickPhone);
            tvEmail = itemView.findViewById(R.id.tvEmail);
            clickEmail = itemView.findViewById(R.id.clickEmail);
            clickDateBirth = itemView.findViewById(R.id.clickDateBirth);
            clickSave = itemView.findViewById(R.id.clickSave);
            textDateBirth = itemView.findViewById(R.id.textDateBirth);
            changePassword = itemView.findViewById(R.id.changePassword);
        }
    }

    public int getItem(int id) {
        return id;
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives click events from the list
    public interface ItemClickListener {

        void setLastName();

        void setFirstName();

        void setEmail();

        void setPhone();

        void setDateBirth();

        /**
         * Called only after the header fields have been copied into the map, so
         * getHeaderInformation is current at this point.
         */
        void upDateUserProfile();

        void clickChangePassword();

        void clickItemAddress(View view, int position);

        void clickEditAddress(View view, int position);

        void clickDeleteAddress(View view, int position);

        void clickAddAddress();
    }
}
