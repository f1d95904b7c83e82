package de.zalvafen.faulttree;

import de.zalvafen.xml.XMLhandling;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 *
 * This is an container class for all the FaultTree items
 */
public class FaultTreeContainer{

    // Variables
    // The complete data of the faulttree is saved in this object
    private ArrayList mAllItems;
    // Special handling for items in left side (Not available and not modifiable)
    private FaultTreeItem mNewTopItem;
    private FaultTreeItem mNewAndItem;
    private FaultTreeItem mNewOrItem;
    private FaultTreeItem mNewNotItem;
    private FaultTreeItem mNewEventItem;
    private FaultTreeItem mFromPageItem;
    private FaultTreeItem mCommentItem;
    // Images and colors for display
    private Color mLeftLineColor = new Color(0x2020FF);
    private Color mBackgroundColor = new Color(0xFFFFFF);
    private ImageIcon mTrashcanImage;
    // Special left side values
    public int mTrashcanPosition = 450;
    public int mLeftSidePosition = 57;
    // Handling for pages
    private int mActivePage;
    private int mLooknFeelColor = 0;
    private int mLooknFeelLines = 0;
    private int mShowImportance = 1;
    private int mAfterDots = 2;

    /** Creates new FaultTreeContainer */
    public FaultTreeContainer() {

        mAllItems = new ArrayList();

        // Images for display
        mTrashcanImage = new ImageIcon(getClass().getResource("/ressources/trash.gif"));


        // At startup we have a list of source items
        // (on the left side there are Avatars for every source Item which are allways available for new source items
        // or for AND/OR connections)
        mAllItems = new ArrayList();
        // Add items on left side.
        checkLeftSideItems(true);
    }

    /**
     * Delete all items from the list and reset
     */
    public void deleteAllItems()
    {
        mAllItems.clear();
        checkLeftSideItems(true);
    }

    /**
     * Check if the avatars on the left side match the current allowed positions
     * of these objects.
     * @param bForceNewQuality Should the source be forced (complete rebuild)
     */
    public void checkLeftSideItems(boolean bForceNewQuality)
    {
        int xAvatarPosition = 0;

        // Are avatars allowed at current position (Possible change of Position)?
        // If not automatically we build new avatars for all positions

        // Create "NewTop" Element
        if(bForceNewQuality)
        {
            // Dropping the references alone does not remove the old avatars from mAllItems. The
            // callers that force a rebuild clear the list or remove the avatars beforehand, so no
            // duplicates remain.
            mNewNotItem = null;
            mCommentItem = null;
            mFromPageItem = null;
            mNewEventItem = null;
            mNewOrItem = null;
            mNewAndItem = null;
            mNewTopItem = null;
        }
        
        
        // An avatar whose x has moved past the left line (mLeftSidePosition, 57) has been dragged
        // into the diagram. It stays in the list as a real item, and a fresh avatar is created in
        // its place.
        if(mNewTopItem == null ||  mNewTopItem.getPos().x > (mLeftSidePosition))
        {
            // Old item must be assigned to current page
            if(mNewTopItem != null)
            { 
                // The dragged avatar leaves the shared left column and becomes part of the page
                // that is active at the time of the drop.
                mNewTopItem.setPage(getActivePage());
            }
            
            mNewTopItem = new FaultTreeItem(xAvatarPosition, 10, FaultTreeItem.TOPORTYPE, -1);
            mAllItems.add(mNewTopItem);
        }
        
        // "new AND" Element
        if(mNewAndItem == null || mNewAndItem.getPos().x > (mLeftSidePosition))
        {
            // Old item must be assigned to current page
            if(mNewAndItem != null)
            { 
                mNewAndItem.setPage(getActivePage());
            }
            mNewAndItem = new FaultTreeItem(xAvatarPosition, 75, FaultTreeItem.ANDTYPE, -1);
            mAllItems.add(mNewAndItem);
        }
        
        // "new OR" Element
        if(mNewOrItem == null || mNewOrItem.getPos().x > (mLeftSidePosition))
        {
            // Old item must be assigned to current page
            if(mNewOrItem != null)
            { 
                mNewOrItem.setPage(getActivePage());
            }
            mNewOrItem = new FaultTreeItem(xAvatarPosition, 150, FaultTreeItem.ORTYPE, -1);
            mAllItems.add(mNewOrItem);
        }

        // "new Not" Element
        if(mNewNotItem == null || mNewNotItem.getPos().x > (mLeftSidePosition))
        {
            // Old item must be assigned to current page
            if(mNewNotItem != null)
            { 
                mNewNotItem.setPage(getActivePage());
            }
            mNewNotItem = new FaultTreeItem(xAvatarPosition, 210, FaultTreeItem.NOTTYPE, -1);
            mAllItems.add(mNewNotItem);
        }
        
        // "new Event" Element
        if(mNewEventItem == null || mNewEventItem.getPos().x > (mLeftSidePosition))
        {
            // Old item must be assigned to current page
            if(mNewEventItem != null)
            { 
                mNewEventItem.setPage(getActivePage());
            }
            mNewEventItem = new FaultTreeItem(xAvatarPosition, 270, FaultTreeItem.EVENTTYPE, -1);
            mAllItems.add(mNewEventItem);
        }

        // "FromPage" Element
        if(mFromPageItem == null || mFromPageItem.getPos().x > (mLeftSidePosition))
        {
            // Old item must be assigned to current page
            if(mFromPageItem != null)
            { 
                mFromPageItem.setPage(getActivePage());
            }
            mFromPageItem = new FaultTreeItem(xAvatarPosition, 330, FaultTreeItem.FROMOTHERPAGETYPE, -1);
            mAllItems.add(mFromPageItem);
        }

        // "Comment" Element
        if(mCommentItem == null || mCommentItem.getPos().x > (mLeftSidePosition))
        {
            // Old item must be assigned to current page
            if(mCommentItem != null)
            { 
                mCommentItem.setPage(getActivePage());
            }
            // Unlike the other avatars, the comment avatar starts at x 10.
            mCommentItem = new FaultTreeItem(10, 400, FaultTreeItem.COMMENTTYPE, -1);
            mAllItems.add(mCommentItem);
        }
    }

