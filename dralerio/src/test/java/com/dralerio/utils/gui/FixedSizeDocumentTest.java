/*
 * Fills a document with a four-character limit exactly up to that limit, then shows that one more
 * character is dropped and the listener is called once with that same document.
 */
package com.dralerio.utils.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FixedSizeDocumentTest {

    @Test
    public void insertionPastTheLimitIsRefusedAndTold() throws Exception {
        final List<FixedSizeDocument> told = new ArrayList<FixedSizeDocument>();
        FixedSizeDocument document = new FixedSizeDocument(4, new FixedSizeListener() {
            public void limitReached(FixedSizeDocument fixedSizeDocument) {
                told.add(fixedSizeDocument);
            }
        });

        document.insertString(0, "abc", null);
        // Reaching the limit exactly is accepted, so only an insertion that would pass it is
        // refused.
        document.insertString(3, "d", null);
        assertEquals("abcd", document.getText(0, document.getLength()));
        assertEquals(0, told.size());

        document.insertString(4, "e", null);
        assertEquals("abcd", document.getText(0, document.getLength()));
        assertEquals(1, told.size());
        assertSame(document, told.get(0));
    }
}
