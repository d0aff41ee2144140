/*
 * Builds the section grid. onCreate applies the theme through the base class and sets the layout
 * through setupActivity. It then finds the recycler and attaches a grid manager that asks for two
 * columns, plus an adapter over the section names. Each bound cell shows the manifest label of its
 * activity and starts that activity on a tap.
 */
package com.mivorio.dev732456.app930270;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Recycler screen that lists the app's sections (R.array.activity_000_classes) as a grid; a tap
 * starts that section's activity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    protected RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupActivity sets recycler_main as the content view, so it has to run before
        // findViewById, which would otherwise return null.
        setupActivity();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new SectionAdapter());
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean isFirstLaunch() {
        // Each call clears the "none" flag, so only the first call ever returns true.
        return new LaunchTracker().isFirstLaunch(this, "none");
    }

    @Override
    protected void setMainLayout() {
        setContentView(R.layout.recycler_main);
    }

    private final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The names are read once when the adapter is built; a position indexes this array in both
         * getItemCount and onBindViewHolder.
         */
        private final String[] classes = getActivityClasses();

        @Override
        public int getItemCount() {
            return classes.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The section shows its activity's label from the manifest.
            final ComponentName component = new ComponentName(getPackageName(), getPackageName() + "." + classes[position]);
            // dashboard_entry must have a TextView as its root, because the cell itself is cast
            // and labelled.
            TextView label = (TextView) holder.itemView;
            try {
                label.setText(getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager()));
            } catch (PackageManager.NameNotFoundException e) {
                // A name that the manifest doesn't list shows the raw entry instead.
                label.setText(classes[position]);
            }
            // The listener is replaced on each bind, so a recycled cell starts the component of
            // its current position.
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.launch(MivorioRecyclerActivity.this, new Intent().setComponent(component));
                }
            });
        }
    }
}
