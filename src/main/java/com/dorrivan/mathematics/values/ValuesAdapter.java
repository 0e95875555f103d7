/*
 * Binds a list of string pairs to a RecyclerView. For each position, element 0 of the pair goes to
 * the label view and element 1 to label1 of an inflated list_values row. The item count is the
 * list's size, so rows follow list order.
 */
package com.dorrivan.mathematics.values;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivan.mathematics.R;

import java.util.List;

/**
 * Shows one row of list_values per pair: the "f(x) = " text and its value.
 */
public class ValuesAdapter extends RecyclerView.Adapter<ValuesAdapter.ValueHolder> {

    private final Context context;
    /**
     * The list is kept by reference. Each array needs at least two elements, or binding its row
     * throws ArrayIndexOutOfBoundsException.
     */
    private final List<String[]> values;

    public ValuesAdapter(final Context context, final List<String[]> values) {
        this.context = context;
        this.values = values;
    }

    @Override
    public ValueHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflates with attachToRoot false, since the RecyclerView attaches the row view itself;
        // parent is still passed so the row gets layout params from it.
        return new ValueHolder(LayoutInflater.from(context).inflate(R.layout.list_values, parent, false));
    }

    @Override
    public void onBindViewHolder(final ValueHolder holder, final int position) {
        holder.label.setText(values.get(position)[0]);
        holder.label1.setText(values.get(position)[1]);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    static class ValueHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView label1;

        ValueHolder(final View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
            label1 = itemView.findViewById(R.id.label1);
        }
    }
}
