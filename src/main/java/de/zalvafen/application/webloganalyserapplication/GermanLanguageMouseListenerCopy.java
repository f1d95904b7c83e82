/*
 * Mouse adapter that behaves like GermanLanguageMouseListener: every click goes to the frame's
 * jButtonLanguageGermanMouseClicked, which switches the language to 1.
 */
package de.zalvafen.application.webloganalyserapplication;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GermanLanguageMouseListenerCopy extends MouseAdapter {
    
    private final WebLogAnalyserFrame owner;
    
    GermanLanguageMouseListenerCopy(WebLogAnalyserFrame inowner) {
        owner = inowner;
    }
    
    public void mouseClicked(MouseEvent e) {
        owner.jButtonLanguageGermanMouseClicked(e);
    }
}
