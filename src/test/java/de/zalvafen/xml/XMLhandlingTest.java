/*
 * Tests XMLhandling, the string-based XML reader and editor: reading element values one after
 * another with toNext, reading attributes with and without quotes and with numeric defaults,
 * replacing and deleting whole elements, and saving a long document to a file and loading it back.
 */
package de.zalvafen.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLhandlingTest {

    @Test
    void valuesOfConsecutiveElementsAreReadWithToNext() {
        XMLhandling xml = new XMLhandling("<list><file>a.log</file><file>b.log</file></list>");
        // getValue returns the content of the next "file" element from the current position, and
        // toNext moves on to the following element.
        assertEquals("a.log", xml.getValue("file"));
        xml.toNext();
        assertEquals("b.log", xml.getValue("file"));
        xml.toNext();
        // Once past the last "file" element, getValue returns an empty string.
        assertEquals("", xml.getValue("file"));
        // The tag name is matched as a whole, so "profile" and "filename" are skipped even though
        // they contain "file".
        assertEquals("a.log", new XMLhandling("<profile>p</profile><file>a.log</file>").getValue("file"));
        assertEquals("b.log", new XMLhandling("<filename>f</filename><file>b.log</file>").getValue("file"));
    }

    @Test
    void attributesQuotedUnquotedAndIntegerDefault() {
        XMLhandling xml = new XMLhandling("<item name=\"two words\" size=5 ratio=\"0.25\" />");
        assertEquals("two words", xml.getAttribute("item", "name"));
        // The unquoted value 5 is read as is, without any quotes.
        assertEquals(5, xml.getAttributeInteger("item", "size", -1));
        assertEquals(0.25, xml.getAttributeDouble("item", "ratio", 0), 1e-12);
        assertEquals(7, xml.getAttributeInteger("item", "missing", 7));
        // The default, 7, is returned both when the attribute is missing and when its text is not
        // an integer.
        assertEquals(7, xml.getAttributeInteger("item", "name", 7));
        // Attributes may be separated by double spaces, a newline or tabs.
        xml = new XMLhandling("<item a=\"1\"  b=\"2\"\n\tc=3\td=4 />");
        assertEquals("2", xml.getAttribute("item", "b"));
        assertEquals("3", xml.getAttribute("item", "c"));
    }

    @Test
    void replaceAndDeleteTag() {
        XMLhandling xml = new XMLhandling("<r><a>1</a><b>2</b></r>");
        // replaceTag swaps the whole element, its tags included, for the given text.
        assertTrue(xml.replaceTag("a", "<c>3</c>"));
        assertEquals("<r><c>3</c><b>2</b></r>", xml.toString());
        xml.reset();
        assertTrue(xml.deleteTag("b"));
        assertEquals("<r><c>3</c></r>", xml.toString());
        xml.reset();
        // Deleting a tag that is not there returns false and leaves the document unchanged.
        assertFalse(xml.deleteTag("x"));
    }

    @Test
    void saveToFileThenLoadFile(@TempDir Path dir) {
        String file = new File(dir.toFile(), "data.xml").getPath();
        // The 60000 spaces of padding push the value far into the file, so loading has to read the
        // whole file to find it.
        assertTrue(new XMLhandling("<data>" + " ".repeat(60000) + "<v>42</v></data>").saveToFile(file));
        XMLhandling loaded = new XMLhandling();
        assertTrue(loaded.loadFile(file));
        assertEquals("42", loaded.getValue("v"));
        // Loading a file that does not exist returns false.
        assertFalse(new XMLhandling().loadFile(new File(dir.toFile(), "none.xml").getPath()));
    }
}
