package de.zalvafen.application.faulttreeapplication;

import de.zalvafen.faulttree.FaultTreeContainer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Static entry point for printing: one landscape printed page per fault tree page with items.
 */
public class PrintDialog
{
    private static String printJobName = "Print Job";
    //number of pages reported by the Printer
    private static int pageCount;

    private static class Printer implements Pageable, Printable
    {
        public int getNumberOfPages() {return PrintDialog.pageCount;}
        public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException
        {
            PageFormat pageFormat=new PageFormat();
            pageFormat.setPaper(new Paper());
            pageFormat.setOrientation(PageFormat.LANDSCAPE);
            return pageFormat;
        }
        public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {return this;}
        public int print(Graphics graphics,PageFormat pageFormat,int pageIndex) throws PrinterException
        {
            if(pageIndex>=PrintDialog.pageCount) return Printable.NO_SUCH_PAGE;

            graphics.translate((int)pageFormat.getImageableX(),(int)pageFormat.getImageableY());
            int width=(int)pageFormat.getImageableWidth();
            int height=(int)pageFormat.getImageableHeight();

            Graphics2D g2d=(Graphics2D)graphics;
            
            g2d.scale(0.45, 0.45);
            mFaultTreeContainer.paintFaultTreeForPrinting(g2d,width,height);
            
            return Printable.PAGE_EXISTS;
        }
        private FaultTreeContainer mFaultTreeContainer;
        private FaultTreeText mFaultTreeText;
    }
    
//  ----------------------------------------------------------------------------------------------------------
    private static class PaintOneFtaPage implements Printable{
        /**
         * mPageIndex selects the tree page to paint and gives the footer its number, as empty
         * pages are left out of the book.
         */
        private PaintOneFtaPage(FaultTreeContainer faultTreeContainer,FaultTreeText faultTreeText,int pageIndex,Dimension drawingAreaSize){
            mFaultTreeContainer=faultTreeContainer;
            mFaultTreeText=faultTreeText;
            mPageIndex=pageIndex;
            dDrawingAreaSize=drawingAreaSize;
        }
        public int print(Graphics graphics,PageFormat pageFormat,int pageIndex) throws PrinterException
        { 
            int width=(int)pageFormat.getImageableWidth();
            int height=(int)pageFormat.getImageableHeight();

            Graphics2D g2d=(Graphics2D)graphics;
            // Moves the origin into the printable area so the title, footer and tree clear the
            // paper margins.
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
                
            //print the title of the ftaDiagram
            Font f= new Font("Arial",Font.BOLD,12);
            graphics.setFont(f);
            graphics.setColor(new Color(0x000000));
            // The title sits at the top; the page number and date sit 10 points above the bottom
            // edge, with the date starting at x=200.
            graphics.drawString(mFaultTreeText.getText(FaultTreeText.TEXT_TITLE),0,10);
            //print the page number
            graphics.drawString(mFaultTreeText.getText(FaultTreeText.TEXT_PRINT_PAGE)+(mPageIndex+1),0,height-10);
            //print the current date
            Date now=new Date();
            // Day, abbreviated month, year and then time; the month name follows the default
            // locale.
            SimpleDateFormat dateFormat=new SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss");
            graphics.drawString(mFaultTreeText.getText(FaultTreeText.TEXT_PRINT_DATE)+dateFormat.format(now),200,height-10);

            //paint the requested page, then restore the page shown on screen
            int currentPage=mFaultTreeContainer.getActivePage();
            // The container paints only its active page, so the requested page is activated
            // briefly. The page shown on screen is restored right after.
            mFaultTreeContainer.setActivePage(mPageIndex);
            boolean ret=mFaultTreeContainer.paintFaultTreeForPrinting(g2d,width,height);
            mFaultTreeContainer.setActivePage(currentPage);
            // When the container reports nothing painted, the page is reported to the print job as
            // non-existent, which ends the job; the book holds only pages with items.
            if(ret)
                return Printable.PAGE_EXISTS;
            else
                return Printable.NO_SUCH_PAGE;
        }
        private FaultTreeContainer mFaultTreeContainer;
        private FaultTreeText mFaultTreeText;
        private int mPageIndex;
        private Dimension dDrawingAreaSize;
    };   
                

//  ----------------------------------------------------------------------------------------------------------
    public static void print(FaultTreeContainer faultTreeContainer,FaultTreeText faultTreeText,int numberOfPages,Dimension drawingAreaSize)
    {
        PrinterJob printJob = PrinterJob.getPrinterJob();
        PageFormat pageFormat = printJob.defaultPage();
        // One landscape format is shared by every page in the book.
        pageFormat.setOrientation(PageFormat.LANDSCAPE);
        Book book = new Book();
        // The container's print painting tells, into a scratch image, which pages have items.
        Graphics2D probe=new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB).createGraphics();
        int currentPage=faultTreeContainer.getActivePage();
        //print all pages
        for(int dI=0;dI<numberOfPages;dI++){
            faultTreeContainer.setActivePage(dI);
            if(faultTreeContainer.paintFaultTreeForPrinting(probe,1,1))
                book.append(new PaintOneFtaPage(faultTreeContainer,faultTreeText,dI,drawingAreaSize),pageFormat);
        }
        faultTreeContainer.setActivePage(currentPage);
        // Only pages with items are added, since an empty page would end the print job.
        printJob.setPageable(book);

       
        
        //finally, print the data
	if(printJob.printDialog())
	{
		try
		{
            // Printing only starts after the user confirms the dialog. Failures are shown in a
            // message box as well as on stdout.
            printJob.print();
		} 
        catch(Exception PrintException)
		{
			System.out.println("UNABLE TO PRINT!!"+PrintException);
			JOptionPane.showMessageDialog(null,"UNABLE TO PRINT!!"+PrintException);
		}
	}
    }
}
