/*
 * Callback that takes a list of files to send and answers with a boolean.
 */
package app.util;

import java.io.File;
import java.util.List;

public interface UploadCondition {
    boolean trySendFiles(List<File> files);
}
