/*
 * Backs the environment list: each row shows an EnvBody name, red when selected and black
 * otherwise, and a row tap is forwarded to one OnItemClickListener with the row's layout position.
 * The list starts with test (1), staging (2) and prod (3), can be replaced through setEnvs, and
 * selectEnvType sets the selected flags before a full refresh.
 */
package com.sybenor.sybenor.env;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class EnvSwitchAdapter extends RecyclerView.Adapter<EnvSwitchAdapter.ViewHolder> {
    private List<EnvBody> envList;
    private OnItemClickListener itemClickListener;
    private Context context;

    {
        // Runs before any constructor body, so every new adapter starts with the three default
        // entries.
        envList = createDefaultEnvs();
    }

    private List<EnvBody> createDefaultEnvs() {
        // Assigns the field itself as well as returning it; the initializer then stores the same
        // list again.
        envList = new ArrayList<>();
        EnvBody testEnv = new EnvBody(1, "test");
        envList.add(testEnv);
        EnvBody stageEnv = new EnvBody(2, "staging");
        envList.add(stageEnv);
        EnvBody prodEnv = new EnvBody(3, "prod");
        envList.add(prodEnv);
        return envList;
    }

    public void setEnvs(ArrayList<EnvBody> mList) {
        // Empties and refreshes first, then appends every item of mList into the same list object,
        // so a list obtained earlier from getEnvs sees the new contents.
        if (envList.size() > 0) {
            envList.clear();
            notifyDataSetChanged();
        }
        envList.addAll(mList);
        notifyDataSetChanged();
    }

    public String getEnvName(int pos) {
        if (envList == null) {
            return "test";
        }
        return envList.get(pos).name;
    }

    /**
     * Hands out the adapter's own list, not a copy; changes made through it are not followed by
     * notifyDataSetChanged.
     */
    public List<EnvBody> getEnvs() {
        return envList;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.item_env_switch_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (EnvSwitchAdapter.this.itemClickListener != null) {
                // The layout position is what the activity passes back into getEnvName and getEnvs
                // to find the tapped entry.
                EnvSwitchAdapter.this.itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        EnvBody envDataBody = envList.get(position);

        holder.nameView.setText(envDataBody.name);
        if (envDataBody.selected) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.base_red));
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder's colour lookups; a holder is always created before it is
        // bound, so the field is set by then.
        context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_env_switch, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return envList.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Every entry is visited: a matching type becomes selected and all others are cleared, so an
     * unknown type leaves none highlighted and duplicate types would all be highlighted.
     */
    public void selectEnvType(int type) {
        for (EnvBody body : envList) {
            if (type != body.type) {
                body.selected = false;
                continue;
            }
            body.selected = true;
        }
        notifyDataSetChanged();
    }
}
