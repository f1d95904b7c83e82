package de.zalvafen.application.faulttreeapplication;

import de.zalvafen.faulttree.FaultTreeItem;

import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTextField;

/**
 * fängt die Mausereignisse des MainFrames ab und veranlasst die
 * Verarbeitung in der FaultTreeDrawArea
 */
class FaultTreeAppMouseHandler implements MouseListener,MouseMotionListener {

  private FaultTreeItem                   mSeltectedItem;
  /**
   * The item selected before the last press, which itself selects the item under the pointer.
   */
  private FaultTreeItem                   mSelectedBeforePress;
  /**
   * Set only once a drag has actually moved inside the allowed area; mouseReleased uses it to
   * choose between trash and deselect.
   */
  private boolean                         mDragActive = false;
  /**
   * Offset from the item origin to the grab point, so the item doesn't jump while dragged.
   * Clicking (120,80) on an item at (100,60) gives (20,20); dragging to (200,150) places the item
   * at (180,130).
   */
  private Point                           mMouseClickItemDelta = new Point(0,0);
  private FaultTreeDrawArea               mDrawArea;
  /**
   * Page reference waiting for a top item on another page; null when no page link is pending.
   */
  private FaultTreeItem                   mConnectionBetweenPages;
  private JTextField                      mStatusBar;
  private FaultTreeText                   mFaultTreeText;
  private TextField                       mNumberInputField;
  private TextArea                        mTextInputArea;

  FaultTreeAppMouseHandler(FaultTreeDrawArea drawArea, int maxPages,JTextField statusBar,FaultTreeText faultTreeText) {
    mDrawArea = drawArea;
    mStatusBar = statusBar;
    mFaultTreeText = faultTreeText;
    mConnectionBetweenPages = null;

    mNumberInputField = new TextField("",15);
    mNumberInputField.addKeyListener(new KeyAdapter() {
        public void keyTyped(KeyEvent ke) {textInputListenerNumber(ke);}
    });
    mNumberInputField.setVisible(false);
    // The input widgets are created once, hidden, and reused for every item; they are shown and
    // positioned on demand.
    mDrawArea.add(mNumberInputField);
    mTextInputArea = new TextArea("",30,5,TextArea.SCROLLBARS_NONE);
    mTextInputArea.setVisible(false);
    mDrawArea.add(mTextInputArea);
  }
  
    /**
     * wird agerufen wenn ein Taste auf der Tastatur gedrückt wurde während
     * das NumberInputField den Focuss hat.
     *
     * @param e  Infomationen über das TastenEreignis
     */
    final void textInputListenerNumber(KeyEvent e) {
      String inputLine;
      
      // Both characters are accepted because Enter may arrive as either one.
      if (e.getKeyChar() == '\n' || e.getKeyChar() == '\r'){
        try {
          // Comma becomes dot so "0,5" is parsed as 0.5.
          inputLine = mNumberInputField.getText().replace(',','.'); // keine Landeindividuellen Einstellungen
          if(mSeltectedItem != null)mSeltectedItem.setValueFromString(inputLine);
          mDrawArea.getFaultTreeContainer().computeTreeValues();
        } catch(Exception ex) {} // wenn keine Zahl eingeben wurde..eingabe abbrechen
        mNumberInputField.setVisible(false);
        mDrawArea.repaint();
      }
    }
    

