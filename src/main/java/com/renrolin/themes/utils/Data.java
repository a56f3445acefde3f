/*
 * Pairs a row title with its list of Section tiles; RecyclerViewDataAdapter reads both to fill one
 * titled horizontal row.
 */
package com.renrolin.themes.utils;

import java.util.ArrayList;

/**
 * One titled row of background tiles.
 */
public class Data {
    private String title;
    private ArrayList<Section> section;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public ArrayList<Section> getSection() { return section; }
    public void setSection(ArrayList<Section> section) { this.section = section; }
}
