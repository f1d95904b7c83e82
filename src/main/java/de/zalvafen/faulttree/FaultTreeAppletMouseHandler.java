package de.zalvafen.faulttree;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Used to manipulate the fault tree by (mouse) user-interaction.
 *
 * Pressing on an item selects it, dragging moves it. Clicking a selected item
 * again opens an input field for its value or (on double click) its text.
 * Pressing with the right mouse button links or unlinks the previously
 * selected item as a child of the newly selected one.
 */

class FaultTreeAppletMouseHandler implements MouseListener,
                                            MouseMotionListener {

     private FaultTreeApplet mFaultTreeApplet;
     /**
      * The item currently selected; it is null when the last press hit no item.
      */
     private FaultTreeItem mSeltectedItem;
     /**
      * The item that was selected before the last press, which itself selects the item under the
      * pointer.
      */
     private FaultTreeItem mSelectedBeforePress;
     /**
      * Offset from the item position to the press point. It is kept so that dragging does not make
      * the item jump to the pointer.
      */
     private Point mMouseClickItemDelta = new Point(0,0);
     private TextField      mNumberInputField;
     private TextArea       mTextInputArea;

    /**
     * Creates a FaultTreeAppletMouseHandler object.
     *
     */
    FaultTreeAppletMouseHandler(FaultTreeApplet faulttreeApplet){
        mFaultTreeApplet = faulttreeApplet;
        // Both input fields stay hidden in the applet and are only positioned and shown when an
        // item is edited.
        mNumberInputField = new TextField("", 15);
          mNumberInputField.addKeyListener(new KeyAdapter() {
              public void keyTyped (KeyEvent e) {
                  textInputListenerNumber(e);
              }
          });
          mNumberInputField.setVisible(false);
          mFaultTreeApplet.add(mNumberInputField);
          mTextInputArea =  new TextArea("",  30, 5, TextArea.SCROLLBARS_NONE);
          mTextInputArea.setVisible(false);
          mFaultTreeApplet.add(mTextInputArea);
    }
    /**
     *  Applies the number typed into the input field when Enter is pressed.
     */
    final void textInputListenerNumber(KeyEvent e) {
        // Only Enter applies the input. A comma is accepted as the decimal separator, e.g. "0,25"
        // becomes 0.25.
        if(e.getKeyChar()=='\n' || e.getKeyChar()=='\r') {
            try{
              String input = mNumberInputField.getText().replace(',', '.');
              if (mSeltectedItem!=null) {
                mSeltectedItem.setValueFromString(input);
              }
              mFaultTreeApplet.getFaultTreeContainer().computeTreeValues();
            } catch (Exception ex) {
            }
            // If parsing fails, the value is left unchanged, and the field is hidden anyway.
            mNumberInputField.setVisible(false);
            mFaultTreeApplet.repaint();
          }
    }


    /**
     * (clicked) Selects the item at the position. Clicking a selected item again
     *           opens the matching input field (value or text).
     *
     * @param e The current mouse event
     */
    public void mouseClicked(MouseEvent e)  {
        // AWT delivers mousePressed, which already calls selectItem, before mouseClicked. So the
        // selection from before that press tells whether the same item was clicked again.
        FaultTreeItem lastSelectedItem = mSelectedBeforePress;

        // select same item again, or a new one:
        selectItem(e);

        if (lastSelectedItem!=null && mSeltectedItem!=null &&
            lastSelectedItem==mSeltectedItem) {      // clicked same item again

          // if an event item is selected, one click activates text field:

          if (mSeltectedItem.getType()==FaultTreeItem.EVENTTYPE) {
            // The field appears 25 pixels below the item position and is 51 by 19 pixels.
            mNumberInputField.setBounds(mSeltectedItem.getPos().x,mSeltectedItem.getPos().y+25,51,19);
              mNumberInputField.setText(Double.toString(mSeltectedItem.getValue()));
              // An invalid value is shown as "???". This fails parsing, so submitting it leaves
              // the value unchanged.
              if (!mSeltectedItem.isValueValid()) {
                mNumberInputField.setText("???");
              }
            mNumberInputField.setVisible(true);
            mNumberInputField.requestFocus();
            mNumberInputField.selectAll();
          }

          // A double click opens the text editor at a place that depends on the item type: below
          // an event, above an AND or OR, to the right of a top item. Other types get no editor.
          if (e.getClickCount()==2) {

            if (mSeltectedItem.getType()==FaultTreeItem.EVENTTYPE) {

              mTextInputArea.setBounds(mSeltectedItem.getPos().x-20,mSeltectedItem.getPos().y+50,100,80);
              mTextInputArea.setText(mSeltectedItem.getTextValue());
              mTextInputArea.setVisible(true);
            }

            else if (mSeltectedItem.getType()==FaultTreeItem.ANDTYPE ||
                     mSeltectedItem.getType()==FaultTreeItem.ORTYPE) {
                      mTextInputArea.setBounds(mSeltectedItem.getPos().x-20,mSeltectedItem.getPos().y-50,100,80);
                      mTextInputArea.setText(mSeltectedItem.getTextValue());
                      mTextInputArea.setVisible(true);
            }

            else if (mSeltectedItem.getType()==FaultTreeItem.TOPORTYPE) {
                      mTextInputArea.setBounds(mSeltectedItem.getPos().x+50,mSeltectedItem.getPos().y,100,80);
                      mTextInputArea.setText(mSeltectedItem.getTextValue());
                      mTextInputArea.setVisible(true);
            }

          }
        }

        // refresh to show deselected items:

        mFaultTreeApplet.repaint();
    }


    /**
     * (entered) Nothing to be done here.
     *
     * @param e (not evaluated)
     */
    public void mouseEntered(MouseEvent e)  {}
    /**
     * (exited) Nothing to be done here.
     *
     * @param e (not evaluated)
     */
    public void mouseExited(MouseEvent e)  {}


    /**
     * (pressed) Selects the item at the position; the previously selected
     *           item is unselected and its input fields are applied.
     *
     * @param e The current mouse event
     */
    public void mousePressed(MouseEvent e)  {
      // Selecting on press gives mouseDragged an item and a grab offset.
      mSelectedBeforePress = mSeltectedItem;
      selectItem(e);      // don't care if selected or not
      mFaultTreeApplet.repaint();
    }


    /**
     * (released) Nothing to be done here.
     *
     * @param e The current mouse event
     */
    public void mouseReleased(MouseEvent e)  {
    }
    /**
     * (dragged) Change position of selected item.
     *
     * @param e The current mouse event
     */
    public void mouseDragged(MouseEvent e)  {
         // Example: pressing at (110,60) on an item at (100,50) gives an offset of (10,10).
         // Dragging to (200,120) then moves the item to (190,110).
         if (mSeltectedItem!=null) {
             int x = e.getPoint().x;
              int y = e.getPoint().y;
              // activities within applet area only
              if (x>0 && y>0 && x<mFaultTreeApplet.getWidth() && y<mFaultTreeApplet.getHeight()) {
                  this.mSeltectedItem.setPos(x-mMouseClickItemDelta.x, y-mMouseClickItemDelta.y);
                  mFaultTreeApplet.repaint();
              }
        }
    }
    /**
     * (moved) Nothing to be done here.
     *
     * @param e (not evaluated)
     */
    public void mouseMoved(MouseEvent e)  {}


    /**
     * Draws nothing.
     * @param g2 The current graphics context to draw in
     */
    public void drawActionButtons(Graphics2D g2) {}


    /**
     * Unselecting first commits pending input, and it may delete the previous item if that item
     * lies on the trash can area.
     */
    private void selectItem(MouseEvent e) {
        FaultTreeItem lastSelectedItem = mSeltectedItem;
        // an item deleted on the trash can is not linked any more
        if (unselectItem()) lastSelectedItem = null;
        mSeltectedItem = mFaultTreeApplet.getFaultTreeContainer().findItemAtPosition(e.getPoint().x, e.getPoint().y);
        if (mSeltectedItem!=null) {
          mSeltectedItem.setSelected(true);
          mMouseClickItemDelta = new Point(e.getPoint().x-mSeltectedItem.getPos().x,
                                           e.getPoint().y-mSeltectedItem.getPos().y);
          // if right mouse button pressed (to link instead of dragging items)
          if ((e.getModifiers()&MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK &&
               lastSelectedItem!=null && lastSelectedItem!=mSeltectedItem){
              // A right-button press with a different item selected before toggles the link: the
              // earlier item becomes, or stops being, a child of the new one.
              if (mSeltectedItem.isChild(lastSelectedItem)) {
                mSeltectedItem.removeChild(lastSelectedItem);
              } else {
                mSeltectedItem.addChild(lastSelectedItem);
              }
              // Values are recomputed after every link change.
              mFaultTreeApplet.getFaultTreeContainer().computeTreeValues();
          }


        } else {
          mSeltectedItem=null;
        }
    }

    /**
     * @return true if the item lay on the trash can area and was deleted
     */
    private boolean unselectItem() {
        boolean deleted = false;
        if (mSeltectedItem!=null) {
          mSeltectedItem.setSelected(false);

          // Leaving an item writes the text area back, so text edits are committed without Enter.
          if (mTextInputArea.isVisible()) {
              mSeltectedItem.setTextValue(mTextInputArea.getText());
              mTextInputArea.setVisible(false);
              mFaultTreeApplet.repaint();       // to show modifications
          }

          // The number field is applied as on Enter, and parse errors keep the old value.
          if (mNumberInputField.isVisible()) {
              try{
                String input = mNumberInputField.getText().replace(',', '.');
                if (mSeltectedItem!=null) {
                  mSeltectedItem.setValueFromString(input);
                }
                mFaultTreeApplet.getFaultTreeContainer().computeTreeValues();
              } catch (Exception ex) {
              }
              mNumberInputField.setVisible(false);
            }

            // if moved onto the trash can area, delete item:
            if (mSeltectedItem.getPos().x < mFaultTreeApplet.getFaultTreeContainer().mLeftSidePosition &&
                mSeltectedItem.getPos().y > mFaultTreeApplet.getFaultTreeContainer().mTrashcanPosition) {

                // Deletion happens only when the item is unselected, i.e. on the next press after
                // it was dropped on the trash can area.
                mFaultTreeApplet.getFaultTreeContainer().deleteItem(mSeltectedItem);
                mFaultTreeApplet.getFaultTreeContainer().computeTreeValues();
                deleted = true;

            }
            mSeltectedItem=null;
            mFaultTreeApplet.getFaultTreeContainer().checkLeftSideItems(false);
        }
        return deleted;
    }
}
