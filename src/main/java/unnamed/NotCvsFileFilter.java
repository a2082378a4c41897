package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filters out files whose names start with "CVS" as well as the file
 * currently being edited.
 */
class NotCvsFileFilter implements FilenameFilter
{
    final MapEditor owner;

    /**
     * The file we're editing.
     */
    private final File target;

    /**
     * Construct a filter for the specified file.
     * 
     * @param editorRef
     *            to associate with this edit session
     * @param f
     *            the file we're editing
     */
    NotCvsFileFilter(MapEditor editorRef, File f)
    {
        this.owner = editorRef;
        this.target = f;
    }

    /**
     * Return true for any files that do not start with "CVS".
     * 
     * @param dir
     *            Directory to filter files from.
     * @param name
     *            Name of the file.
     * @return True if the name does not start with "CVS" or equal the file
     *         we're currently editing.
     */
    public boolean accept(File dir, String name)
    {
        File other = new File(dir, name);
        // The prefix test is case-sensitive, so names like "cvs" still pass.
        boolean notCVS = !name.startsWith("CVS");
        // Only the edited file itself is excluded: a file of the same name in another directory
        // fails the equals test and is accepted.
        boolean notMap = !(name.equals(this.target.getName()) && this.target
            .equals(other));
        return notCVS && notMap;
    }

}
