/*
 * Forwards each key typed in the referer criterion field to the frame's textFieldRefererKeyTyped
 * handler, which decides by view when to apply it.
 */
package de.zalvafen.application.webloganalyserapplication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RefererKeyListener extends KeyAdapter {
    
    private final WebLogAnalyserFrame owner;
    
    RefererKeyListener(WebLogAnalyserFrame inowner) {
        owner = inowner;
    }
    
    public void keyTyped(KeyEvent e) {
        owner.textFieldRefererKeyTyped(e);
    }
}
