/*
 * Shows a list of OrderData in a RecyclerView as plain text rows, each row a TextView built in
 * code with no layout file. The adapter keeps the list it was given, so changes to that list
 * appear only after the caller notifies the adapter.
 */
package com.belnodex.multirecharge.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnodex.multirecharge.pojo.history.OrderData;

import java.util.List;

/** One row per transaction of the order history: number, operator, amount, status and date. */
public class TransactionHistoryRecyclerAdapter extends RecyclerView.Adapter<TransactionHistoryRecyclerAdapter.RowHolder> {
    private final Context mContext;
    private final List<OrderData> orders;

    /**
     * The activity argument is not stored. Only the context, used to build views and read the
     * display density, and the list are kept.
     */
    public TransactionHistoryRecyclerAdapter(Context mContext, List<OrderData> orders, Activity activity) {
        this.mContext = mContext;
        this.orders = orders;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(mContext);
        // Turns 12 dp into pixels. At density 2.0 the padding is 24 px on each side, and at 1.5 it
        // is 18.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        OrderData order = orders.get(position);
        // Builds three lines per row: number and operator, then "Rs " amount and status, then date
        // and "#" id. A null field prints as "null" through string concatenation.
        holder.text.setText(order.getNumber() + "  " + order.getOperator() + "\nRs " + order.getAmount() + "  "
                + order.getStatus() + "\n" + order.getRechargeDate() + "  #" + order.getId());
    }

    @Override
    public int getItemCount() {
        // Follows the list size, so an empty list shows no rows.
        return orders.size();
    }

    /**
     * Holds only the row's TextView, because that view is the whole row.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
