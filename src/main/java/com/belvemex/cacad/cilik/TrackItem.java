package com.belvemex.cacad.cilik;

/**
 * duration holds milliseconds as text, and stream_url is an int, not text.
 */
public class TrackItem {
    public String title, duration, artwork_url;
    public int stream_url;
    public String track_type;
}