    /**
     * load fault tree from file
     * @param inputFile input-file to load
     */
    public void loadAllItems(String inputFile)
    {
        // delete array
        mAllItems.clear();
        // set default values
        checkLeftSideItems(true);
        
        XMLhandling xml = new XMLhandling();
        // If the file cannot be loaded, the container keeps its reset state with just the avatars.
        if(xml.loadFile(inputFile) == false)
        {
            return;
        }

        parseXMLData(xml);
    }

    /**
     * parse data from XMLhandling
     * @param xmlhandling all the data in an XMLHandling object
     */
    public void parseXMLData(XMLhandling xmlhandling)
    {
        // Build from file
        String extracted = xmlhandling.getValue("KS_FaultTreeData");

        // A null or empty data block leaves the list holding only the fresh avatars from the
        // caller.
        if (extracted == null)
            return;
        if (extracted.length() < 1 ) {
            return;
        }
        xmlhandling.useString(extracted);

        // Get some Settings of the Fault Tree State
        mActivePage = xmlhandling.getAttributeInteger("KS_FTA_Settings", "ActivePage", 0);
        mLooknFeelColor = xmlhandling.getAttributeInteger("KS_FTA_Settings", "LooknFeelColor", 0);
        mLooknFeelLines = xmlhandling.getAttributeInteger("KS_FTA_Settings", "LooknFeelLines", 0);
        mShowImportance = xmlhandling.getAttributeInteger("KS_FTA_Settings", "ShowImportance", 0);
        mAfterDots = xmlhandling.getAttributeInteger("KS_FTA_Settings", "AfterDots", 0);

        // Reading stops once getValue returns an empty string. Reads that give no item (null from
        // createFromXML) are skipped.
        do {
            extracted = xmlhandling.getValue("ksfaulttreeitem");
            FaultTreeItem pItem = FaultTreeItem.createFromXML(extracted);
            if(pItem != null)
            {
                mAllItems.add(pItem);
            }
            xmlhandling.toNext();
        } while (extracted.length() > 0);

        // Relink the children of all items
        for(int i = 0; i < mAllItems.size(); i++)
        {
            FaultTreeItem pItem = (FaultTreeItem)mAllItems.get(i);
            pItem.relinkChilds(mAllItems);
        }

        // Lookand Feel for Fault Tree
        setLooknFeelGraphic(mLooknFeelColor);

        // Reinit the items if we load from a file
        computeTreeValues();
    }

