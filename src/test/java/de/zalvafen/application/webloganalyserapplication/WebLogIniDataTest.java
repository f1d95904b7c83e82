package de.zalvafen.application.webloganalyserapplication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvafen.webloganalyser.WebLogEntry;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebLogIniDataTest {

    @Test
    void iniFileKeepsFilesSettingsAndFilters(@TempDir Path dir) {
        String ini = dir.resolve("weblog.ini").toString();
        WebLogIniData data = new WebLogIniData(ini);
        data.loadIniData();
        assertEquals("ALL", data.getSavedWeblogFilter(0).freefield);
        data.addWeblogfile("/logs/one.log");
        data.addWeblogfile(0, "/logs/zero.log");
        data.setExpertMode(false);
        data.setLanguage(0);
        data.setShowLoadDemo(false);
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
        data.addWebLogFilter(new WebLogEntry());
        data.saveIniData();

        WebLogIniData loaded = new WebLogIniData(ini);
        loaded.loadIniData();
        assertEquals(2, loaded.getNumberOfWeblogfiles());
        assertEquals("/logs/zero.log", loaded.getWeblogfile(0));
        assertEquals("-", loaded.getWeblogfileStatus(1));
        assertFalse(loaded.isExpertMode());
        assertEquals(0, loaded.getLanguage());
        assertFalse(loaded.skipLoadDemoDialog());
        WebLogEntry filter = loaded.getSavedWeblogFilter(1);
        assertEquals("full := [192.0.2.*][01/Dec*][*.html][!*example.com*][*Firefox*]", filter.getShortString());
        assertEquals("unknown", loaded.getSavedWeblogFilter(2).freefield);
        assertEquals("/index.html", loaded.getSavedWeblogFilter(2).url);
        assertNull(loaded.getSavedWeblogFilter(3));

        loaded.removeWebLogFilter(0);
        assertEquals("ALL", loaded.getSavedWeblogFilter(0).freefield);
    }
}
