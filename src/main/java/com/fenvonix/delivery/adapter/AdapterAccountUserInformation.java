/*
 * Shows account data as a scrolling list of delivery addresses, with an optional editable profile
 * header row and an "add address" footer row. The two-argument constructor turns on the header and
 * footer, so list position 0 is the header, positions 1..n are addresses and position n+1 is the
 * footer. The single-list constructor shows only address rows and turns swiping off. Header edits
 * are written back into the shared headerInformation map by text watchers and again just before
 * the save callback. Every click is passed on to one optional ItemClickListener, which must be set
 * through setClickListener before any callbacks fire.
 */
package com.fenvonix.delivery.adapter;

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
import com.fenvonix.delivery.models.Address;
import com.fenvonix.delivery.utils.Settings;
import com.daimajia.swipe.SwipeLayout;

import java.util.List;
import java.util.Map;

public class AdapterAccountUserInformation extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int select = -1;
    private List<Address> addresses;
    /**
     * Profile values keyed by the constants below. The caller's map is held by reference, not
     * copied, and the header watchers and the save button write into it, so getHeaderInformation
     * hands the edited values back in that same map.
     */
    private Map<String, String> headerInformation;
    /**
     * Set to true only by the single-list constructor. When it is true there is no header or
     * footer, address indexes equal adapter positions, and swiping is disabled.
     */
    private boolean isOnlyAddress;
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String DAY = "day";
    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder to choose a layout
     * and holder class.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    public AdapterAccountUserInformation(List<Address> addresses) {
        this.addresses = addresses;
        isOnlyAddress = true;
    }

    public AdapterAccountUserInformation(List<Address> addresses, Map<String, String> headerInformation) {
        this.addresses = addresses;
        this.headerInformation = headerInformation;
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds every row. Later changes
     * made by the caller to the same list show up on the next bind.
     */
    public void add(List<Address> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public void add(Map<String, String> headerInformation) {
        this.headerInformation = headerInformation;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns these three types, so one of the branches below always
        // matches.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_refactor, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_user_information_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_user_information_footer, parent, false);
            return new FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (isOnlyAddress)
            return TYPE_ITEM;

        // With 3 addresses in header mode, position 0 is the header, positions 1 to 3 are
        // addresses and position 4 (3 + 1) is the footer.
        if (position == 0)
            return TYPE_HEADER;
        else if (position == addresses.size() + 1)
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The +2 adds the header and footer rows. For example, 3 addresses give 5 rows, and an
        // empty list still gives 2.
        if (isOnlyAddress)
            return addresses.size();
        else
            return addresses.size() + 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            // Each field shows its map value. The row tap only notifies the listener, which
            // decides how the field is edited.
            headerViewHolder.tvLastName.setText(headerInformation.get(LAST_NAME));
            headerViewHolder.clickLastName.setOnClickListener(view -> {
                if (mClickListener != null)
                    mClickListener.setLastName();
            });

            headerViewHolder.tvFirstName.setText(headerInformation.get(FIRST_NAME));
            headerViewHolder.clickFirstName.setOnClickListener(view -> {
                if (mClickListener != null)
                    mClickListener.setFirstName();
            });

            headerViewHolder.tvEmail.setText(headerInformation.get(EMAIL));
            headerViewHolder.clickEmail.setOnClickListener(view -> {
                if (mClickListener != null)
                    mClickListener.setEmail();
            });

            headerViewHolder.tvPhone.setText(headerInformation.get(PHONE));
            headerViewHolder.clickPhone.setOnClickListener(view -> {
                if (mClickListener != null)
                    mClickListener.setPhone();
            });

            // String.valueOf turns a missing year, month or day entry into the text "null" before
            // it is formatted.
            headerViewHolder.textDateBirth.setText(holder.itemView.getContext().getString(R.string.full_date_birth, String.valueOf(headerInformation.get(YEAR)), String.valueOf(headerInformation.get(MONTH)), String.valueOf(headerInformation.get(DAY))));
            headerViewHolder.clickDateBirth.setOnClickListener(view -> {
                if (mClickListener != null)
                    mClickListener.setDateBirth();
            });

            // Copies the current field text into the map before calling upDateUserProfile, so the
            // listener reads the latest values. Nothing is copied when no listener is set.
            headerViewHolder.clickSave.setOnClickListener(view -> {
                if (mClickListener != null) {
                    updateTextInEditText(headerViewHolder);
                    mClickListener.upDateUserProfile();
                }
            });

            headerViewHolder.changePassword.setOnClickListener(view -> {
                if (mClickListener != null)
                    mClickListener.clickChangePassword();
            });

            // Holders are recycled, so without this flag every rebind would add another set of
            // watchers to the same EditTexts. On later binds the setText calls above fire these
            // watchers, which write the displayed values back into the map.
            if (!headerViewHolder.watchersAdded) {
            headerViewHolder.watchersAdded = true;
            headerViewHolder.tvFirstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Writes through the adapter's current headerInformation field, so after
                    // add(Map) the edits go into the new map.
                    headerInformation.put(FIRST_NAME, editable.toString());
                }
            });

            headerViewHolder.tvLastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    headerInformation.put(LAST_NAME, editable.toString());
                }
            });

            headerViewHolder.tvEmail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    headerInformation.put(EMAIL, editable.toString());
                }
            });

            headerViewHolder.tvPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    headerInformation.put(PHONE, editable.toString());
                }
            });

            }
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).btnAddAddress.setOnClickListener(view -> {
                if (mClickListener != null)
                    mClickListener.clickAddAddress();
            });
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // In header mode the header takes position 0, so position 1 maps to address index 0.
            // In address-only mode position and index are equal.
            itemViewHolder.tvAddress.setText(addresses.get(isOnlyAddress ? position : position - 1).address);
            itemViewHolder.tvHeaderAddress.setText(addresses.get(isOnlyAddress ? position : position - 1).city_name);

            // The address whose id matches the saved primary delivery address gets the selected
            // background, colours and icons. Every other row gets the alternate style, and both
            // branches set each property so a recycled row keeps none of its earlier look.
            if (Settings.getPrimaryDeliveryAddress() != null && addresses.get(isOnlyAddress ? position : position - 1).id == Settings.getPrimaryDeliveryAddress().id) {
                itemViewHolder.rlBackgroundColor.setBackgroundResource(R.drawable.bg_delivery_address_card_view_no_swipe);
                itemViewHolder.tvAddress.setTextColor(itemViewHolder.itemView.getResources().getColor(R.color.color_text_main_card_address_no_swipe));
                itemViewHolder.tvHeaderAddress.setTextColor(itemViewHolder.itemView.getResources().getColor(R.color.color_text_header_card_address_no_swipe));
                itemViewHolder.ivCheckBox.setImageResource(R.drawable.ic_checkbox_payment_on);
                itemViewHolder.ivEdit.setImageResource(R.drawable.ic_edit);
            } else {
                itemViewHolder.rlBackgroundColor.setBackgroundResource(R.drawable.bg_delivery_address_card_view_swipe);
                itemViewHolder.tvAddress.setTextColor(itemViewHolder.itemView.getResources().getColor(R.color.color_text_main_card_address_swipe));
                itemViewHolder.tvHeaderAddress.setTextColor(itemViewHolder.itemView.getResources().getColor(R.color.color_text_header_card_address_swipe));
                itemViewHolder.ivCheckBox.setImageResource(R.drawable.ic_checkbox_disable);
                itemViewHolder.ivEdit.setImageResource(R.drawable.ic_edit_disable);
            }

            // The position is read when the click happens, so it follows moves. It is an adapter
            // position, so in header mode it is one more than the address index.
            itemViewHolder.clickEdit.setOnClickListener(view -> {
                if (mClickListener != null)
                    mClickListener.clickEditAddress(view, holder.getAdapterPosition());
            });
            // Uses the holder's stored listener instance so the swipe callbacks can detach it and
            // attach it again.
            itemViewHolder.itemAddress.setOnClickListener(itemViewHolder.onClickItemAddress);
            itemViewHolder.btnDeleteAddress.setOnClickListener(view -> {
                if (mClickListener != null)
                    mClickListener.clickDeleteAddress(view, holder.getAdapterPosition());
            });

            // Swiping is turned on only in header mode. Dragging from the left edge reveals the
            // btnLeftHolder view, and the right edge has no view attached.
            if (!isOnlyAddress) {
                itemViewHolder.swipeLayout.setSwipeEnabled(true);
                itemViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                itemViewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, itemViewHolder.itemView.findViewById(R.id.btnLeftHolder));
                itemViewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, null);
                itemViewHolder.swipeLayout.setLeftSwipeEnabled(true);
            } else
                itemViewHolder.swipeLayout.setSwipeEnabled(false);


            // Removes the listener left over from an earlier bind so a recycled holder never has
            // two. The field is cleared so that in address-only mode no stale listener is kept.
            itemViewHolder.swipeLayout.removeSwipeListener(itemViewHolder.swipeListener);
            itemViewHolder.swipeListener = null;
            if (!isOnlyAddress)
                itemViewHolder.swipeLayout.addSwipeListener(itemViewHolder.swipeListener = new SwipeLayout.SwipeListener() {
                    @Override
                    public void onStartOpen(SwipeLayout layout) {
                        // Detaches the card and edit clicks while the row starts to open, so a
                        // swipe gesture does not also fire them.
                        itemViewHolder.itemAddress.setOnClickListener(null);
                        itemViewHolder.clickEdit.setOnClickListener(null);
                    }

                    @Override
                    public void onOpen(SwipeLayout layout) {

                    }

                    @Override
                    public void onStartClose(SwipeLayout layout) {

                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                        // Attaches the card and edit clicks again once the row is fully closed.
                        // The edit click reads the adapter position at click time, as in the
                        // binding above.
                        itemViewHolder.itemAddress.setOnClickListener(itemViewHolder.onClickItemAddress);
                        itemViewHolder.clickEdit.setOnClickListener(view -> {
                            if (mClickListener != null)
                                mClickListener.clickEditAddress(view, holder.getAdapterPosition());
                        });
                    }

                    @Override
                    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                    }

                    @Override
                    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                    }
                });
        }
    }

    /**
     * Only the four text fields are copied. The birth date entries stay as the map already holds
     * them.
     */
    private void updateTextInEditText(HeaderViewHolder headerViewHolder) {
        headerInformation.put(FIRST_NAME, headerViewHolder.tvFirstName.getText().toString());
        headerInformation.put(LAST_NAME, headerViewHolder.tvLastName.getText().toString());
        headerInformation.put(EMAIL, headerViewHolder.tvEmail.getText().toString());
        headerInformation.put(PHONE, headerViewHolder.tvPhone.getText().toString());
    }

    /**
     * Holder for an address row. It keeps its card click listener and its current swipe listener
     * so that onBindViewHolder can detach and re-attach them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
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

        public ItemViewHolder(View view) {
            super(view);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipeLayout);
            btnDeleteAddress = (ImageButton) view.findViewById(R.id.btnDeleteAddress);
            itemAddress = (CardView) view.findViewById(R.id.itemAddress);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            tvHeaderAddress = (TextView) view.findViewById(R.id.tvHeaderAddress);
            rlBackgroundColor = (RelativeLayout) view.findViewById(R.id.rlBackgroundColor);
            ivCheckBox = (ImageView) view.findViewById(R.id.ivCheckBox);
            clickEdit = (View) view.findViewById(R.id.clickEdit);
            ivEdit = (ImageView) view.findViewById(R.id.ivEdit);
            // Created once per holder. It reads getAdapterPosition when clicked, so the position
            // stays correct after the holder is rebound to another row.
            onClickItemAddress = view1 -> {
                if (mClickListener != null)
                    mClickListener.clickItemAddress(view1, this.getAdapterPosition());
            };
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
         * Set to true once this holder's EditTexts have their text watchers, so onBindViewHolder
         * adds them only once.
         */
        boolean watchersAdded;

        public HeaderViewHolder(View view) {
            super(view);
            tvLastName = (EditText) view.findViewById(R.id.tvLastName);
            clickLastName = (LinearLayout) view.findViewById(R.id.clickLastName);
            tvFirstName = (EditText) view.findViewById(R.id.tvFirstName);
            clickFirstName = (LinearLayout) view.findViewById(R.id.clickFirstName);
            tvPhone = (EditText) view.findViewById(R.id.tvPhone);
            clickPhone = (LinearLayout) view.findViewById(R.id.clickPhone);
            tvEmail = (EditText) view.findViewById(R.id.tvEmail);
            clickEmail = (LinearLayout) view.findViewById(R.id.clickEmail);
            clickDateBirth = (LinearLayout) view.findViewById(R.id.clickDateBirth);
            clickSave = (Button) view.findViewById(R.id.clickSave);
            textDateBirth = (TextView) view.findViewById(R.id.textDateBirth);
            changePassword = (Button) view.findViewById(R.id.changePassword);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        Button btnAddAddress;

        /**
         * In address-only mode the button margins are set from xdpi / 160. At 320 xdpi this gives
         * 36 px on top (2 × 18) and 70 px below (2 × 35).
         */
        public FooterViewHolder(View view) {
            super(view);
            btnAddAddress = (Button) view.findViewById(R.id.btnAddAddress);
            if (isOnlyAddress) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btnAddAddress.getLayoutParams();
                layoutParams.setMargins(0, Math.round(view.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT * 18), 0, Math.round(view.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT * 35));
                btnAddAddress.requestLayout();
            }
        }
    }

    /**
     * Returns the same map the adapter reads and writes, including edits made in the header.
     */
    public Map<String, String> getHeaderInformation() {
        return headerInformation;
    }

    public void setSelect(int select) {
        notifyDataSetChanged();
    }

    public int getItem(int id) {
        return id;
    }

    /**
     * Stays null until setClickListener is called. Every click handler checks for null and then
     * does nothing.
     */
    ItemClickListener mClickListener;

    /**
     * Positions passed to the address callbacks are adapter positions, so in header mode the
     * caller subtracts 1 to get the index into the address list.
     */
    public interface ItemClickListener {
        void clickItemAddress(View view, int pos);

        void clickEditAddress(View view, int pos);

        void clickDeleteAddress(View view, int pos);

        void clickAddAddress();

        void setLastName();

        void setFirstName();

        void setPhone();

        void setEmail();

        void setDateBirth();

        void upDateUserProfile();

        void clickChangePassword();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
