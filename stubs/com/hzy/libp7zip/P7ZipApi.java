package com.hzy.libp7zip;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for libp7zip (not served; a native 7-Zip build). It runs the one command the launcher
 * gives, x 'archive' '-oFolder' -aoa (extract with paths, overwriting all), with commons-compress,
 * and returns 7-Zip's exit code: 0 on success, 2 on a fatal error.
 */
public final class P7ZipApi {
    public static int executeCommand(String command) {
        List<String> quoted = new ArrayList<>();
        Matcher matcher = Pattern.compile("'([^']*)'").matcher(command);
        while (matcher.find()) {
            quoted.add(matcher.group(1));
        }
        // Unlike real 7-Zip, only 7z x with a quoted archive and a quoted -o folder runs here;
        // anything else returns 2, and -aoa is never read because files are always replaced.
        if (!command.startsWith("7z x ") || quoted.size() != 2 || !quoted.get(1).startsWith("-o")) {
            return 2;
        }
        File output = new File(quoted.get(1).substring(2));
        try (SevenZFile archive = SevenZFile.builder().setFile(quoted.get(0)).get()) {
            for (SevenZArchiveEntry entry : archive.getEntries()) {
                File target = new File(output, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (InputStream in = archive.getInputStream(entry)) {
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return 0;
        } catch (IOException e) {
            return 2;
        }
    }
}
