/*
 * Accepts only the entries that File.isHidden reports as not hidden, for use with listFiles.
 */
package app.files;

import java.io.File;
import java.io.FileFilter;

public class NonHiddenFileFilter implements FileFilter
{
    @Override
    public boolean accept(File file) {
        return !file.isHidden();
    }
}
