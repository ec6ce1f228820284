/*
 * Supplies the rows of a search result list held in SearchActivity's tracks list, and reads that
 * list afresh on each call. getView reuses a recycled row's cached child views when one is
 * offered; otherwise it inflates a row and caches the views in a ViewHolderItem tag. It then fills
 * the title, id, artwork address, formatted duration and track type from the entry at that
 * position, and loads asset typefaces for the title, duration and type labels.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TrackAdapter extends BaseAdapter {
    private Context mContext;
    private SearchActivity main;
    private static final String FONT = "Roboto-Bold.ttf";
    private static final String FONT_LIGHT = "Roboto-Light.ttf";

    public TrackAdapter(SearchActivity main) {
        this.main = main;
    }

    @Override
    public int getCount() {
        return main.tracks.size();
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

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) main.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.g, null);

            viewHolder = new ViewHolderItem();

            viewHolder.title = (TextView) convertView.findViewById(R.id.cat);
            viewHolder.duration = (TextView) convertView.findViewById(R.id.i_duration);
            viewHolder.track_type = (TextView) convertView.findViewById(R.id.i_type);
            viewHolder.artwork_url = (TextView) convertView.findViewById(R.id.i_imgs);
            viewHolder.id = (TextView) convertView.findViewById(R.id.cau);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.i_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        // The duration is a length of time, not a moment, so no local offset applies
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The duration must parse as a long count of milliseconds, or parseLong throws. For
        // example, 215000 ms formats as 03:35; mm is the minute within the hour, so 3660000 ms (61
        // minutes) shows as 01:00.
        String duration = format.format(new Date(Long.parseLong(main.tracks.get(position).duration)));
        String trackType = main.tracks.get(position).track_type;

        // The literal text null and an empty string both fall back to a generic label; a Java null
        // here would throw at equals.
        if (trackType.equals("null") || trackType.equals("")){
            trackType = "original/cover/remix";
        }

        viewHolder.title.setText(main.tracks.get(position).title);
        viewHolder.title.setTypeface(Typeface.createFromAsset(main.getAssets(), FONT));
        viewHolder.artwork_url.setText(main.tracks.get(position).artwork_url);
        // id is an int, so it is turned into text first; setText given an int would treat it as a
        // string resource id.
        viewHolder.id.setText(String.valueOf(main.tracks.get(position).id));
        viewHolder.duration.setText("\u266c " + duration);
        viewHolder.duration.setTypeface(Typeface.createFromAsset(main.getAssets(), FONT_LIGHT));
        viewHolder.track_type.setText("\u266c " + trackType);
        viewHolder.track_type.setTypeface(Typeface.createFromAsset(main.getAssets(), FONT_LIGHT));
        return convertView;
    }

    private static class ViewHolderItem {
        TextView title, duration, artwork_url, id, track_type;
        ImageView image;
    }
}
