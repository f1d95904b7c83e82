/*
 * Tests the static string, number-formatting and file helpers of the helper class, including
 * padding, counting, copying files into missing folders and listing a directory in sorted order.
 */
package de.zalvafen.helper;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelperTest {

    @Test
    void replaceAllReplacesEveryOccurrence() {
        assertEquals("a&quot;b&quot;", helper.replaceAll("a\"b\"", "\"", "&quot;"));
        assertEquals("line\nnext\n", helper.replaceAll("line&BR;next&BR;", "&BR;", "\n"));
        // Matching goes left to right without overlap: in "aab" the first "a" stays and "ab"
        // becomes "-".
        assertEquals("a-", helper.replaceAll("aab", "ab", "-"));
    }

    @Test
    void formatDoubleKeepsDigitsUntilTheValueIsNotZero() {
        assertEquals("0", helper.formatDouble(0, 2));
        // Two digits are kept in general, but more are added while the rounded value would still
        // be zero; 0.00123 becomes "0.001", and 0.000123 switches to the exponent form "1.23E-4".
        assertEquals("0.12", helper.formatDouble(0.123456, 2));
        assertEquals("0.001", helper.formatDouble(0.00123, 2));
        assertEquals("1.23E-4", helper.formatDouble(0.000123, 2));
    }

    @Test
    void trimStringsPadOrCut() {
        // trimStringToSize pads on the right with spaces or cuts to the size, while
        // trimStringRight pads on the left.
        assertEquals("abc  ", helper.trimStringToSize("abc", 5).toString());
        assertEquals("abc", helper.trimStringToSize("abcdef", 3).toString());
        assertEquals("  abc", helper.trimStringRight("abc", 5).toString());
        assertEquals("abc", helper.trimStringRight("abcdef", 3).toString());
    }

    @Test
    void countStringInStringCountsAMatchAtTheStart() {
        assertEquals(2, helper.countStringInString("abcab", "ab"));
        // A match that starts at index 0 counts just like any other.
        assertEquals(1, helper.countStringInString("xab", "ab"));
        assertEquals(0, helper.countStringInString("xyz", "ab"));
    }

    @Test
    void copyFileCreatesFoldersAndSortedFileList(@TempDir Path dir) throws Exception {
        File src = dir.resolve("b.txt").toFile();
        Files.write(src.toPath(), "content".getBytes());
        Files.write(dir.resolve("a.txt"), "a".getBytes());
        String dest = dir.resolve("sub/c.txt").toString();
        // The destination folder "sub" does not exist yet, and the copy creates it.
        assertTrue(helper.copyFile(src.getPath(), dest));
        assertArrayEquals("content".getBytes(), Files.readAllBytes(new File(dest).toPath()));
        // A source file that does not exist makes the copy return false.
        assertFalse(helper.copyFile(dir.resolve("none.txt").toString(), dest));
        File relative = new File("copied.txt");
        // A bare relative name lands in the working directory, so it is deleted straight away.
        assertTrue(helper.copyFile(src.getPath(), relative.getPath()));
        assertTrue(relative.delete());

        File[] files = helper.getSortedFileList(dir.toString());
        // Entries come back in name order, and the new directory "sub" is listed along with the
        // files.
        assertEquals("a.txt", files[0].getName());
        assertEquals("b.txt", files[1].getName());
        assertEquals("sub", files[2].getName());
    }
}
