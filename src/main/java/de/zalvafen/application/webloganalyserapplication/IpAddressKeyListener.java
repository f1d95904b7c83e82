/*
 * Forwards each key typed in the IP address criterion field to the frame's
 * textFieldIPAddressKeyTyped handler, which decides by view when to apply it.
 */
package de.zalvafen.application.webloganalyserapplication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IpAddressKeyListener extends KeyAdapter  {
    
    private final WebLogAnalyserFrame owner;
    
    IpAddressKeyListener(WebLogAnalyserFrame inowner) {
        owner = inowner;
    }
    
    public void keyTyped(KeyEvent e) {
        owner.textFieldIPAddressKeyTyped(e);
    }
}