    /**
     * save all fault tree items to XML file
     * @param outputFile  Output file name for the status
     */
    public void saveAllItems(String outputFile)
    {
        FaultTreeItem pItem;
        StringBuffer XMLData = new StringBuffer(5000);

        // Prepare XML data for OWN output
        XMLData.append("<KS_FaultTreeData>\n");

        // Delete stardard items in FaultTree
        mAllItems.remove(mNewTopItem);
        mAllItems.remove(mNewAndItem);
        mAllItems.remove(mNewOrItem);
        mAllItems.remove(mNewEventItem);
        mAllItems.remove(mFromPageItem);
        mAllItems.remove(mCommentItem);
        mAllItems.remove(mNewNotItem);

        // Settings of the Fault Tree State
        XMLData.append("<KS_FTA_Settings");
        // All values written here are ints, so they need no XML escaping.
        XMLData.append(" ActivePage=\"" + mActivePage + "\"");
        XMLData.append(" LooknFeelColor=\"" + mLooknFeelColor + "\"");
        XMLData.append(" LooknFeelLines=\"" + mLooknFeelLines + "\"");
        XMLData.append(" ShowImportance=\"" + mShowImportance + "\"");
        XMLData.append(" AfterDots=\"" + mAfterDots + "\"");
        XMLData.append(" />\n");

        // Save all item data
        for(int i = 0; i < mAllItems.size(); i++)
        {
            pItem = (FaultTreeItem)mAllItems.get(i);

            XMLData.append("<ksfaulttreeitem>");
            XMLData.append(pItem.getXmlString());
            XMLData.append("</ksfaulttreeitem>\n");
        }

        // Prepare end
        XMLData.append("</KS_FaultTreeData>\n");
        XMLhandling xmlhandling = new XMLhandling(XMLData.toString());
        xmlhandling.saveToFile(outputFile);

        // Recheck all items next round
        checkLeftSideItems(true);
    }

    /**
     * Delete an item from the fault tree (also from all parents)
     * @param delItem item to delete
     */
    public void deleteItem(FaultTreeItem delItem)
    {
        FaultTreeItem checkItem;
        // The item is first removed as a child of every item, so no parent keeps a link to it, and
        // only then removed from the list.
        for (int j = 0; j < mAllItems.size(); j++) {
            checkItem = (FaultTreeItem) mAllItems.get(j);
            checkItem.removeChild(delItem);
        }

        // Remove Item
        mAllItems.remove(delItem);
    }

    /**
     * This method draws a fault tree item in Display
     * @param g Graphics to print into
     * @param width Width of the Component
     * @param height Height of the Component
     */
    public void paintFaultTree(Graphics g, int width, int height)
    {
        // Clear background (in whiteish color)
        g.setColor(mBackgroundColor);
        g.fillRect(0, 0, width, height);

        // Draw the left side vertical line
        g.setColor(mLeftLineColor);
        g.drawLine(mLeftSidePosition, 0, mLeftSidePosition, height);

        FaultTreeItem drawItem;
        int i;

        for(i = 0; i < mAllItems.size(); i++)
        {
            drawItem = (FaultTreeItem)mAllItems.get(i);
            // Items on page -1 are drawn on every page; all others only on their own page.
            if((drawItem.getPage() == -1) || (drawItem.getPage() == getActivePage()))
            {
                drawItem.drawImage(g, mAfterDots);
            }
        }

        // Draw all the connection Lines between the items
        // Draw the connection line for looknfeel objects
        for(i = 0; i < mAllItems.size(); i++)
        {
            drawItem = (FaultTreeItem)mAllItems.get(i);
            if((drawItem.getPage() == -1) || (drawItem.getPage() == getActivePage()))
            {
                drawItem.drawConnections(g, mLooknFeelLines, mShowImportance);
            }
        }
        // Draw the trashcan item
        g.drawImage(mTrashcanImage.getImage(), 5, mTrashcanPosition + 10,
                    mTrashcanImage.getImageObserver());

    }

