/*
 * Forwards each key typed in the browser criterion field to the frame's textFieldBrowserKeyTyped
 * handler, which decides by view when to apply it.
 */
package de.zalvafen.application.webloganalyserapplication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BrowserKeyListener extends KeyAdapter {
    
    private final WebLogAnalyserFrame owner;
    
    BrowserKeyListener(WebLogAnalyserFrame inowner) {
        owner = inowner;
    }
    
    public void keyTyped(KeyEvent e) {
        owner.textFieldBrowserKeyTyped(e);
    }
}
