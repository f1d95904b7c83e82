/*
 * Unit tests for FaultTreeItem and FaultTreeContainer. They check how each gate type computes a
 * probability, when a value becomes invalid, which children addChild accepts, the XML save/load
 * round trip, how an avatar from the left column turns into an item, and printing. Small trees are
 * built in memory with the item, event and gate helpers. demo loads a ready-made tree from the
 * classpath and is shared with the applet test.
 */
package de.zalvafen.faulttree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvafen.xml.XMLhandling;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FaultTreeTest {

    /**
     * Every test item sits at (100, 100) and gets 0 as its fourth constructor argument; only the
     * type varies.
     */
    private static FaultTreeItem item(int type) {
        return new FaultTreeItem(100, 100, type, 0);
    }

    private static FaultTreeItem event(String value) {
        FaultTreeItem event = item(FaultTreeItem.EVENTTYPE);
        event.setValueFromString(value);
        return event;
    }

    /**
     * Children are added through addChild, so its type rules apply here too. The value is computed
     * once, after the last child has been added.
     */
    private static FaultTreeItem gate(int type, FaultTreeItem... children) {
        FaultTreeItem gate = item(type);
        for (FaultTreeItem child : children) {
            gate.addChild(child);
        }
        gate.computeValue();
        return gate;
    }

    /**
     * Reads /ressources/demo.xml from the test classpath as UTF-8 and parses it into a fresh
     * container; the stream is closed even when parsing throws.
     */
    static FaultTreeContainer demo() throws Exception {
        FaultTreeContainer container = new FaultTreeContainer();
        try (InputStream in = FaultTreeTest.class.getResourceAsStream("/ressources/demo.xml")) {
            container.parseXMLData(new XMLhandling(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        return container;
    }

    @Test
    void gatesComputeTheirProbabilities() {
        // An OR gate gives 1 - (1 - 0.1)(1 - 0.2) = 1 - 0.72 = 0.28, and TOPOR gives the same
        // result; AND gives 0.1 * 0.2 = 0.02.
        assertEquals(0.28, gate(FaultTreeItem.ORTYPE, event("0.1"), event("0.2")).getValue(), 1e-12);
        assertEquals(0.28, gate(FaultTreeItem.TOPORTYPE, event("0.1"), event("0.2")).getValue(), 1e-12);
        assertEquals(0.02, gate(FaultTreeItem.ANDTYPE, event("0.1"), event("0.2")).getValue(), 1e-12);
        // NOT gives 1 - 0.25 = 0.75, while an input of 1.5, which lies outside 0..1, leaves the
        // gate invalid.
        assertEquals(0.75, gate(FaultTreeItem.NOTTYPE, event("0.25")).getValue(), 1e-12);
        assertFalse(gate(FaultTreeItem.NOTTYPE, event("1.5")).isValueValid());

        FaultTreeItem top = gate(FaultTreeItem.TOPORTYPE, event("0.3"));
        // A FROMOTHERPAGE item whose child is a TOPOR gate takes that gate's value, 0.3, and
        // reports the gate as its connected top-or.
        FaultTreeItem reference = gate(FaultTreeItem.FROMOTHERPAGETYPE, top);
        assertTrue(reference.isValueValid());
        assertEquals(0.3, reference.getValue(), 1e-12);
        assertSame(top, reference.getConnectedTopOr());
    }

    @Test
    void invalidOrMissingChildrenMakeAGateInvalid() {
        FaultTreeItem noValue = item(FaultTreeItem.EVENTTYPE);
        // One child without a value is enough to make the gate invalid, and so is having no
        // children at all.
        assertFalse(gate(FaultTreeItem.ORTYPE, event("0.1"), noValue).isValueValid());
        assertFalse(gate(FaultTreeItem.ANDTYPE, noValue).isValueValid());
        assertFalse(gate(FaultTreeItem.ORTYPE).isValueValid());
        assertFalse(gate(FaultTreeItem.ANDTYPE).isValueValid());
        // An invalid value is rendered as "???" no matter how many digits are asked for.
        assertEquals("???", gate(FaultTreeItem.ORTYPE).getValueAsString(2));
    }

    @Test
    void addChildFollowsTheTypeRules() {
        FaultTreeItem or = item(FaultTreeItem.ORTYPE);
        FaultTreeItem comment = item(FaultTreeItem.COMMENTTYPE);
        FaultTreeItem top = item(FaultTreeItem.TOPORTYPE);
        // An OR gate rejects comment items and TOPOR items as children.
        or.addChild(comment);
        or.addChild(top);
        assertFalse(or.isChild(comment));
        assertFalse(or.isChild(top));

        FaultTreeItem and = item(FaultTreeItem.ANDTYPE);
        or.addChild(and);
        // After both calls, only the second link is left, so the two gates never hold each other
        // as children.
        and.addChild(or);
        assertTrue(and.isChild(or));
        assertFalse(or.isChild(and));

        FaultTreeItem first = event("0.1");
        FaultTreeItem second = event("0.2");
        // NOT keeps only the child it was given last, so second takes the place of first.
        FaultTreeItem not = gate(FaultTreeItem.NOTTYPE, first, second);
        assertFalse(not.isChild(first));
        assertTrue(not.isChild(second));

        FaultTreeItem reference = item(FaultTreeItem.FROMOTHERPAGETYPE);
        // Here a bare TOPOR item and an event are both rejected by the reference item.
        reference.addChild(top);
        reference.addChild(first);
        assertFalse(reference.isChild(top));
        assertFalse(reference.isChild(first));

        FaultTreeItem event = item(FaultTreeItem.EVENTTYPE);
        // Events accept no children.
        event.addChild(first);
        assertFalse(event.isChild(first));
    }

    @Test
    void saveAndLoadKeepTheTreeAndRelinkTheChildren(@TempDir Path dir) throws Exception {
        FaultTreeContainer container = demo();
        double result = container.getRootItem(0).getValue();
        assertEquals(0.133239, result, 1e-12);
        // The quotes, the newline and the angle brackets all have to survive the escaping done on
        // save and the unescaping done on load.
        container.getRootItem(0).setTextValue("Say \"stop\"\n<now>");
        String file = dir.resolve("tree.xml").toString();
        container.saveAllItems(file);

        FaultTreeContainer loaded = new FaultTreeContainer();
        loaded.loadAllItems(file);
        FaultTreeItem root = loaded.getRootItem(0);
        assertEquals(result, root.getValue(), 1e-12);
        assertEquals("Say \"stop\"\n<now>", root.getTextValue());
        FaultTreeItem page2 = loaded.getRootItem(1);
        // After loading, the page-2 root's page connection points back to that same root, so links
        // are rebuilt from the file and not left empty.
        assertNotNull(page2.getConnectionToPage());
        assertSame(page2, page2.getConnectionToPage().getConnectedTopOr());
    }

    @Test
    void anAvatarDraggedOutOfTheLeftColumnBecomesAnItem() {
        FaultTreeContainer container = new FaultTreeContainer();
        container.setActivePage(2);
        // A new container fills its left column with avatars; the one at (10, 20) has page -1
        // until it is placed.
        FaultTreeItem avatar = container.findItemAtPosition(10, 20);
        assertEquals(-1, avatar.getPage());
        avatar.setPos(300, 300);
        // Once the avatar has moved out of the column, this call assigns it the active page, 2,
        // makes it that page's root, and puts a fresh TOPOR avatar back in the column.
        container.checkLeftSideItems(false);
        assertEquals(2, avatar.getPage());
        assertSame(avatar, container.getRootItem(2));
        FaultTreeItem newAvatar = container.findItemAtPosition(10, 20);
        assertNotSame(avatar, newAvatar);
        assertEquals(FaultTreeItem.TOPORTYPE, newAvatar.getType());
    }

    @Test
    void printingPaintsOnlyPagesWithItems() throws Exception {
        Graphics2D g = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics();
        // An empty container paints nothing and returns false; the demo tree has items and returns
        // true.
        assertFalse(new FaultTreeContainer().paintFaultTreeForPrinting(g, 400, 300));
        assertTrue(demo().paintFaultTreeForPrinting(g, 400, 300));
    }
}