  /**
   * Ein erneuter Klick auf das selektierte Item öffnet je nach Typ und
   * Trefferposition die Wert- bzw. Texteingabe oder wechselt die Seite.
   */
  public void mouseClicked(MouseEvent e) {
    FaultTreeItem lastSelectedItem;

    // mousePressed has already run selectItem for this click, so the selection from before that
    // press tells whether the selected item was clicked again. Only then does editing open.
    lastSelectedItem = mSelectedBeforePress;

    selectItem(e);
    if(lastSelectedItem != null && mSeltectedItem != null && lastSelectedItem == mSeltectedItem) {
      // Bei Hit-Item vom Typ Wahrscheinlichkeit und Mausklick in der Anzeige des Wertes Dialog öffnen zum wert eingeben
      if(mSeltectedItem.getType() == FaultTreeItem.EVENTTYPE && mSeltectedItem.checkPosition(e.getPoint().x, e.getPoint().y, mDrawArea.getFaultTreeContainer().getActivePage()) == 2) {
        // The field sits 10 px left of and 25 px below the item origin, sized 71x19.
        mNumberInputField.setBounds(mSeltectedItem.getPos().x - 10,mSeltectedItem.getPos().y + 25,71 , 19);

        mNumberInputField.setText(mSeltectedItem.getValueAsString(-1));
        mNumberInputField.setVisible(true);
        mNumberInputField.requestFocus();
        mNumberInputField.selectAll();
        setStatus(FaultTreeText.TEXT_ENTER_EVENTPROBABILITY_STARTITEM);
      }
  
      if(e.getClickCount() == 2) {
        switch(mSeltectedItem.getType()) {
          case FaultTreeItem.TOPORTYPE:
                 // Hit code 4 jumps to the page of the connected item and moves the selection
                 // there.
                 if(mSeltectedItem.checkPosition(e.getPoint().x, e.getPoint().y, mDrawArea.getFaultTreeContainer().getActivePage()) == 4) {
                   FaultTreeItem connectedItem = mSeltectedItem.getConnectionToPage();
                   if(connectedItem != null) {
                     mDrawArea.getFaultTreeContainer().setActivePage(connectedItem.getPage());
                     mSeltectedItem.setSelected(false);
                     mSeltectedItem = connectedItem;
                     mSeltectedItem.setSelected(true);
                     mDrawArea.repaint();
                   }
                 } else {
                   mTextInputArea.setBounds(mSeltectedItem.getPos().x + 50,mSeltectedItem.getPos().y,140,80);
                   mTextInputArea.setText(mSeltectedItem.getTextValue());
                   mTextInputArea.setVisible(true);
                   setStatus(FaultTreeText.TEXT_ENTER_DESCRIPTION);
                 }
                 break;

          // AND and OR share the same editor placement, 50 px above the item.
          case FaultTreeItem.ANDTYPE:
          case FaultTreeItem.ORTYPE:
                 mTextInputArea.setBounds(mSeltectedItem.getPos().x -20,mSeltectedItem.getPos().y - 50,140,80);
                 mTextInputArea.setText(mSeltectedItem.getTextValue());
                 mTextInputArea.setVisible(true);
                 setStatus(FaultTreeText.TEXT_ENTER_DESCRIPTION);
                 break;

          case FaultTreeItem.EVENTTYPE:
                 mTextInputArea.setBounds(mSeltectedItem.getPos().x -20,mSeltectedItem.getPos().y + 50,140,80);
                 mTextInputArea.setText(mSeltectedItem.getTextValue());
                 mTextInputArea.setVisible(true);
                 setStatus(FaultTreeText.TEXT_ENTER_DESCRIPTION);
                 break;
          case FaultTreeItem.FROMOTHERPAGETYPE:
                 int hitPosition = mSeltectedItem.checkPosition(e.getPoint().x, e.getPoint().y, mDrawArea.getFaultTreeContainer().getActivePage());
                 FaultTreeItem connectedItem = mSeltectedItem.getConnectedTopOr();
                 // Hit code 1 on an unlinked page reference arms the page link; selectItem completes
                 // it on the next selection.
                 if(connectedItem == null && hitPosition == 1) {
                    mSeltectedItem.setTextValue(mFaultTreeText.getText(FaultTreeText.TEXT_CONNECT_SOURCE));
                    mConnectionBetweenPages = mSeltectedItem;
                 }
                 else if(connectedItem != null && hitPosition == 4) {
                   mDrawArea.getFaultTreeContainer().setActivePage(connectedItem.getPage());
                   mDrawArea.repaint();
                   mSeltectedItem.setSelected(false);
                   mSeltectedItem = connectedItem;
                   mSeltectedItem.setSelected(true);
                   mConnectionBetweenPages = null;
                 }  else if(hitPosition == 2) {
                   mTextInputArea.setBounds(mSeltectedItem.getPos().x - 20,mSeltectedItem.getPos().y + 65,140,80);
                   mTextInputArea.setText(mSeltectedItem.getTextValue());
                   mTextInputArea.setVisible(true);
                   setStatus(FaultTreeText.TEXT_ENTER_DESCRIPTION);
                   mConnectionBetweenPages = null;
                 }
          break;

          // Falls into the empty default, so unlike the other cases no status text is set.
          case FaultTreeItem.COMMENTTYPE:
                 mTextInputArea.setBounds(mSeltectedItem.getPos().x,mSeltectedItem.getPos().y,140,80);
                mTextInputArea.setText(mSeltectedItem.getTextValue());
                mTextInputArea.setVisible(true);
          default:
        }
      }
    }
    // Repaints on every click, even when nothing changed.
    mDrawArea.repaint();
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
    mSelectedBeforePress = mSeltectedItem;
    selectItem(e);
   mDrawArea.repaint();
  }

