package jp.elvera.systemplugins;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.Objects;

/**
 * The FileVisitor that collects the visited files.
 *
 */
class FileCollectingVisitor extends SimpleFileVisitor<Path> {

  /**
   * The caller's list, filled in visit order; the scanner is only null-checked and is not kept.
   */
  final List<Path> files;

  FileCollectingVisitor(FileScanner scanner, List<Path> files) {
    this.files = files;
    Objects.requireNonNull(scanner);
  }

  /**
   * Invoked for a directory before entries in the directory are visited
   *
   * If this method returns {@link FileVisitResult#CONTINUE CONTINUE}, then entries in the directory are visited. If this method
   * returns {@link FileVisitResult#SKIP_SUBTREE SKIP_SUBTREE} or {@link FileVisitResult#SKIP_SIBLINGS SKIP_SIBLINGS} then entries in the
   * directory (and any descendants) will not be visited.
   *
   * @param dir the directory to visit
   * @param attrs the directories's basic file attributes
   * @return the visit result
   * @throws IOException if an I/O error occurs
   */
  @Override
  public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
    // A hidden directory is skipped with its whole subtree; a hidden root yields no files.
    if (Files.isHidden(dir)) {
      return FileVisitResult.SKIP_SUBTREE;
    } else {
      return FileVisitResult.CONTINUE;
    }
  }

  /**
   * Invoked for a file in a directory.
   *
   * @param file the file to visit
   * @param attrs the file's basic file attributes
   * @return the visit result
   * @throws IOException if an I/O error occurs
   */
  @Override
  public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
    // Only visible, non-empty regular files are kept; zero-length files are dropped, and an
    // IOException from size ends the walk.
    if (Files.isRegularFile(file) && !Files.isHidden(file) && 0 < Files.size(file)) {
      files.add(file);
    }
    return FileVisitResult.CONTINUE;
  }
}
