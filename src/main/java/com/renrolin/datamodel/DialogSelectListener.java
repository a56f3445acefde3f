package com.renrolin.datamodel;

/**
 * Reports the index picked in a selection dialog.
 */
public interface DialogSelectListener {
    void onSelected(int i);
}
