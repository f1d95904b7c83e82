/*
 * Forwards each key typed in the URL criterion field to the frame's textFieldURLKeyTyped handler,
 * which decides by view when to apply it.
 */
package de.zalvafen.application.webloganalyserapplication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UrlKeyListener extends KeyAdapter  {
    
    private final WebLogAnalyserFrame owner;
    
    UrlKeyListener(WebLogAnalyserFrame inowner) {
        owner = inowner;
    }
    
    public void keyTyped(KeyEvent e) {
        owner.textFieldURLKeyTyped(e);
    }
}