    /**
     * This method draws a fault tree (for sending it to printer)
     * @param g Graphics to print into
     * @param width Width of the Component. If no size is given the
     * diagram is put on one page if possible
     * @param height Height of the Component. If no size is given the
     * diagram is put on one page if possible
     * @return True if painting was successful
     */
    public boolean paintFaultTreeForPrinting(Graphics2D g2D, int width, int height)
    {
        int i;
        int paintWidth = 800;
        int paintHeight = 600;
        boolean findCorrect=false;

        // Get the maximum values to paint
        // => if we are above the border (paintwidth, paintHeight) we set them too
        // search for items on the right border or left border start x
        for(i = 0; i < mAllItems.size(); i++)
        {
            FaultTreeItem drawItem = (FaultTreeItem)mAllItems.get(i);
            // Printing includes only items on the active page, so the left-side avatars are left
            // out.
            if(drawItem.getPage() == getActivePage())
            {
                findCorrect=true;
                if(drawItem.getPos().x > paintWidth)
                {
                    paintWidth = drawItem.getPos().x;
                }
                if(drawItem.getPos().y > paintHeight)
                {
                    paintHeight = drawItem.getPos().y;
                }
            }

        }
        // A 150 margin is added so items at the far edge are not clipped. For example, with the
        // furthest item at x 1000 and y 500, the extent becomes 1150 by 750. The minimum extent is
        // 950 by 750.
        paintWidth+=150;
        paintHeight+=150;
        // This check comes after the margin is added but before any scaling, so on false the
        // graphics context is left unchanged. Avatars on page -1 never count here.
        if(!findCorrect) return false;

        // Draw the items on this page
        double factorX = width/((double)paintWidth);
        double factorY = height/((double)paintHeight);
        // Both axes use the smaller factor, which keeps the aspect ratio. For an extent of 1150 by
        // 750 printed into 575 by 750, factorX is 0.5 and factorY is 1.0, so the drawing is scaled
        // by 0.5 both ways.
        if(factorX<factorY) g2D.scale(factorX, factorX);
        else g2D.scale(factorY, factorY);

        FaultTreeItem drawItem;

        for(i = 0; i < mAllItems.size(); i++)
        {
            drawItem = (FaultTreeItem)mAllItems.get(i);
            if(drawItem.getPage() == getActivePage())
            {
                drawItem.drawImage(g2D, mAfterDots);
            }
        }

        // Draw all the connection Lines between the items
        // Draw the connection line for looknfeel objects
        for(i = 0; i < mAllItems.size(); i++)
        {
            drawItem = (FaultTreeItem)mAllItems.get(i);
            if(drawItem.getPage() == getActivePage())
            {
                drawItem.drawConnections(g2D, mLooknFeelLines, mShowImportance);
            }
        }
        return true;
    }

    /**
     * Compute all values in the tree
     */
    public void computeTreeValues()
    {
        FaultTreeItem pItem;
        int i;
        // Invalidate all items first
        for(i = 0; i < mAllItems.size(); i++)
        {
            pItem = (FaultTreeItem)mAllItems.get(i);
            pItem.setInvalid();
            pItem.setConnectionToPage(null);
        }
        // Compute all items on the first page first
        for(i = 0; i < mAllItems.size(); i++)
        {
            // Top events on page 0 are computed before any other page.
            pItem = (FaultTreeItem)mAllItems.get(i);
            if((pItem.getType() == FaultTreeItem.TOPORTYPE) && (pItem.getPage() == 0))
            {
                pItem.computeValue();
            }
        }
        // Compute now all invalid items
        for(i = 0; i < mAllItems.size(); i++)
        {
            pItem = (FaultTreeItem)mAllItems.get(i);
            // Top events already made valid by the pass above are skipped here, so each one is
            // computed at most once per call.
            if((pItem.getType() == FaultTreeItem.TOPORTYPE) && (pItem.isValueValid() == false))
            {
                pItem.computeValue();
            }
        }
        // Get child informations from child
        FaultTreeItem pParent;
        // This runs only after every value has been computed. Each page reference is attached to the
        // item it is connected to, after all such links were reset to null in the first loop.
        for(i = 0; i < mAllItems.size(); i++)
        {
            pItem = (FaultTreeItem)mAllItems.get(i);
            if(pItem.getType() == FaultTreeItem.FROMOTHERPAGETYPE)
            {
                pParent = pItem.getConnectedTopOr();
                if (pParent != null)
                    pParent.setConnectionToPage(pItem);
            }
        }
    }


