package com.belvemex.cacad.cilik;

/**
 * duration holds milliseconds as text, and id is an int, not text.
 */
public class TrackItem {
    public String title, duration, artwork_url;
    public int id;
    public String track_type;
}
