/*
 * Formats a 7z command that extracts an archive with full paths into an output directory and
 * overwrites existing files.
 */
package app.archive;

public class SevenZipCommands {

    public static String buildExtractCommand(String archivePath, String outputPath) {
        return String.format("7z x '%s' '-o%s' -aoa", archivePath, outputPath);
    }
}
