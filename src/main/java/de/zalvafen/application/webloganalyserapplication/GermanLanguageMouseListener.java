/*
 * Passes mouse clicks on the German flag button to the frame, which sets language 1, relabels
 * every component and refreshes the current view.
 */
package de.zalvafen.application.webloganalyserapplication;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GermanLanguageMouseListener extends MouseAdapter {
    
    private final WebLogAnalyserFrame owner;
    
    GermanLanguageMouseListener(WebLogAnalyserFrame inowner) {
        owner = inowner;
    }
    
    public void mouseClicked(MouseEvent e) {
        owner.jButtonLanguageGermanMouseClicked(e);
    }
}
