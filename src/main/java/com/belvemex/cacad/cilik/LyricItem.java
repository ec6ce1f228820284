/*
 * Plain holder of four public text fields for one lyric entry, read by LyricAdapter.
 */
package com.belvemex.cacad.cilik;

public class LyricItem {
    public String id, judul, artis, lirik;
}
