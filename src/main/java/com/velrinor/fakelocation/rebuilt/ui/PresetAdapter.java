/*
 * Shows saved location presets in a RecyclerView and reports user actions through a Listener given
 * at construction. A tap reports the row's preset as selected and a long press reports it for
 * deletion. The adapter never changes its own list in response, so the owner must call submitList
 * with the new contents for a deletion to show.
 */
package com.velrinor.fakelocation.rebuilt.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrinor.fakelocation.rebuilt.R;
import com.velrinor.fakelocation.rebuilt.model.LocationPreset;

import java.util.ArrayList;
import java.util.List;

public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.PresetViewHolder> {
    public interface Listener {
        void onPresetSelected(LocationPreset preset);

        void onPresetDeleted(LocationPreset preset);
    }

    private final List<LocationPreset> presets = new ArrayList<>();
    private final Listener listener;

    public PresetAdapter(Listener listener) {
        this.listener = listener;
    }

    public void submitList(List<LocationPreset> items) {
        presets.clear();
        presets.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PresetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preset, parent, false);
        return new PresetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PresetViewHolder holder, int position) {
        holder.bind(presets.get(position));
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }

    /**
     * Not static, because the click handlers set in bind call the adapter's listener.
     */
    class PresetViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView subtitleView;

        PresetViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.presetTitle);
            subtitleView = itemView.findViewById(R.id.presetSubtitle);
        }

        void bind(LocationPreset preset) {
            titleView.setText(preset.getName());
            // The format receives latitude, longitude and accuracy in that order, as the preset's
            // getters return them.
            subtitleView.setText(itemView.getContext().getString(
                    R.string.preset_subtitle_format,
                    preset.getLatitude(),
                    preset.getLongitude(),
                    preset.getAccuracyMeters()
            ));
            // Handlers are set again on every bind, so a recycled row always reports the preset it
            // currently shows, not one it held before.
            itemView.setOnClickListener(v -> listener.onPresetSelected(preset));
            itemView.setOnLongClickListener(v -> {
                listener.onPresetDeleted(preset);
                // Returning true consumes the long press, so lifting the finger does not also fire
                // the click and select the preset being deleted.
                return true;
            });
        }
    }
}
