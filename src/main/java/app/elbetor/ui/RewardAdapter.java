/*
 * Shows reward entries in a RecyclerView, one reward_item row per RewardData, with its count,
 * title and creation time. Each bind attaches a new RewardClickListener holding this adapter and
 * that row's reward, so a tap acts on the reward currently shown even after rows are recycled.
 */
package app.elbetor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlarel.elbetor.R;
import com.zenlarel.elbetor.reward.RewardData;

import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardViewHolder> {

    /**
     * Kept for RewardClickListener, which uses it for preferences, toasts and starting the deep
     * link.
     */
    public Context context;
    /**
     * Must not be null, since getItemCount calls size on it directly; it is read on every bind.
     */
    public List<RewardData> rewards;

    public RewardAdapter(Context context, List<RewardData> rewards) {
        this.context = context;
        this.rewards = rewards;
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    @NonNull
    @Override
    public RewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflated with the parent's context, so the row's dialog has an activity
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_item, parent, false);
        return new RewardViewHolder(view, null);
    }

    @Override
    public void onBindViewHolder(@NonNull RewardViewHolder holder, int position) {
        RewardData reward = rewards.get(position);
        // Spin and coin rewards share this row: spinNumber 25 shows 25, while a null spinNumber
        // with coinNumber 500 shows 500.
        Integer number = reward.getSpinNumber() != null ? reward.getSpinNumber() : reward.getCoinNumber();
        holder.spinsText.setText(String.valueOf(number));
        holder.descriptionText.setText(reward.getTitle());
        holder.dateText.setText(reward.getCreatedTime());
        // Set on every bind rather than once in the holder, because a recycled holder must point
        // at its new reward.
        holder.itemView.setOnClickListener(new RewardClickListener(this, reward));
    }

    public class RewardViewHolder extends RecyclerView.ViewHolder {

        public TextView spinsText;
        public TextView descriptionText;
        public TextView dateText;

        public RewardViewHolder(View itemView, RewardClickListener listener) {
            super(itemView);
            spinsText = itemView.findViewById(R.id.text_spins_item);
            descriptionText = itemView.findViewById(R.id.text_description_item);
            dateText = itemView.findViewById(R.id.text_date_item);
        }
    }
}
