/*
 * A text listener that keeps a reference to the frame but reacts to no text change, because
 * textValueChanged returns at once.
 */
package de.zalvafen.application.webloganalyserapplication;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class BrowserTextListener implements TextListener {
    
    private final WebLogAnalyserFrame owner;
    
    BrowserTextListener(WebLogAnalyserFrame inowner) {
        owner = inowner;
    }

	public void textValueChanged(TextEvent e) {
		// keine Reaktion auf Textänderungen
	}
}
