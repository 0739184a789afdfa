package com.seltavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavik.R;
import com.seltavik.activity.ViewApps;
import com.seltavik.manager.Setting;
import com.seltavik.object.ItemApplication;

import java.util.ArrayList;

public class ListApps extends RecyclerView.Adapter<ListApps.AppsViewHolder> {

    private Context context;
    private ArrayList<ItemApplication> itemApplicationArrayList = new ArrayList<ItemApplication>();

    /**
     * is check box
     */
    private boolean isCheckBox = false;

    private Setting setting;

    /**
     * Leaves the list empty and setting null. getItemCount is then 0, so onBindViewHolder is never
     * reached.
     */
    public ListApps(Context context) {
        this.context = context;
    }

    public ListApps(Context context, ArrayList<ItemApplication> itemApplicationArrayList) {
        setting = new Setting(context);
        this.context = context;
        this.itemApplicationArrayList = itemApplicationArrayList;
        // Checkboxes start enabled or disabled according to the stored switch.
        isCheckBox = setting.getNotificationApp();
    }

    /**
     * Method on/off checkbox
     */
    public void setIsCheckBox(boolean isCheckBox) {
        this.isCheckBox = isCheckBox;
    }

    //Provide a direct reference to each of the views within a data item
    //Used to cache the views within the item layout for fast access
    static class AppsViewHolder extends RecyclerView.ViewHolder {
        protected TextView tv_name_app;
        protected TextView tv_package_app; // ten packege cua app
        protected ImageView imv_icon_app;
        protected CheckBox checkapp; // check box
        private Context context;

        //We also create a constructor that accepts the entire item row
        //and does the view lookups to find each subview
        public AppsViewHolder(View itemView) {
            super(itemView);
            this.imv_icon_app = itemView.findViewById(R.id.imv_icon);
            this.tv_name_app = itemView.findViewById(R.id.tv_name);
            this.tv_package_app = itemView.findViewById(R.id.tv_package);
            this.checkapp = itemView.findViewById(R.id.checkbox_item_app);
        }
    }

    @Override
    public void onBindViewHolder(AppsViewHolder holder, int position) {
        // Rebuilt on every bind, so it is never null here even after the one-argument constructor.
        // Here it is only used for logging.
        setting = new Setting(context);
        if (isCheckBox) {
            Log.d("HUNGND", "notifi: " + setting.getNotificationApp());
            holder.checkapp.setEnabled(true);
        } else {
            holder.checkapp.setEnabled(false);
            Log.d("HUNGND", "notifi: " + setting.getNotificationApp());
        }

        ItemApplication itemApp = itemApplicationArrayList.get(position);
        holder.imv_icon_app.setImageDrawable(itemApp.getIconApp());
        holder.tv_name_app.setText(itemApp.getNameApp());
        holder.tv_package_app.setText(itemApp.getPackageApp());
        // Views are recycled, so the listener reads this tag rather than capturing position.
        holder.checkapp.setTag(position); // position is read back in the click listener
        holder.checkapp.setChecked(itemApplicationArrayList.get(position).getStatusApps());

        //Click listener of CheckBox
        holder.checkapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checker = (CheckBox) view;
                int checkerPosition = (Integer) checker.getTag();
                itemApplicationArrayList.get(checkerPosition).setStatusApps(checker.isChecked());

                // Moves the shared count by one per click, starting from the value set during the
                // load.
                if (checker.isChecked()) {
                    ViewApps.selected++;
                } else {
                    ViewApps.selected--;
                }

                ViewApps.tv.setText(context.getResources().getText(R.string.selected).toString().replace("XXX", ViewApps.selected + ""));
            }
        });

    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public AppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View app = inflater.inflate(R.layout.card_layout, parent, false);
        // Return a new holder instance
        return new AppsViewHolder(app);
    }

    @Override
    public int getItemCount() {
        return itemApplicationArrayList.size();
    }
}
