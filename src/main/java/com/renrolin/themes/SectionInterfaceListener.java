package com.renrolin.themes;

/**
 * Tap callback from a section row: the item's position and its image resource id (1 for a
 * custom item).
 */
public interface SectionInterfaceListener {
    void getSectionPosition(int sectionPos, int displayColor);
}
