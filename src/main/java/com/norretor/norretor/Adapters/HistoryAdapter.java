package com.norretor.norretor.Adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretor.norretor.Managers.DataManager;
import com.norretor.norretor.Models.EventDictionary;
import com.norretor.norretor.Models.EventLog;
import com.norretor.norretor.R;

/**
 * Shows the history log, one row per EventLog, reading straight from the DataManager singleton on
 * every bind and count, so the list it sees is whatever was last saved there.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        public TextView mTextView;



        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.eventTextView);
        }


    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                           int viewType) {
        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_log_item, viewGroup, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        String eventName = DataManager.getInstance().getHistoryEventsArrayList().get(i).id;


        // A history id with no entry in the events dictionary gives null here; its row shows the id.
        EventDictionary eventDictionary = DataManager.getInstance().getEventsMap().get(eventName);

        // Rows show the event's Analytics label where the dictionary has one, not its raw id.
        viewHolder.mTextView.setText(eventDictionary != null ? eventDictionary.Analytics : eventName);


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // getItemCount runs often during layout, so this log line fires many times per refresh.
        Log.d("************", "" + DataManager.getInstance().getHistoryEventsArrayList().size());
        return DataManager.getInstance().getHistoryEventsArrayList().size();
    }
}
