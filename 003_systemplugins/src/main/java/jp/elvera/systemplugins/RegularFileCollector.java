package jp.elvera.systemplugins;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;

/**
 * Walks a file tree to collect regular files.
 *
 */
class RegularFileCollector extends SimpleFileVisitor
{
    /** Collect regular files. */
    final List files;

    final FileScanner owner;

    /**
     * Constructs a file visitor to collect files.
     *
     * @param owner owner importer
     * @param files collect regular files
     */

    RegularFileCollector(FileScanner owner, List files)
    {
        super();

        this.owner = owner;

        // The caller's list is stored as is, so collected paths are added straight into it.
        this.files = files;
    }

    /**
     * Invoked for a directory before entries in the directory are visited.
     *
     * @param directory path of directory
     * @param attributes attribute of directory
     * @return result
     * @throws IOException I/O exception
     */
    public FileVisitResult checkDirectory(Path directory, BasicFileAttributes attributes) throws IOException
    {
        // A hidden directory is skipped with its whole subtree; if the start directory is hidden,
        // nothing is collected.
        if (Files.isHidden(directory))
        {
            return FileVisitResult.SKIP_SUBTREE;
        }

        return FileVisitResult.CONTINUE;
    }

    /**
     * Invoked when visiting a file.
     *
     * @param file file
     * @param attributes attribute of file
     * @return result
     * @throws IOException I/O exception
     */
    public FileVisitResult collectFile(Path file, BasicFileAttributes attributes) throws IOException
    {
        // Collect non-empty visible regular files
        if (Files.isRegularFile(file) && !Files.isHidden(file))
        {
            // Zero-byte files are left out. An IOException from Files.size ends the walk.
            if (0 < Files.size(file))
            {
                this.files.add(file);
            }
        }

        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(Object file, BasicFileAttributes attributes) throws IOException
    {
        // The raw visitor type receives Object; Files.walkFileTree passes Path, which the cast
        // relies on.
        return this.collectFile((Path)file, attributes);
    }

    @Override
    public FileVisitResult preVisitDirectory(Object directory, BasicFileAttributes attributes) throws IOException
    {
        // Same cast as visitFile; directories are filtered before their entries are visited.
        return this.checkDirectory((Path)directory, attributes);
    }
}
