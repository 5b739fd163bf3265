/*
 * Callback reporting an item's visibility change at a list position.
 */
package com.melrolix.wdbbw.kidsplace.module.index.inter;

public interface OnItemExposeListener {
    public void onItemViewVisible(boolean show, int position, boolean mIsModuleShow);
}
