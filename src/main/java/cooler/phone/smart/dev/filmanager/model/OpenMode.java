package cooler.phone.smart.dev.filmanager.model;

/**
 * How a listing is made: FILE lists a folder of the file system, CUSTOM lists a file category
 * whose code LoadFilesListTask reads from the end of its path.
 */
public enum OpenMode {
    FILE, CUSTOM
}