  public void mouseReleased(MouseEvent e) {
    if(mSeltectedItem != null) {
        if(mDragActive) {
            // The trash test uses the item's position, not the pointer: left of the left-side
            // column and below the trash can line.
            if(mSeltectedItem.getPos().x < mDrawArea.getFaultTreeContainer().mLeftSidePosition && mSeltectedItem.getPos().y > mDrawArea.getFaultTreeContainer().mTrashcanPosition) { // dragged Items in Trash
                mDrawArea.getFaultTreeContainer().deleteItem(mSeltectedItem);
                // Cleared so that later events don't touch the deleted item.
                mSeltectedItem = null;
                mDrawArea.getFaultTreeContainer().computeTreeValues();
                mDrawArea.repaint();
            } else {
                // The item is deselected and any open input is committed, but mSeltectedItem still
                // refers to it.
                unselectItem(mSeltectedItem);
            }
            mDragActive = false;
        }
    }

  }

  public void mouseDragged(MouseEvent e) {
    if(mSeltectedItem != null) {
      int mouseX;
      int mouseY;
      
      // Maus befindet sich auf dem selektierten Element

      if((mouseX = e.getPoint().x) > 10 && (mouseY = e.getPoint().y) > 10
         && (mouseX < mDrawArea.getWidth() - 50) && (mouseY < mDrawArea.getHeight() - 50)) {
        // setPos reports whether the item moved; only then is a repaint needed.
        if(mSeltectedItem.setPos(mouseX-mMouseClickItemDelta.x,mouseY-mMouseClickItemDelta.y))   mDrawArea.repaint();
        mDragActive = true;
      }
    }
  }

  public void mouseMoved(MouseEvent e) {
  }

