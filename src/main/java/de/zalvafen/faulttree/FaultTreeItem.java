package de.zalvafen.faulttree;

import de.zalvafen.helper.GraphicHelper;
import de.zalvafen.helper.helper;
import de.zalvafen.xml.XMLhandling;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class FaultTreeItem{
  //the item types - representet as topor-gate...
  public static final int TOPORTYPE=0;
  //and-gate...
  public static final int ANDTYPE=1;
  //or-gate...
  public static final int ORTYPE=2;
  //event
  public static final int EVENTTYPE=3;
  //reference to other page
  public static final int FROMOTHERPAGETYPE=4;
  //text only
  public static final int COMMENTTYPE=5;
  //not-gate
  public static final int NOTTYPE=6;

  //the drawing position
  private int mXpos, mYpos;
  //the element type
  private int mType;
  //the text value of this item
  private String mTextValue="";
  //the childs of this element
  private ArrayList mChilds;
  //the uniques ID of this item to reconnect childs...
  private String mUniqueID;
  //the value of the node...
  private double mValue=0;
  //true, if the value is valid...
  private boolean mValueValid;
  //0 for top level
  private int mPage;
  //back reference - if its a topor
  private FaultTreeItem mReferseConnectionTo;
  //on an event - and often on events - the value is represented as a string...
  private String mValueAsString;


  //if the item is selected
  private boolean mSelected=false;
  private int mOldXpos = -1, mOldYpos = -1;
  private static final int TEXTBOXWIDTH = 100;
  //the rect of the text box...
  private Rectangle mLastTextRect;

  //the childUIDs while loading from xml (to reconnect the valids)
  private ArrayList mChildUIDs;

  //the image representets step...
  private static ImageIcon mTopOrImage;
  private static ImageIcon mTopOrImageConnected;
  private static ImageIcon mAndImage;
  private static ImageIcon mOrImage;
  private static ImageIcon mNotImage;
  private static ImageIcon mEventImage;
  private static ImageIcon mFromOtherPageImage;
  //the global font...
  private static Font mFont;

  //the used colors...
  private static Color mSelectedColor = new Color(0xF0F000);
  private static Color mTextColor = new Color(0xFF);
  private static Color mTextFrameColor = new Color(0x505050);
  private static Color mResultColor = new Color(0xFF202F);
  private static Color mConnectionColor = new Color(0x00A0);

  //the arrow to draw twisted arrows:
  private static Polygon mTheArrow;

  /**
   * create a new item of the given type at the given position and page...
   */
  public FaultTreeItem( int xpos, int ypos, int ptype, int page){
    mValue=0;
    mValueValid=false;
    mSelected=false;
    mXpos=xpos;
    mYpos=ypos;
    mType=ptype;
    // The random 10 character ID is the key relinkChilds matches on. createFromXML replaces it
    // with the stored ID.
    mPage = page;
    //get a unique ID...
    mUniqueID = helper.generareRandomString(10);
    //set the default text rect...
    mLastTextRect = new Rectangle(0,0,0,0);

    //setup the arrow
    if (mTheArrow==null){
      //setup the arrow
      mTheArrow = GraphicHelper.getArrowWithPikeSize(12,5);
    }

    // Images, font and arrow are static and set up on the first construction, with a null
    // mAndImage as the marker. loadColoredImages replaces the images for every item.
    if (mAndImage==null){
      //the images...
      loadBlackWhiteImages();

      //setup the default fault text...
      mFont = new Font("Arial", Font.PLAIN, 12);
    }

    //setup the childs...
    mChilds=new ArrayList();

  }


  /**
   * load the blackwhite images...
   */
  public void loadBlackWhiteImages(){
   mTopOrImage      = new ImageIcon(getClass().getResource("/ressources/bwtopor.gif"));
   mTopOrImageConnected = new ImageIcon(getClass().getResource("/ressources/bwtoporconnected.gif"));
   mAndImage        = new ImageIcon(getClass().getResource("/ressources/bwand.gif"));
   mOrImage         = new ImageIcon(getClass().getResource("/ressources/bwor.gif"));
   mNotImage         = new ImageIcon(getClass().getResource("/ressources/bwnot.gif"));
   mEventImage      = new ImageIcon(getClass().getResource("/ressources/bwevent.gif"));
   mFromOtherPageImage      = new ImageIcon(getClass().getResource("/ressources/bwfrompage.gif"));
  }


  /**
   * load the color images...
   */
  public void loadColoredImages(){
   mTopOrImage      = new ImageIcon(getClass().getResource("/ressources/colortopor.gif"));
   mTopOrImageConnected = new ImageIcon(getClass().getResource("/ressources/colortoporconnected.gif"));
   mAndImage        = new ImageIcon(getClass().getResource("/ressources/colorand.gif"));
   mOrImage         = new ImageIcon(getClass().getResource("/ressources/coloror.gif"));
   mNotImage         = new ImageIcon(getClass().getResource("/ressources/colornot.gif"));
   mEventImage      = new ImageIcon(getClass().getResource("/ressources/colorevent.gif"));
   mFromOtherPageImage      = new ImageIcon(getClass().getResource("/ressources/colorfrompage.gif"));
  }


  /**
   * returns: no click at all - 0
   * click on item: 1
   * click on elbow: 2 ...
   */
  public int checkPosition(int xpos, int ypos, int currentPage){
    //no valid point if the point is not on the current workspace page?
    if (getPage()!=-1 && currentPage != getPage()) return 0;
    //bound of block...
    int BLOCKWIDTH = 53;
    int BLOCKHEIGHT = 64;
    //big enough to get max width - all images are the same size

    switch (getType()){
      // Return codes: 0 miss, 1 body, 2 connector area, 4 page label. Items on page -1 pass the
      // page check on every page.
      case TOPORTYPE:
        //click on page image...
        if (getConnectionToPage()!=null){
          // The page label is drawn at mXpos-35, so its hit area lies left of the block.
          if (xpos >= mXpos-35 && xpos <= mXpos+10 && ypos >= mYpos-10 && ypos <= mYpos+20){
            return 4;
          }
        }
        //click on top part only...
        if (xpos >= mXpos && xpos <= mXpos + BLOCKWIDTH && ypos >= mYpos - mLastTextRect.height && ypos <= mYpos + BLOCKHEIGHT){
          //click...
          return 1;
        }
      break;
      case ANDTYPE:
      case ORTYPE:
      case NOTTYPE:
        if (xpos >= mXpos && xpos <= mXpos + BLOCKWIDTH && ypos >= mYpos && ypos <= mYpos + BLOCKHEIGHT){ return 1; }
      break;
      // The middle band of ±10 pixels around mYpos+32 is tested before the body, so it wins with
      // 2.
      case EVENTTYPE:
        //check bound?
        if (xpos >= mXpos && xpos <= mXpos + BLOCKWIDTH){
          //the + point on normal position...
          if (ypos >= mYpos+BLOCKHEIGHT/2-10 && ypos <= mYpos+BLOCKHEIGHT/2+10) return 2;else
          if (ypos >= mYpos && ypos <= mYpos + BLOCKHEIGHT) return 1;
        }
      break;
      case FROMOTHERPAGETYPE:
        if (getConnectedTopOr()!=null){
          //the page label...
          if (xpos >= mXpos+2 && xpos <= mXpos+70 && ypos >= mYpos+45 && ypos <= mYpos+70) return 4;
          //top point
          if (xpos >= mXpos && xpos <= mXpos + BLOCKWIDTH && ypos >= mYpos + BLOCKHEIGHT - 10 && ypos <= mYpos + BLOCKHEIGHT + 40) return 2;
        }
        //base element...
        if (xpos >= mXpos && xpos <= mXpos + BLOCKWIDTH && ypos >= mYpos && ypos <= mYpos + BLOCKHEIGHT) return 1;
      break;
      case COMMENTTYPE:
        // The hit area is the last drawn text rect. Before the first draw or after setTextValue it
        // is 0x0, so only the exact corner point hits.
        if (xpos >= mXpos && xpos <= mXpos + mLastTextRect.width && ypos >= mYpos && ypos <= mYpos + mLastTextRect.height) return 1;
      break;
    }
    return 0;
  }


  public boolean setPos (int xpos, int ypos){
    //very small steps like 10 pixel...
    int GRID = 10;

    // Snaps to a 10 pixel grid by truncating division: (57,123) becomes (50,120), and negative
    // values truncate toward zero, so -7 becomes 0. Returns false when the snapped point is
    // unchanged.
    int newX = xpos / GRID * GRID;
    int newY = ypos / GRID * GRID;
    if (mXpos == newX && mYpos == newY) return false;
    mXpos = newX;
    mYpos = newY;
    return true;
  }

  public Point getPos(){
    return new Point(mXpos,mYpos);
  }

  public int getType(){ return mType; }
  public void setSelected(boolean value){
    mSelected=value;
  }

  /**
   * set the text value attribute and set the last text rect to invalid...
   */
  public void setTextValue(String text){
    mTextValue = text;
    mLastTextRect = new Rectangle(0,0,0,0);
  }
  public String getTextValue(){ return mTextValue; }

  /**
   * Only events take a value directly. For other types the call is ignored, and computeValue sets
   * their value.
   */
  public void setValue(double value){
    if (mType == EVENTTYPE){
      mValue = value;
      mValueValid=true;
    }
  }
  public double getValue(){
    return mValue;
  }
  public void setValueFromString(String value){
    if (mType == EVENTTYPE){
      try{
        setValue(Double.parseDouble(value));
        // The raw string is kept, shown in place of the formatted number and written to XML. On a
        // parse failure setInvalid is called, which leaves an event unchanged.
        mValueAsString = value;
      }catch(Exception e){
        //on error - invalid value...
        setInvalid();
      }
    }
  }

  /**
   * digts -1 gives full precision, and any other value formats with 2 digits. An event's stored
   * string takes precedence, and an invalid value shows "???".
   */
  public String getValueAsString(int digts){
    //this value valid?
    if (isValueValid()){
      if (mValueAsString != null) return mValueAsString;
      if (digts == -1) return Double.toString(mValue);
      //else format it as string
      return helper.formatDouble(mValue, 2);
    }

    //or return ???
    return "???";
  }

  /**
   * sets the connection to the next page, if the type is the top or
   */
  public void setConnectionToPage(FaultTreeItem target){
    if (mType == TOPORTYPE) mReferseConnectionTo = target;
  }
  public FaultTreeItem getConnectionToPage(){
    return mReferseConnectionTo;
  }





  /**
   * refresh the value of this node...
   */
  public void computeValue(){
    switch (mType){
      case TOPORTYPE:
      case ORTYPE:
        mValueValid = true;
        mValue = 0;
        //the or of all numbers
        for (int i = 0; i < mChilds.size(); i++){
          FaultTreeItem child = (FaultTreeItem)mChilds.get(i);
          //get this value...
          child.computeValue();
          if (child.isValueValid()){
             // Probability of the union of independent events, a + b - a*b. For 0.1 and 0.2 this
             // gives 0.1 + 0.2 - 0.02 = 0.28. The zero check gives the same result as the formula,
             // since 0 + b - 0*b = b.
             if (mValue == 0) mValue = child.getValue(); else
             mValue = mValue + child.getValue() - mValue*child.getValue();
          }else{
            // One invalid child marks the whole gate invalid, but the loop still runs on, so every
            // other child is recomputed too.
            mValueValid = false;
          }//end else...
        }//end for
        // With no children the gate has no value, even though mValue is left at 0.
        if (mChilds.size()==0) mValueValid = false;
      break;
      // NOT and the page reference below only compute with exactly one child. With any other
      // count, mValue and mValueValid are left as they were.
      case NOTTYPE:
        //all valid?
        if (mChilds.size() == 1){
          //get the child.
          FaultTreeItem child = (FaultTreeItem)mChilds.get(0);
          child.computeValue();
          // The result 1-x stays valid only while it is within 0..1, so a child value above 1
          // makes the NOT invalid.
          if (child.isValueValid()){
            // 1-x
            mValue = 1.0-child.getValue();
            //only in valid range...
            if (mValue > 1.0 || mValue < 0.0){
              mValueValid = false;
            }else{
              mValueValid = true;
            }
          }else{
            mValueValid = false;
          }
        }// end if only one child
      break;
      case ANDTYPE:
        //all valid?
        mValueValid = true;
        mValue = 1;
        for (int i = 0; i < mChilds.size(); i++){
          FaultTreeItem child = (FaultTreeItem)mChilds.get(i);
          //get this value...
          child.computeValue();
          if (child.isValueValid()){
            // Product of the children, the chance that all independent events occur. 0.5 and 0.2
            // give 0.1.
            mValue *= child.getValue();
          }else{
            mValueValid = false;
          }
        }
        // An AND with no children is invalid rather than taking the neutral 1.
        if (mChilds.size()==0) mValueValid = false;
      break;
      case EVENTTYPE:
        //nothing to do - the value is set directly...
      break;
      case FROMOTHERPAGETYPE:
        //copy value from the frist element...
        if (mChilds.size() == 1){
          //the element...
          FaultTreeItem child = (FaultTreeItem)mChilds.get(0);
          child.computeValue();
          if (child.isValueValid()){
              mValue = child.getValue();
              mValueValid = true;
          }else{
            mValueValid = false;
          }
        }// end if only one child
      break;
      default:
        //comments and unknown types have no value...
        mValueValid = false;
      break;
    }
  }


  public boolean isValueValid(){ return mValueValid; }

  /**
   * Events keep their validity; only computed items are reset.
   */
  public void setInvalid(){
    if (mType != EVENTTYPE) mValueValid = false;
  }

  /**
   * add a new child - which childs are accepted depends on the type of this item...
   */
  public void addChild(FaultTreeItem child){

    //check if add ing possible..
    if (child == null) return;

    //add just on special cases or nothing
    switch(mType){
    // Every add clears the old link first, so adding a non-top-or child leaves the reference with
    // no child. It never holds more than one.
    case FROMOTHERPAGETYPE:
      //only top or...
      mChilds.clear();
      if (child.getType() == TOPORTYPE) mChilds.add(child);
    break;
    case COMMENTTYPE:
      //any
    break;
    case EVENTTYPE:
      //nothing...
    break;
    // NOT rejects comments and top-or items and keeps only the newest accepted child.
    case NOTTYPE:
      //no comment
      if (child.getType() == COMMENTTYPE) return;
      //otherwise events, or, and - only one child
      if (child.getType() != TOPORTYPE){
        //do it - clear all and add this new...
        mChilds.clear();
        mChilds.add(child);
      }
    break;
    // Top-or items never become children here; they can only hang under a page reference.
    case TOPORTYPE:
    case ANDTYPE:
    case ORTYPE:
      //no comment at all...
      if (child.getType() == COMMENTTYPE) return;
      //not on top-or...
      if (child.getType() != TOPORTYPE){
        //already a child?
        if (child.isChild(this)){
          //remove the reverse connection
          child.removeChild(this);
        }
        // If the child already had this item as a child, that link was dropped above, so two gates
        // never feed each other directly. Remove-then-add keeps each child once and moves it to
        // the end, which changes its input port.
        mChilds.remove(child);
        mChilds.add(child);
      }
    break;
    }



  }

  public void removeChild(FaultTreeItem child){
    mChilds.remove(child);
  }


  /**
   * see if the item is a direct child of this item!
   */
  public boolean isChild(FaultTreeItem child){
    //easy find?
    if (mChilds.indexOf(child) >= 0) return true;
    //else assume its not a child
    return false;
  }

  public void setPage(int value){mPage=value;}
  public int getPage(){return mPage;}

  /**
   * if its a from other page type - get a pointer to the attached top or...
   */
  public FaultTreeItem getConnectedTopOr(){
    // addChild keeps at most one child, always a top-or, under a page reference.
    if (mType == FROMOTHERPAGETYPE && mChilds.size() == 1) return (FaultTreeItem)mChilds.get(0);
    //default no...
    return null;
  }

  /**
   * Also refreshes mLastTextRect for AND, OR and comment items, which checkPosition and
   * getOutConnection read later.
   */
  public void drawImage(Graphics g, int digts){
    g.setColor(mTextColor);
    g.setFont(mFont);
    String valueAsString = getValueAsString(digts);
    switch (mType){
      case TOPORTYPE:
        //draw with background or without
        //on a connection?
        if (getConnectionToPage()!=null){
          // The page label shows the target's page plus one, since pages count from 0.
          if (mSelected){
            g.drawImage(mTopOrImageConnected.getImage(), mXpos, mYpos, mSelectedColor, mTopOrImageConnected.getImageObserver());
          }else{
            g.drawImage(mTopOrImageConnected.getImage(), mXpos, mYpos, mTopOrImageConnected.getImageObserver());
          }
          //set the page
          g.drawString("Page" + Integer.toString(getConnectionToPage().getPage()+1), mXpos - 35, mYpos + 10);
        }else{
          if (mSelected){
            g.drawImage(mTopOrImage.getImage(), mXpos, mYpos, mSelectedColor, mTopOrImage.getImageObserver());
          }else{
            g.drawImage(mTopOrImage.getImage(), mXpos, mYpos, mTopOrImage.getImageObserver());
          }
        }
        g.drawString(valueAsString, mXpos+5, mYpos+40);
        //the text beside the element...
        if (getTextValue().length() > 0){
          //the text standard rect
          drawMultilineText(getTextValue(), mXpos + 54, mYpos , g, true, true);
        }
        // The result color is set explicitly here because drawMultilineText has changed the color.
        if (isValueValid()){
          //print result over the block
          g.setColor(mResultColor);
          g.drawString("result="+Double.toString(getValue()), mXpos - 20, mYpos - 4);
        }
      break;
      case ANDTYPE:
        if (mSelected){
          g.drawImage(mAndImage.getImage(), mXpos, mYpos, mSelectedColor, mAndImage.getImageObserver());
        }else{
          g.drawImage(mAndImage.getImage(), mXpos, mYpos, mAndImage.getImageObserver());
        }
        // The text box sits above the gate, so its height is measured off-screen first and the box
        // is then drawn that far above mYpos.
        g.drawString(valueAsString, mXpos+5, mYpos+40);
        //the text above the element...
        if (getTextValue().length() > 0){
          //must draw to get real retc...
          mLastTextRect = drawMultilineText(getTextValue(), 0,0, g, false ,false);
          //the text standard rect
          drawMultilineText(getTextValue(), mXpos - 23, mYpos - mLastTextRect.height, g, true, true);
        }
      break;
      case NOTTYPE:
        if (mSelected){
          g.drawImage(mNotImage.getImage(), mXpos, mYpos, mSelectedColor, mNotImage.getImageObserver());
        }else{
          g.drawImage(mNotImage.getImage(), mXpos, mYpos, mNotImage.getImageObserver());
        }
        //the text is integrated in the image...
        g.drawString(valueAsString, mXpos+7, mYpos+20);
      break;
      case ORTYPE:
        if (mSelected){
          g.drawImage(mOrImage.getImage(), mXpos, mYpos, mSelectedColor, mOrImage.getImageObserver());
        }else{
          g.drawImage(mOrImage.getImage(), mXpos, mYpos, mOrImage.getImageObserver());
        }
        g.drawString(valueAsString, mXpos+5, mYpos+40);
        //the text above the element...
        if (getTextValue().length() > 0){
          //must draw to get real retc...
          mLastTextRect = drawMultilineText(getTextValue(), 0,0, g, false ,false);
          //the text standard rect
          drawMultilineText(getTextValue(), mXpos - 23, mYpos - mLastTextRect.height, g, true, true);
        }
      break;
      case EVENTTYPE:
        if (mSelected){
          g.drawImage(mEventImage.getImage(), mXpos, mYpos, mSelectedColor, mEventImage.getImageObserver());
        }else{
          g.drawImage(mEventImage.getImage(), mXpos, mYpos, mEventImage.getImageObserver());
        }
        g.drawString(valueAsString, mXpos+5, mYpos+35);
        //the text below the element...
        if (getTextValue().length() > 0){
          //the text standard rect
          drawMultilineText(getTextValue(), mXpos - 23, mYpos + 60, g, true, true);
        }
      break;
      case FROMOTHERPAGETYPE:
        if (mSelected){
          g.drawImage(mFromOtherPageImage.getImage(), mXpos, mYpos, mSelectedColor, mFromOtherPageImage.getImageObserver());
        }else{
          g.drawImage(mFromOtherPageImage.getImage(), mXpos, mYpos, mFromOtherPageImage.getImageObserver());
        }
        g.drawString(valueAsString, mXpos+5, mYpos+35);
        //copy text to internal one
        String text;
        // A connected reference appends the target's text in brackets on its own line.
        if (getConnectedTopOr()!=null){
          g.drawString("Page"+Integer.toString(getConnectedTopOr().getPage()+1),mXpos+35, mYpos+59);
          //connected page...build a new string
          text = getTextValue()+"\n...["+getConnectedTopOr().getTextValue()+"]";
        }else{
          text = getTextValue();
        }
        if (text.length() > 0){
          drawMultilineText(text, mXpos - 3, mYpos + 64, g, true, true);
        }
      break;
      case COMMENTTYPE:
        //get a text to display
        String textStr = getTextValue();
        // An empty comment still gets placeholder text, so it keeps a frame and a clickable size.
        if (textStr.length() <= 0) textStr = "----\n----";
        //make a big frame...
        mLastTextRect = drawMultilineText(textStr, mXpos, mYpos, g, true, false);
        //draw the frame
        //top line
        g.drawLine(mXpos-2,mYpos-2,mXpos+mLastTextRect.width,mYpos-2);
        //edge
        g.drawLine(mXpos+mLastTextRect.width,mYpos-2,mXpos+mLastTextRect.width+10,mYpos+10);
        //inner edge of the fold...
        g.drawLine(mXpos+mLastTextRect.width,mYpos,mXpos+mLastTextRect.width,mYpos+10);
        g.drawLine(mXpos+mLastTextRect.width,mYpos+10,mXpos+mLastTextRect.width+10,mYpos+10);
        //right line...
        g.drawLine(mXpos+mLastTextRect.width+10,mYpos+10,mXpos+mLastTextRect.width+10,mYpos+mLastTextRect.height);
        //bottom line
        g.drawLine(mXpos+mLastTextRect.width+10,mYpos+mLastTextRect.height,mXpos-2,mYpos+mLastTextRect.height);
        //left line
        g.drawLine(mXpos-2,mYpos+mLastTextRect.height,mXpos-2,mYpos-2);
      break;
    }
    mOldXpos = mXpos;
    mOldYpos = mYpos;
  }


  /**
   * Splits text into lines and returns the area covered, padded 2 pixels up and left and 4 pixels
   * wider. With dodraw false nothing is painted, which lets drawImage measure first. Empty text
   * gives a rectangle 2 pixels high. Afterwards the graphics color is left at mTextFrameColor.
   */
  private Rectangle drawMultilineText(String text, int xpos, int ypos, Graphics g, boolean dodraw, boolean drawframe){
    //do the draw of the text! until no more text...
    int currentYPos = ypos;
    String s = "";
    Graphics2D g2d = (Graphics2D)g;
    int xPos = xpos;
    g.setColor(mTextFrameColor);

    //the frc
    FontRenderContext frc = g2d.getFontRenderContext();
    //the char conuter
    int CHARC = 20;
    //find the last entered character...
    int lastEntered = -1;

    int maxWidth = 0;

    //move until no more..
    do{
      boolean linebreak = false;
      //position of the last space in the current line
      int pointer = -1;
      // A line ends at '\n', or once more than 20 characters have been scanned. It then breaks at
      // the last space after the first character, or hard at 20. So 25 letters without spaces
      // become lines of 20 and 5, while a 21 character text stays on one line.
      for (lastEntered = 0; lastEntered < text.length() && !linebreak; lastEntered++){
        //space present - newline?
        if (text.charAt(lastEntered) == ' ') pointer = lastEntered;
        //linebreak automatic
        if (text.charAt(lastEntered) == '\n'){
          linebreak = true;
          //the substring with the text...
          s = text.substring(0,lastEntered);
          //no more to write?
          if (lastEntered < text.length() - 1){
           //the remainging part
            text = text.substring( lastEntered + 1);
          }else{
            //empty text...
            text = "";
          }

        }else
        if (lastEntered > CHARC){
          linebreak = true;
          //large enough...
          if (pointer > 0){
            //space present
            s = text.substring(0,pointer);
            //the remainging part
            text = text.substring(pointer + 1);
          }else{
            //hard break where the letter is!
            s = text.substring(0,CHARC);
            //the remainging part
            text = text.substring(CHARC);
          }
        }//end linebreak by char conter...
      }//end char for by text size

      //if no break after the last character -
      if (!linebreak){
        s = text;
        text = "";
      }

      //a real string without \n at the ends?
      if (s.length() > 0){
        //draw the text
        TextLayout tl = new TextLayout( s, mFont, frc);
        //calculue the tansfrom
        int aBaseline = (int)(currentYPos + tl.getAscent());
        //the draw with trans form
        if (dodraw) tl.draw(g2d, xPos, aBaseline);
        int newPos = (int)tl.getBounds().getWidth();
        if (newPos > maxWidth) maxWidth = newPos;

        //theoretical next postion...
        currentYPos = (int)(aBaseline + (tl.getDescent() + tl.getLeading()));
      }
    }while (text.length() > 0);
    //return the real area covered by the text
    Rectangle retRect = new Rectangle(xpos-2,ypos-2, maxWidth+4,currentYPos - ypos + 2);
    //draw the frame, if needed
    if (drawframe) g2d.drawRoundRect(xpos-2,ypos-2, maxWidth+4,currentYPos - ypos + 2,5,5);
    return retRect;
  }


  /**
   * draw the connection from the start point of this item to ALL childs.
   * Nothing is drawn for references to other pages!
   */
  public void drawConnections(Graphics g, int drawmode, int showImportance){
    //nothing to draw
    if (mType == FROMOTHERPAGETYPE) return;
    //draw
    Graphics2D g2 = (Graphics2D)g;
    g.setColor(mConnectionColor);
    FaultTreeItem child;
    Point pto;
    //save the th stroke
    Stroke oldStroke = g2.getStroke();
    for (int i = 0; i < mChilds.size(); i++){
      //to point
      child = (FaultTreeItem)mChilds.get(i);
      pto = child.getOutConnection();
      //refine the draw style>
      if (showImportance > 0){
        // This reads the children's cached values, so computeValue must run before drawing for the
        // weights to be current.
        switch (getImportanceOfChild(i)){
          case 0:
            //not importantn - standard line
            g2.setStroke(new BasicStroke(1.0f));
            g2.setColor(mConnectionColor);
          break;
          case 1:
            //medium important...
            g2.setStroke(new BasicStroke(3.0f));
            g2.setColor(mConnectionColor);
          break;
          case 2:
            //very important...
            g2.setStroke(new BasicStroke(5.0f));
            g2.setColor(mConnectionColor);
          break;
          case -1:
            //invalid - red and standard...
            g2.setStroke(new BasicStroke(2.0f));
            g2.setColor(new Color(0xFF0000));
          break;
        }
      }
      switch (drawmode){
        case 1:
          //further detailed draw (twisted arrows for example) to the start point...
          Point fpoint = getInConnection(i);
          int arrowOffSet = -20;
          // The arrow bends to one side or the other depending on whether the child lies right or
          // left of this item, and runs straight when the x positions are equal.
          if (child.getPos().x < mXpos) arrowOffSet = 20;
          if (child.getPos().x == mXpos) arrowOffSet = 0;
          //a twisted arrow
          GraphicHelper.drawTwistedArrow(g2, pto.x, pto.y, fpoint.x , fpoint.y , arrowOffSet, mTheArrow);
        break;
        case 0:
          //easy - draw right-angled-connections to all childs
          Point cp1;
          //draw an angled connection
          cp1 = getInConnection(0);
          int ELBOW = 30;
          //move the out majic stuff..
          g.drawLine(cp1.x, cp1.y, cp1.x, cp1.y+ELBOW);
          g.drawLine(cp1.x, cp1.y+ELBOW, pto.x, cp1.y+ELBOW);
          g.drawLine(pto.x, cp1.y+ELBOW, pto.x, pto.y);
        break;
      }
    }
    //redraw the strole
    g2.setStroke(oldStroke);
  }


  /**
   * returns 0 if the current child is not very important, 1 if it ist medium important, 2 if it is very important.
   * -1 if invalid
   */
  private int getImportanceOfChild(int current){
    //first - get the current...
    FaultTreeItem child = (FaultTreeItem)mChilds.get(current);
    //invalid?
    if (!child.isValueValid()) return -1;
    //get a base warning
    double childWarning = child.getValue();
    int retval = 2;
    // Importance starts at 2 and can only drop. The loop stops once it reaches 0.
    for (int i = 0; i < mChilds.size() && retval > 0; i++){
      if (i != current){
        //other child?
        child = (FaultTreeItem)mChilds.get(i);
        //if all ok - compare
        if (child.isValueValid()){
          // Only AND uses the "larger is less important" rule; OR and top-or fall through to the
          // else branch. For an AND, child 0.15 against a sibling 0.1 gives 1, and child 0.4
          // against 0.1 gives 0 because 0.2 > 0.1.
          if (getType() == ANDTYPE){
            //and type - a larger value is less important
             if (childWarning > child.getValue()){
               retval = 1;
               //more than twice the other value...
               if (childWarning/2 > child.getValue()){
                 retval = 0;
               }
             }
          }else{
            //or type...
            if (childWarning < child.getValue()){
              // For an OR, child 0.2 against a sibling 0.3 gives 1, and child 0.1 against 0.3
              // gives 0 because 0.2 < 0.3.
              retval = 1;
              //less than half of the other value...
              if (childWarning*2 < child.getValue()){
                 retval = 0;
              }
            }
          }//end and/or checked
        }//end child value
      }//end no other child
    }//end for other childs!
    return retval;
  }


  private Point getInConnection(int nr){
    if (mType == ANDTYPE){
      //9 inputs possible
      switch (nr){
        // Ports alternate outward from the centre (26, 14, 38, 2, 50, ...), so the first children
        // land nearest the middle. From the tenth child on, all share one point below the gate.
        case 0: return new Point(mXpos+26, mYpos+62);
        case 1: return new Point(mXpos+14, mYpos+62);
        case 2: return new Point(mXpos+38, mYpos+62);
        case 3: return new Point(mXpos+2, mYpos+62);
        case 4: return new Point(mXpos+50, mYpos+62);
        case 5: return new Point(mXpos+20, mYpos+62);
        case 6: return new Point(mXpos+32, mYpos+62);
        case 7: return new Point(mXpos+8, mYpos+62);
        case 8: return new Point(mXpos+44, mYpos+62);
        default: return new Point(mXpos+26, mYpos+70);
      }
    }

    if (mType == ORTYPE || mType == TOPORTYPE){
      //9 inputs possible
      switch (nr){
        case 0: return new Point(mXpos+26, mYpos+54);
        case 1: return new Point(mXpos+38, mYpos+57);
        case 2: return new Point(mXpos+14, mYpos+57);
        case 3: return new Point(mXpos+2, mYpos+60);
        case 4: return new Point(mXpos+50, mYpos+60);
        case 5: return new Point(mXpos+20, mYpos+55);
        case 6: return new Point(mXpos+32, mYpos+55);
        case 7: return new Point(mXpos+8, mYpos+59);
        case 8: return new Point(mXpos+44, mYpos+59);
        default: return new Point(mXpos+26, mYpos+70);
      }
    }

    if (mType == NOTTYPE){
      //1 input possible
      switch (nr){
        // NOT has a single port whatever the index. Other types get null. Page references return
        // before this is reached, and events and comments never get children.
        default: return new Point(mXpos+26, mYpos+52);
      }
    }
    //wrong...
    return null;
  }

  /**
   * get the connection point at the upper part of the block.
   * If no valid point exists - return null.
   */
  private Point getOutConnection(){
    //upper of the box
    switch (mType){
      // With text, the output point sits above the text box, so it depends on mLastTextRect from
      // the last drawImage. Top-or and comment items have no output point and yield null.
      case ANDTYPE:
      case ORTYPE:
        //on text...
        if (getTextValue().length() == 0){
          return new Point(mXpos+26,mYpos+2);
        }else{
          //the box describes a frame...
          return new Point(mXpos+26,mYpos-mLastTextRect.height-2);
        }//end else...
      case EVENTTYPE:
      case FROMOTHERPAGETYPE:
        return new Point(mXpos+26,mYpos+5);
      case NOTTYPE:
        //no or case...
        return new Point(mXpos+26,mYpos+3);
    }
    //no output possible...
    return null;
  }



  public String getXmlString(){
    //escape the text for the xml attribute, '&' first so the other entities stay apart...
    String savetext = helper.replaceAll(mTextValue, "&" , "&amp;");
    savetext = helper.replaceAll(savetext, "\"" , "&quot;");
    savetext = helper.replaceAll(savetext, "<" , "&lt;");
    savetext = helper.replaceAll(savetext, ">" , "&gt;");
    // Both \r and \n become &BR;, so a "\r\n" pair loads back as two line breaks.
    savetext = helper.replaceAll(savetext, "\r" , "&BR;");
    savetext = helper.replaceAll(savetext, "\n" , "&BR;");

    //create the xml string...
    String xmlString="<FTitem Type=\""+mType;
    // Children follow as Child0..ChildN-1 in list order, which restores their port order on load.
    xmlString += "\" Page=\""+mPage+"\" Xpos=\""+mXpos+"\" Ypos=\""+mYpos+"\" TextValue=\""+savetext+"\" UniqueID=\""+mUniqueID+"\" Childs=\""+mChilds.size()+"\"";

    // Only valid events store a value, as the original string.
    if (getType() == EVENTTYPE && isValueValid()){
      xmlString += " Value=\"" + mValueAsString + "\" ";
    }

    for (int i = 0; i < mChilds.size(); i++){
      //add the unique id
      FaultTreeItem child = (FaultTreeItem)mChilds.get(i);
      xmlString += " Child"+i+"=\""+child.mUniqueID+"\"";
    }
    //the end...
    xmlString += " />";
    return xmlString;
  }


  /**
   * create an element from a single xml entry.
   * the childs are connected later by relinkChilds
   */
  public static FaultTreeItem createFromXML(String preparedXMLdata){
    FaultTreeItem resultItem = null;

    //the xml reader
    XMLhandling xml = new XMLhandling(preparedXMLdata);
    // A missing Type gives -1, and then no item is created and null is returned.
    int type = xml.getAttributeInteger("FTitem", "Type", -1);
    //get the position
    int xPos = xml.getAttributeInteger("FTitem", "Xpos", 0);
    // x is raised to at least 50, while y and page are used as stored.
    int yPos = xml.getAttributeInteger("FTitem", "Ypos", 0);
    //and the page
    int page = xml.getAttributeInteger("FTitem", "Page", 0);

    //keep a minimum x position
    if (xPos < 50) xPos = 50;

    //valid type?
    if (type != -1){
      resultItem = new FaultTreeItem(xPos, yPos, type, page);
      //reload the unique ID
      resultItem.mUniqueID = xml.getAttribute("FTitem", "UniqueID");

      //the loaded text
      String tv = xml.getAttribute("FTitem", "TextValue");
      //regenerate text
      if (tv.length() > 0){
        // Decoding reverses the escaping done in getXmlString.
        tv = helper.replaceAll(tv, "&BR;", "\n");
       tv = helper.replaceAll(tv, "&quot;", "\"");
       tv = helper.replaceAll(tv, "&lt;", "<");
       tv = helper.replaceAll(tv, "&gt;", ">");
       tv = helper.replaceAll(tv, "&amp;", "&");
       resultItem.setTextValue(tv);
      }
      //reload the current value?
      String value = xml.getAttribute("FTitem", "Value");
      // Goes through setValueFromString, so it takes effect only on events.
      if (value.length() > 0){
        resultItem.setValueFromString(value);
      }


      //read out the childs for later re-linkage...
      int childCount = xml.getAttributeInteger("FTitem", "Childs",0);
      //if childs avail...
      if (childCount > 0 ){
        // Child UIDs are held until relinkChilds, and empty entries are dropped.
        resultItem.mChildUIDs = new ArrayList();
        //read out the stuff....
        for (int i = 0; i < childCount; i++){
          //read in the uniqueID
          String s = xml.getAttribute("FTitem", "Child"+i);
          if (s.length() > 0){
            resultItem.mChildUIDs.add(s);
          }
        }//end for all childs found
      }//end childCount
    }// end type present..
    //return the result
    return resultItem;
  }


  /**
   * after reading out ALL childs off the file, call RRELINK to get all confs and childs connected.
   * Searches for all UIDS and call the addchild method for all child uids present.
   */
  public void relinkChilds(ArrayList allElements){
    //anyone?
    if (mChildUIDs == null) return;
    //relink...loop
    for (int i = 0; i < mChildUIDs.size(); i++){
      // Must run after every item from the file exists. Each match goes through addChild, so
      // children the type rules reject are dropped. Setting e ends the search at the first match,
      // and the UID list is cleared afterwards, so a second call links nothing.
      String UID = (String)mChildUIDs.get(i);
      //relink the child with this UID...
      for (int e = 0; e < allElements.size(); e++){
        FaultTreeItem fi = (FaultTreeItem)allElements.get(e);
        if (UID.compareTo(fi.mUniqueID) == 0){
          //relink this guy
          addChild(fi);
          //finished - stop at the first element with that id
          e = allElements.size();
        }
      }//end search relink childs
    }// end all stored child uids...
    //clear the list
    mChildUIDs.clear();
  }


}
