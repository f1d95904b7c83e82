package de.zalvafen.helper;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;

public class GraphicHelper {

  /** 
   Angepassten Pfeilkopf zurückgeben
   <PRE>
   Der Pfeilkopf ist ein Polygon mit der Spitze im Ursprung:
   (-pointdistance, -pointsize), (0, 0), (-pointdistance, pointsize)
   </PRE>
  */
 
 public static Polygon getArrowWithPikeSize(int pointdistance, int pointsize)
 {
      Polygon arrowHead = new Polygon();
      arrowHead.addPoint(-pointdistance, -pointsize);
      arrowHead.addPoint(0,0);
      arrowHead.addPoint( -pointdistance, pointsize);
      return arrowHead;
 }

  /**
    Draw an arrow with the given PolyGon Pike
   */

  public static void drawArrowFloat(Graphics2D g2d,
      float x1, float y1, float x2, float y2, Polygon arrowHeadpoly) {
     float dx = x2 - x1;
     float dy = y2 - y1;
      double angle = 0.0d;
      if(dx != 0) {
          angle = Math.atan(dy /dx);
          if(dx < 0) {
              angle += Math.toRadians(180);
          }
      }
      else {
        if(dy > 0) {
          angle = Math.toRadians(90);
        }
        else {
          angle = Math.toRadians(-90);
        }
      }
      // Draw the line
      g2d.draw(new Line2D.Float(x1, y1, x2, y2));
      // Draw or fill the arrow
      if(arrowHeadpoly != null) 
      {
        // Transformation of the rotation 
        AffineTransform atArrow = 
          AffineTransform.getTranslateInstance(x2,y2);
        atArrow.rotate(angle);

        // Draw or fill the arrow
       g2d.draw(atArrow.createTransformedShape(arrowHeadpoly));
       g2d.fill(atArrow.createTransformedShape(arrowHeadpoly));
     }
  }

  /**
   * Zeichnet einen gebogenen Pfeil. Der Kontrollpunkt der Kurve ergibt sich
   * aus der um 'twist' Grad um den Startpunkt gedrehten Mitte der Strecke.
   */
  public static void drawTwistedArrow(Graphics2D g2d, 
     float x1, float y1, float x2, float y2,  int twist, Polygon arrowHeadpoly) {
    
     float dx = x2 - x1;
     float dy = y2 - y1;
     float middleofX = (x1 + x2) / 2.0f;
     float middleofY = (y1 + y2) / 2.0f;
      double angle = 0.0d;
      if(dx != 0) {
          angle = Math.atan(dy /dx);
          if(dx < 0) {
              angle += Math.toRadians(180);
          }
      }
      else {
        if(dy > 0) {
          angle = Math.toRadians(90);
        }
        else {
          angle = Math.toRadians(-90);
        }
      }
      double offsetangle = (Math.toRadians(twist));
      float xCtrlPoint = (float)(x1 + 
                (Math.cos(offsetangle) * (middleofX - x1)) -
                (Math.sin(offsetangle) * (middleofY - y1))
               );
      float yCtrlPoint = (float)(y1 +
                (Math.sin(offsetangle) * (middleofX - x1)) +
                (Math.cos(offsetangle) * (middleofY - y1))
               );
      g2d.draw(new QuadCurve2D.Float(x1, y1, xCtrlPoint, yCtrlPoint, x2, y2));
      double lastangle;
      if(x2 - xCtrlPoint != 0) {
        lastangle = Math.atan((y2 - yCtrlPoint) / (x2 - yCtrlPoint));
      }
      else {
        if(y2 - yCtrlPoint > 0) {
          lastangle = Math.toRadians(90);
        }
        else {
          lastangle = Math.toRadians(-90);
        }
      }
        // paint the head of the arrow ...
      if(arrowHeadpoly != null) 
      {
        AffineTransform atArrow = 
          AffineTransform.getTranslateInstance(x2,y2);
        atArrow.rotate(angle-(offsetangle*0.9));
        g2d.draw(atArrow.createTransformedShape(arrowHeadpoly));
        g2d.fill(atArrow.createTransformedShape(arrowHeadpoly));
      }
  }
  
  /**
   * Berechnet den Mittelpunkt eines "gedrehten" Pfeil
   * 20 ° ist eine Verschiebung des verdrehten Pfeils zu einer Kurve, 
   * in der ein ungefährer Mittelpunkt berechnet wird.
   * Der Mittelpunkt wird zurückgegeben.
   */
  public static Point2D computeMiddleOfTwistedArrow(float x1, float y1, float x2, float y2)
  {
      // Berechne einen Mittelpunkt des "gedrehten" Pfeil
      float dx = x2 - x1;
      float dy = y2 - y1;
      float middleofX = (x1 + x2) / 2.0f;
      float middleofY = (y1 + y2) / 2.0f;
      
      // 20 ° ist eine Verschiebung des verdrehten Pfeils zu einer Kurve, in der ein ungefährer 
      // Mittelpunkt berechnet wird
      double offsetangle = (Math.toRadians(20));

      
      float xCtrlPoint 	= (float)(x1 + 
                (Math.cos(offsetangle) * (middleofX - x1)) -
                (Math.sin(offsetangle) * (middleofY - y1))
               );
      float yCtrlPoint 	= (float)(y1 +
                (Math.sin(offsetangle) * (middleofX - x1)) +
                (Math.cos(offsetangle) * (middleofY - y1))
               );
      // Berechungen fertig, Mittelpunkt berechnen und zurückgeben
      float midptx = (middleofX + xCtrlPoint) / 2;
      float midpty = (middleofY + yCtrlPoint) / 2;
      
      return new Point2D.Float(midptx, midpty);
  }

}
