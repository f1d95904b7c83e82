/*
 * Tests the web log analyser on a small access log written to a temporary folder before each test.
 * The log mixes well-formed lines in combined format with bad and cut-off lines and with a
 * repeated line. The tests check parsing, the wildcard filters, and how the access list groups
 * entries into visitors and visits.
 */
package de.zalvafen.webloganalyser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebLogAnalyserTest {

    /**
     * Builds one combined-format line dated 01/Dec/2026 with offset +0100, a GET request, status
     * 200 and size 512, and ends it with a newline.
     */
    private static String line(String ip, String time, String url, String referer, String browser) {
        return ip + " - - [01/Dec/2026:" + time + " +0100] \"GET " + url + " HTTP/1.1\" 200 512 \""
            + referer + "\" \"" + browser + "\"\n";
    }

    private WebLogAnalyser analyser;
    private ArrayList entries;

    @BeforeEach
    void parse(@TempDir Path dir) throws Exception {
        Path log = dir.resolve("access.log");
        // There are five well-formed lines: /b.html at 10:05 appears twice for the same IP, and
        // the other three are /a.html at 10:00, /a.html at 10:02 from the second IP, and /c.html
        // at 10:30. The text line, the line with a "-" request and the last line, which has no
        // newline, are not in combined format.
        Files.writeString(log,
            line("192.0.2.1", "10:05:00", "/b.html", "-", "Agent")
            + "this is no log line\n"
            + "192.0.2.9 - - [01/Dec/2026:10:00:00 +0100] \"-\"\n"
            + line("192.0.2.1", "10:00:00", "/a.html", "-", "Agent")
            + line("192.0.2.1", "10:05:00", "/b.html", "-", "Agent")
            + line("198.51.100.2", "10:02:00", "/a.html", "http://ref.example/x", "Other")
            + line("192.0.2.1", "10:30:00", "/c.html", "-", "Agent")
            + "192.0.2.9 - - [01/Dec/2026:10:40:00 +0100]");
        analyser = new WebLogAnalyser();
        entries = analyser.parseWebLogfile(log.toString());
    }

    private WebLogEntry entry(int index) {
        return (WebLogEntry) entries.get(index);
    }

    @Test
    void parsingSkipsBadLinesDropsRepeatsAndSortsByTime() {
        // After parsing, the list is sorted by time: /a.html 10:00, /a.html 10:02, /b.html 10:05,
        // /c.html 10:30, with the repeated /b.html line kept once.
        assertEquals(4, entries.size());
        assertEquals("4/5", analyser.getCountersString());
        assertEquals("/a.html", entry(0).url);
        assertEquals("198.51.100.2", entry(1).ip);
        assertEquals("ref.example/x", entry(1).referer);
        assertEquals("", entry(0).referer);
        assertEquals("/c.html", entry(3).url);
        assertEquals("01/Dec/2026:10:30:00 +0100", entry(3).date);
        // A path that does not exist makes parseWebLogfile return null.
        assertNull(analyser.parseWebLogfile(entries.toString() + "/missing.log"));
    }

    /**
     * Only ip and url are set on the filter entry; a null field places no limit on the list.
     */
    private int filtered(String ip, String url) {
        WebLogEntry filter = new WebLogEntry();
        filter.ip = ip;
        filter.url = url;
        return analyser.createFilteredList(entries, filter).size();
    }

    @Test
    void filtersWithJokersAndAnd() {
        assertEquals(4, filtered(null, null));
        assertEquals(3, filtered("192.0.2.*", null));
        assertEquals(2, filtered(null, "*a*"));
        assertEquals(1, filtered(null, "*c.html"));
        assertEquals(1, filtered("192.0.2.1", "/a.html"));
        // Parts joined by AND act as alternatives: the IP filter leaves /a.html, /b.html and
        // /c.html, and the URL parts keep the two URLs that match either part.
        assertEquals(2, filtered("192.0.2.1", "/a.htmlAND/c.html"));
        // A part starting with "!" removes the entries that match it, so every .html URL except
        // /c.html is kept, which gives 3.
        assertEquals(3, filtered(null, "*.htmlAND!/c.html"));
        assertEquals(3, filtered("*AND!198.51.100.*", null));
    }

    @Test
    void notFilterAloneKeepsEntriesThatDoNotMatch() {
        assertEquals(1, filtered("!192.0.2.*", null));
        assertEquals(1, filtered("!198.51.100.*", "/a.html"));
        // Every entry matches one of the two "!" parts, so none is left.
        assertEquals(0, filtered("!192.0.2.*AND!198.51.100.*", null));
    }

    @Test
    void accessListGroupsVisitorsAndStartsANewVisitAfter15Minutes() {
        WebLogAccessList list = new WebLogAccessList();
        // A copy of the first entry with a date that cannot be read; the counts below are the same
        // as they would be without it.
        WebLogEntry undated = new WebLogEntry(entry(0));
        undated.date = "no date";
        entries.add(undated);
        list.bildAccessList(entries);
        assertEquals(2, list.getTotalVisitors());
        Visitor visitor = list.getVisitor(0);
        assertEquals("192.0.2.1", visitor.getIP());
        assertEquals(2, visitor.getNumberofVisits());
        assertEquals(2, visitor.getEntries(0).size());
        // The first visit runs from 10:00:00 to 10:05:00, which is 300 seconds.
        assertEquals(300, visitor.getTotalAccessTimeOfVisit(0));
        assertEquals(1, list.getNumberofVisits(1));
    }
}
