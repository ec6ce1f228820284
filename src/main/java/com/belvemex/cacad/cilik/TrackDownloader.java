package com.belvemex.cacad.cilik;

/**
 * The track search's downloader: the fetch and its download_complete are LyricDownloader's.
 */
public class TrackDownloader extends LyricDownloader {
	public TrackDownloader(download_complete caller) {
		super(caller);
	}
}
