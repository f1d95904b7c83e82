/*
 * Passes mouse clicks on the English flag button to the frame, which sets language 0, relabels
 * every component and refreshes the current view.
 */
package de.zalvafen.application.webloganalyserapplication;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EnglishLanguageMouseListener extends MouseAdapter {
    
    private final WebLogAnalyserFrame owner;
    
    EnglishLanguageMouseListener(WebLogAnalyserFrame inowner) {
        owner = inowner;
    }
    
    public void mouseClicked(MouseEvent e) {
        owner.jButtonLanguageEnglishMouseClicked(e);
    }
}
