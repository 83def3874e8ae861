package app.elbetor.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlarel.elbetor.R;
import com.zenlarel.elbetor.reward.RewardData;

import java.util.List;

public class RewardAdapter extends RecyclerView.f<RewardAdapter.RewardViewHolder> {

    public Context context;
    public List<RewardData> rewards;

    public RewardAdapter(Context context, List<RewardData> rewards) {
        this.context = context;
        this.rewards = rewards;
    }

    @Override
    public int a() {
        return rewards.size();
    }

    public class RewardViewHolder extends RecyclerView.c0 {

        public TextView spinsText;
        public TextView descriptionText;
        public TextView dateText;

        public RewardViewHolder(View itemView, RewardClickListener listener) {
            super(itemView);
            spinsText = itemView.findViewById(R.id.text_spins_item);
            descriptionText = itemView.findViewById(R.id.text_description_item);
            dateText = itemView.findViewById(R.id.text_date_item);

            ImageView icon = itemView.findViewById(R.id.next_ic);

        }
    }
}
