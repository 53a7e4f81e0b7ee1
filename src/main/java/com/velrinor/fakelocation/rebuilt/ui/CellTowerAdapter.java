/*
 * Shows cell tower records in a RecyclerView, one item_cell_tower row each, with a title and
 * subtitle built from string resources. Callers replace the whole list through submitList, after
 * which every row is rebound.
 */
package com.velrinor.fakelocation.rebuilt.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrinor.fakelocation.rebuilt.R;
import com.velrinor.fakelocation.rebuilt.model.CellTowerRecord;

import java.util.ArrayList;
import java.util.List;

public class CellTowerAdapter extends RecyclerView.Adapter<CellTowerAdapter.CellTowerViewHolder> {
    private final List<CellTowerRecord> records = new ArrayList<>();

    public void submitList(List<CellTowerRecord> items) {
        // The adapter keeps its own list, so later changes to the caller's list do not show until
        // submitList runs again; every row is redrawn because no per-item change is reported.
        records.clear();
        records.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CellTowerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cell_tower, parent, false);
        return new CellTowerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CellTowerViewHolder holder, int position) {
        holder.bind(records.get(position));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Static because it needs nothing from the adapter; it looks up its two text views once and
     * reuses them on every bind.
     */
    static class CellTowerViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView subtitleView;

        CellTowerViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.cellTitle);
            subtitleView = itemView.findViewById(R.id.cellSubtitle);
        }

        void bind(CellTowerRecord record) {
            titleView.setText(itemView.getContext().getString(R.string.cell_item_title_format, record.getCarrier(), record.getRadioType()));
            // The signal strength is turned into text with Integer.toString before formatting, so
            // the format's third argument is a string, for example -85 becomes "-85".
            subtitleView.setText(itemView.getContext().getString(R.string.cell_item_subtitle_format, record.getAreaCode(), record.getCellId(), Integer.toString(record.getSignalDbm())));
        }
    }
}
