package com.renrolin.themes.utils;

/**
 * One background tile: type "G" (gradient drawable), "P" (picture drawable) or "c" (custom
 * picture file in customImage).
 */
public class Section {
    private String type;
    private int image;
    private String name;
    private String customImage;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getImage() { return image; }
    public void setImage(int image) { this.image = image; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCustomImage() { return customImage; }
}