    /**
     * Gets the Top event for the selected page if existing
     * @param nPageID Faulttree Page ID of page to search
     */
    public FaultTreeItem getRootItem(int nPageID)
    {
        int i;
        FaultTreeItem pItem;

        for(i = 0; i < mAllItems.size(); i++)
         {
            pItem = (FaultTreeItem)mAllItems.get(i);
            // This returns the first top item found on that page, or null if there is none.
            if((pItem.getType() == FaultTreeItem.TOPORTYPE) && pItem.getPage() == nPageID)
            {
                return pItem;
            }
        }
        return null;
    }


    /**
     * Check the item for a position value (checks if position is on the image)
     * @param xPosition x position
     * @param yPosition y position
     * @return Item that was found under the position
     */
    public FaultTreeItem findItemAtPosition(int xPosition, int yPosition)
    {
        FaultTreeItem pItem;
        int i;

        // Search in all items
        for(i = 0; i < mAllItems.size(); i++)
        {
            pItem = (FaultTreeItem)mAllItems.get(i);
            // This returns the first hit in list order, and checkPosition is passed the active
            // page.
            if(pItem.checkPosition(xPosition, yPosition, getActivePage()) > 0)
            {
                return pItem;
            }
        }
        return null;
    }


    /**
     * Set actually active page of Fault Tree
     * @param nPage ID of the Page to select
     */
    public void setActivePage(int nPage)
    {
        // Negative page numbers are ignored and the current page is kept.
        if(nPage >= 0)
        {
            mActivePage = nPage;
        }
    }

    /**
     * Get current active page
     * @return current active page
     */
    public int getActivePage()
    {
        return mActivePage;
    }

    /**
     * Set Look and Feel of lines
     * @param nKindOfLines Value for Kind of lines in the Diagram
     */
    public void setLooknFeelLines(int nKindOfLines)
    {
        // Only 0 and 1 are accepted. Any other value leaves the line style unchanged.
        if((nKindOfLines == 0) || (nKindOfLines == 1))
        {
            mLooknFeelLines = nKindOfLines;
        }
    }

    /**
     * Set Look and Feel of graphics
     * @param nLook LookandFeel Value for graphics (Color/B&W)
     */
    public void setLooknFeelGraphic(int nLook)
    {
        // Helper item to switch the image Loading
        FaultTreeItem loadHelper = new FaultTreeItem(0, 0, FaultTreeItem.TOPORTYPE, 0);
        // Values other than 0 or 1 change neither the images nor mLooknFeelColor.
        if(nLook == 0)
        {
            loadHelper.loadBlackWhiteImages();
            mLooknFeelColor = 0;
        }
        if(nLook == 1)
        {
            loadHelper.loadColoredImages();
            mLooknFeelColor = 1;
        }
    }


    /**
     * Set Anzahl Nachkommastellen
     * @param nDots Anzahl der Nachkommastellen
     */
    public void setLooknFeelAfterDots(int nDots)
    {
        // -1 and any non-negative count are accepted. Values below -1 are ignored.
        if(nDots == -1)
        {
            mAfterDots= -1;
        }
        else
        {
            if(nDots >= 0)
            {
                mAfterDots= nDots;
            }
        }
    }


    /**
     * Display the importance of every item
     * @param nShow Should we show the importance
     */
    public void setShowImportance(int nShow)
    {
        // Only 0 and 1 are accepted. Other values keep the current setting.
        if(nShow == 0)
        {
            mShowImportance = 0;
        }
        if(nShow == 1)
        {
            mShowImportance = 1;
        }
    }

}
