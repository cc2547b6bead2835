/*
 * Shows a list of Pojo items as cards, each with a title and an image loaded through Glide, and
 * opens VideoloadActivity for the tapped item. setProductList supplies the list and must be called
 * before any rows appear, because getItemCount reports 0 while the list is null. Each bind reads
 * the item at its position, fills the card, and sets a click listener. That listener passes the
 * item's storedata to VideoloadActivity as the "videourl" extra.
 */
package punjabi.status.punjabi.status.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import punjabi.status.punjabi.status.Activity.VideoloadActivity;
import punjabi.status.punjabi.status.Model.Pojo;
import punjabi.status.punjabi.status.R;

public class Adapterdetail extends RecyclerView.Adapter<Adapterdetail.MyVholder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference rather than copied, so changes the caller makes to the list show up on the
     * next bind.
     */
    private ArrayList<Pojo> allarrayitem;
    /**
     * boundItem and videoUrl are overwritten on every bind or click and hold only the most recent
     * item.
     */
    Pojo boundItem;
    String videoUrl;

    public class MyVholder extends RecyclerView.ViewHolder {
        TextView txt_description;
        CardView cv;
        ImageView ivApp;

        public MyVholder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cardview);

            txt_description = itemView.findViewById(R.id.txt_description);
            ivApp = itemView.findViewById(R.id.imglogo);
        }
    }

    public Adapterdetail(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setProductList(ArrayList<Pojo> allarrayitem) {
        this.allarrayitem = allarrayitem;
        // Marks positions 0 to size-1 as changed so that visible rows rebind; an empty list
        // signals no change.
        notifyItemRangeChanged(0, allarrayitem.size());
    }

    @Override
    public MyVholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.custom_row, parent, false);
        return new MyVholder(view);
    }

    @Override
    public void onBindViewHolder(MyVholder holder, final int position) {

        boundItem = allarrayitem.get(position);
        holder.txt_description.setText(boundItem.getProductname());
        Glide.with(context)
                .load(allarrayitem.get(position).getAppImage())
                .asBitmap()
                .fitCenter()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.ivApp);

        // The listener keeps the position captured at bind time and looks up the item only when
        // the card is clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                videoUrl = allarrayitem.get(position).getStoredata();
                Intent i = new Intent(context, VideoloadActivity.class);
                i.putExtra("videourl", videoUrl);
                Log.e("videourl", videoUrl);
                context.startActivity(i);
            }

        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setProductList has been called, so no rows are created or bound before
        // then.
        return (allarrayitem != null) ? allarrayitem.size() : 0;
    }


}
