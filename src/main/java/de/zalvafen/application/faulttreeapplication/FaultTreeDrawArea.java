package de.zalvafen.application.faulttreeapplication;

import de.zalvafen.faulttree.FaultTreeContainer;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Diese Klasse ist von JPanel abgeleitet und
 * verwaltet in sich den FaultTreeContainer welcher verwendet wird um
 * den Fehler(-bau)baum darzustellen.
 */
public class FaultTreeDrawArea extends JPanel {

  private FaultTreeContainer            mFaultTreeContainer;
  private static int pcount = 0;

  /**
   * Konstruktor der Klasse.
   */
  public FaultTreeDrawArea() { }

  /**
   * Ruft die Methode paintFaultTree im FaultTreeContainer auf um den Fehlerbau zu malen.
   */
  public void paint (Graphics g) {
    // Nothing is drawn until a container has been set.
    if(mFaultTreeContainer != null) {
      mFaultTreeContainer.paintFaultTree(g,getWidth(),getHeight());
    }

  }

  /**
   * Setzt einen neuen FaultTreeContainer als Dargestellten.
   */
  public void setFaultTreeContainer(FaultTreeContainer faultTreeContainer) {
    // No repaint is triggered here; the caller has to repaint to show the new tree.
    mFaultTreeContainer = faultTreeContainer;
  }

  /**
   * @return den aktuellen FaultTreeContainer
   */
  public FaultTreeContainer getFaultTreeContainer(){
    return mFaultTreeContainer;
  }
}
