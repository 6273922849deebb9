package com.dralerio.utils.gui;

/**
 * Is told when a {@link FixedSizeDocument} refuses an insertion.
 */
public interface FixedSizeListener {

    /**
     * Called after the insertion is refused, with the document left unchanged.
     */
    public void limitReached(FixedSizeDocument fixedSizeDocument);
}