  /**
   * ermittelt ob sich ein Item aktuell an der übergebenen Mausposition befindet.
   * ist ein Item an dieser Position wird dieses als das aktuelle geklickte Element im ShapeContainer gesetzt und als selbiges in
   * diesem Objekt in der Variable mSeltectedItem abgespeichert.
   *
   * * @param e MouseEvent dieses übermittelt die MausPosition
   */
    private void selectItem(MouseEvent e) {
      FaultTreeItem lastSelectedItem;

      lastSelectedItem = mSeltectedItem;
      // Null when the pointer hits no item.
      mSeltectedItem = mDrawArea.getFaultTreeContainer().findItemAtPosition(e.getPoint().x, e.getPoint().y);
      if (mSeltectedItem != null) {
          //berechne Differenz die zwischen Mausklick Position und Item ist.
          mMouseClickItemDelta = new Point(e.getPoint().x-mSeltectedItem.getPos().x,e.getPoint().y-mSeltectedItem.getPos().y);
      }
      if (lastSelectedItem != null && mSeltectedItem != null && lastSelectedItem != mSeltectedItem) { // 2 Elemente sind ausgewählt
         unselectItem(lastSelectedItem);
         // Page -1 marks the left-side area; picking there cancels any pending page link.
         if (mSeltectedItem.getPage() == -1) { // ausgewähltes item ist im linken Bereich

            mSeltectedItem.setSelected(true);
            mConnectionBetweenPages = null;
            setStatus(FaultTreeText.TEXT_DRAG_THIS_ITEM_TO_YOUR_TREE);

         } else if ((mConnectionBetweenPages != null) && (mSeltectedItem.getType() == FaultTreeItem.TOPORTYPE)) {
           // es ist ein UND-Item auf einer anderen Seite selektiert
            if (mConnectionBetweenPages.getPage() != mSeltectedItem.getPage()) {  // selektierte Seite ist nicht gleich der UND-Seite
                // Page 0 is rejected as a target, so only pages 1 and up can be linked.
                if (mSeltectedItem.getPage() > 0){ // nur seite 0 ist Pagecontainer
                  mConnectionBetweenPages.addChild(mSeltectedItem);
                  // Shows the page one-based: a target on page 2 yields "..from page 3..".
                  mConnectionBetweenPages.setTextValue(".."+mFaultTreeText.getText(FaultTreeText.TEXT_CONNECTION_FROM_PAGE) + (mSeltectedItem.getPage() + 1) + "..");
                  mDrawArea.getFaultTreeContainer().computeTreeValues();
                  mDrawArea.repaint();
                  // the link is made, none is pending any more
                  mConnectionBetweenPages = null;
                  setStatus(FaultTreeText.TEXT_ITEMS_CONNECTED);
                } else {
                  setStatus(FaultTreeText.TEXT_HOW_TO_REMOVE_TOP_ITEMS);
                }
            } else {
              setStatus(FaultTreeText.TEXT_NO_CYCLIC_REF);
            }
        } else {
         mConnectionBetweenPages = null;

          // With the right button held, the previously selected item becomes a child of the new
          // one, or is unlinked if it already was.
          if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {
           // Verknüpfungsmodus über die rechte Maustaste
            if (mSeltectedItem.getPage() == lastSelectedItem.getPage()) { // in der selben Page vorhanden
             if (mSeltectedItem.isChild(lastSelectedItem)) { // es wird eine Verknüpfung geloeste
              mSeltectedItem.removeChild(lastSelectedItem);
              mSeltectedItem = null;  // verhindern das in Selectitem wieder ein Verbingung hergestellt wird
              setStatus(FaultTreeText.TEXT_SUCCESSFULLY_REMOVED);
             } else {
              mSeltectedItem.addChild(lastSelectedItem);  // verknuepfe es.
              mSeltectedItem = null;  // verhindern das in Selectitem wieder ein Verbingung hergestellt wird
              setStatus(FaultTreeText.TEXT_SUCCESSFULLY_ADDED);
             }

             // nach dem Ändern der Verknüpfung müssen die Werte neu berechnet werden
             mDrawArea.getFaultTreeContainer().computeTreeValues();

          } else {   // andere Page
              setStatus(FaultTreeText.TEXT_CONNECTION_ONLY_FROM_PAGE_TO_ITEM);
          }
        } else {  // normales auswählen eines Item erfolgte..
          mConnectionBetweenPages = null;
          mSeltectedItem.setSelected(true);
          // Events show their value in the drawing, so the status bar skips it.
          if (mSeltectedItem.getType() != FaultTreeItem.EVENTTYPE)
            mStatusBar.setText(mFaultTreeText.getText(FaultTreeText.TEXT_COMPUTED_VALUE) +
              mSeltectedItem.getValueAsString(-1));
        }
      }
    } else {// es ist kein Item oder nur eines selektiert.
      if (lastSelectedItem != null) { // es gab ein verlorenes Item
        unselectItem(lastSelectedItem);
      }
      
      if (mSeltectedItem != null) { // es ist ein Item ausgewählt
        mSeltectedItem.setSelected(true);
        if (mSeltectedItem.getType() != FaultTreeItem.EVENTTYPE)mStatusBar.setText(mFaultTreeText.getText(FaultTreeText.TEXT_COMPUTED_VALUE)
                                                                                               +mSeltectedItem.getValueAsString(-1));
      } else {
        setStatus(-1);
      }
    }
  }

  /**
   * Triggert das Abwählen des aktuellen Elements, sofern keine Seitenverbindung aussteht.
   */
  public void unselectItem() {
    // While a page link is pending the selection is kept and only a hint is shown.
    if(mSeltectedItem != null &&  mConnectionBetweenPages != null) {
      setStatus(FaultTreeText.TEXT_CONNECT_TARGET);
    } else {
      unselectItem(mSeltectedItem);
      mSeltectedItem = null;
    }
  }

  /**
   * setzt ein Item auf nicht selektiert.
   *
   * @param selectedItem Zeiger auf Item das abgwählt werden soll.
   */
  private void unselectItem(FaultTreeItem selectedItem){
    // Pending text or number input belongs to the item being deselected, so it is written back
    // before the widgets are hidden.
    if (selectedItem != null) {
      selectedItem.setSelected(false);
      if(mTextInputArea.isVisible()) {
        selectedItem.setTextValue(mTextInputArea.getText());
        mTextInputArea.setVisible(false);
      }
      
      if(mNumberInputField.isVisible()) {
        try {
          selectedItem.setValueFromString(mNumberInputField.getText().replace(',','.')); // keine Landeindividuellen Einstellungen
          mDrawArea.getFaultTreeContainer().computeTreeValues();
        } catch(Exception ex) {}
        mNumberInputField.setVisible(false);
      }
      // Runs after every deselect, even when no input was open.
      mDrawArea.getFaultTreeContainer().checkLeftSideItems(false);
    }
  }

    private void setStatus(int aIndex) {
      // A negative index clears the bar to a single space instead of reading a text.
      if (aIndex < 0) {
        mStatusBar.setText(" ");
      } else {
        mStatusBar.setText(mFaultTreeText.getText(aIndex));
      }
    }

}
