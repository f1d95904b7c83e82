/*
 * Checks WebLogIniData on its own, with the ini file and the log files in a JUnit temporary
 * directory. One test writes files, flags and filters, reloads them in a second instance and
 * compares the results; the other parses a log, applies a filter and clears the list. Filter index
 * 0 holds the built-in ALL entry both after loading a missing file and after
 * removeWebLogFilter(0).
 */
package de.zalvafen.application.webloganalyserapplication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvafen.webloganalyser.WebLogEntry;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

class WebLogIniDataTest {

    @Test
    void iniFileKeepsFilesSettingsAndFilters(@TempDir Path dir) throws Exception {
        String ini = dir.resolve("weblog.ini").toString();
        WebLogIniData data = new WebLogIniData(ini);
        data.loadIniData();
        assertEquals("ALL", data.getSavedWeblogFilter(0).freefield);
        data.addWeblogfile("/logs/one.log");
        // Inserting at index 0 puts zero.log before one.log, so the reload expects it first.
        data.addWeblogfile(0, "/logs/zero.log");
        data.setExpertMode(false);
        data.setLanguage(0);
        data.setSkipLoadDemo(false);
        WebLogEntry full = new WebLogEntry();
        full.freefield = "full";
        full.ip = "192.0.2.*";
        full.date = "01/Dec*";
        full.url = "*.html";
        full.referer = "!*example.com*";
        full.browser = "*Firefox*";
        data.addWebLogFilter(full);
        WebLogEntry nameless = new WebLogEntry();
        nameless.url = "/index.html";
        data.addWebLogFilter(nameless);
        // Three filters are added but only two come back: the nameless one is reloaded with the
        // name unknown, and the all-empty one is absent, so index 3 is null.
        data.addWebLogFilter(new WebLogEntry());
        data.saveIniData();

        WebLogIniData loaded = new WebLogIniData(ini);
        loaded.loadIniData();
        assertEquals(2, loaded.getNumberOfWeblogfiles());
        assertEquals("/logs/zero.log", loaded.getWeblogfile(0));
        // A file that was never parsed reports its status as -.
        assertEquals("-", loaded.getWeblogfileStatus(1));
        assertFalse(loaded.isExpertMode());
        assertEquals(0, loaded.getLanguage());
        assertFalse(loaded.skipLoadDemoDialog());
        WebLogEntry filter = loaded.getSavedWeblogFilter(1);
        assertEquals("full := [192.0.2.*][01/Dec*][*.html][!*example.com*][*Firefox*]", filter.getShortString());
        assertEquals("unknown", loaded.getSavedWeblogFilter(2).freefield);
        assertEquals("/index.html", loaded.getSavedWeblogFilter(2).url);
        // The ini holds several top-level elements, so it is wrapped in a single root before
        // parsing, and the parser throws on any element that is not closed.
        assertNull(loaded.getSavedWeblogFilter(3));
        // every element is closed, also that of a filter without a browser criterion
        DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader("<ini>" + Files.readString(Path.of(ini)) + "</ini>")));

        loaded.removeWebLogFilter(0);
        assertEquals("ALL", loaded.getSavedWeblogFilter(0).freefield);
    }

    @Test
    void clearingTheListAlsoEmptiesAnAppliedFilter(@TempDir Path dir) throws Exception {
        Path log = Files.writeString(dir.resolve("a.log"),
            "192.0.2.1 - - [01/Dec/2026:10:00:00 +0100] \"GET /a.html HTTP/1.1\" 200 10 \"-\" \"Agent\"\n");
        WebLogIniData data = new WebLogIniData(dir.resolve("weblog.ini").toString());
        data.addWeblogfile(log.toString());
        data.parseWeblogfile(0);
        // An empty WebLogEntry used as the filter lets the one parsed line through, giving 1 / 1.
        data.performWeblogFilter(new WebLogEntry());
        assertEquals("1 / 1", data.getShortStatus());
        // Both numbers drop to 0, so clearing resets the filter result as well as the file list.
        data.clearWebloglist();
        assertEquals("0 / 0", data.getShortStatus());
    }
}
