package com.dralerio.utils.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A plain document whose length cannot grow past a maximum.
 */
public class FixedSizeDocument extends PlainDocument {

    private final int maxLength;
    private final FixedSizeListener listener;

    /**
     * The listener is called on every refused insertion, so it must not be null.
     */
    public FixedSizeDocument(int maxLength, FixedSizeListener listener) {
        this.maxLength = maxLength;
        this.listener = listener;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // An insertion that would pass the limit is refused whole
        if (getLength() + str.length() > maxLength) {
            listener.limitReached(this);
            return;
        }
        // Reaching exactly maxLength is allowed, e.g. limit 4 with 3 present accepts one more
        // character.
        super.insertString(offs, str, a);
    }
}
