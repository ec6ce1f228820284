/*
 * Feeds a list view with one row per entry of the hosting MainActivity's lyrics list, and reads
 * that list on every call, so the rows follow whatever it holds when the view asks. getView
 * inflates a row only when no recycled view is offered, caches the row's child views in a
 * ViewHolderItem stored as the view's tag, and then fills the text fields from the entry at the
 * given position. The title gets a music-note prefix and a bold asset font, and the artist gets a
 * light one.
 */
package com.belvemex.cacad.cilik;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class LyricAdapter extends BaseAdapter {
    private Context mContext;
    MainActivity main;
    private static final String FONT = "Roboto-Bold.ttf";
    private static final String FONT_LIGHT = "Roboto-Light.ttf";

    public LyricAdapter(MainActivity main) {
        this.main = main;
    }

    @Override
    public int getCount() {
        // The size is read live from the activity, so the count is whatever the list holds at the
        // moment the list view asks.
        return main.lyrics.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;

        // A null convertView means no recycled row is available; otherwise the tag set below lets
        // the row reuse its cached child lookups instead of calling findViewById again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) main.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.f, null);

            viewHolder = new ViewHolderItem();

            viewHolder.id = (TextView) convertView.findViewById(R.id.tid);
            viewHolder.judul = (TextView) convertView.findViewById(R.id.tjd);
            viewHolder.artis = (TextView) convertView.findViewById(R.id.tar);
            viewHolder.lirik = (TextView) convertView.findViewById(R.id.tlr);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.imageView);

            // The else branch casts this tag back, so every row this adapter inflates must carry a
            // ViewHolderItem.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        // Each text field is set for new and recycled rows alike; leaving one out would show text
        // left over from the row the view held before.
        viewHolder.id.setText(main.lyrics.get(position).id);
        viewHolder.judul.setText("\u266b " + main.lyrics.get(position).judul);
        viewHolder.artis.setText(main.lyrics.get(position).artis);
        viewHolder.lirik.setText(main.lyrics.get(position).lirik);

        // Applying font
        viewHolder.judul.setTypeface(Typeface.createFromAsset(main.getAssets(), FONT));
        viewHolder.artis.setTypeface(Typeface.createFromAsset(main.getAssets(), FONT_LIGHT));
        return convertView;
    }

    static class ViewHolderItem {
        TextView id, judul, artis, lirik;
        ImageView image;
    }
}
