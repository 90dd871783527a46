/*
 * Deletes a directory tree bottom-up for Files.walkFileTree: each file is deleted on visit and
 * each directory after its contents, so it can be empty by then. Deletion failures are swallowed
 * and the walk always continues.
 */
package miteren.launch;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

final class DeletingFileVisitor extends SimpleFileVisitor {

	private static FileVisitResult deleteQuietly(Path p) {
		try {
			Files.delete(p);
		} catch (IOException e) {
			// ignored
		}
		
		return FileVisitResult.CONTINUE;
	}
	
	public FileVisitResult visitFile(Object path, BasicFileAttributes attrs) {
		return deleteFile((Path) path);
	}
	
	private static FileVisitResult deleteFile(Path p) {
		// Refuses any file whose parent lies outside the parent of Launcher.tempDir, which must
		// already be set.
		if (!p.getParent().startsWith(Launcher.tempDir.getParent()))
			throw new IllegalStateException();

		try {
			Files.delete(p);
		} catch (IOException e) {
			// ignored
		}

		return FileVisitResult.CONTINUE;
	}
	
	public FileVisitResult postVisitDirectory(Object path, IOException exc) {
		return deleteQuietly((Path) path);
	}

}
