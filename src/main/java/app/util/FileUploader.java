/*
 * Sends a batch of files and returns a single boolean for the whole batch.
 */
package app.util;

import java.io.File;
import java.util.List;

public interface FileUploader {
    boolean send(List<File> files);
}
