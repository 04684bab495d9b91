package cooler.phone.smart.dev.filmanager.model;

/**
 * One file or folder as RootHelper found it: its path, name, size in bytes (-1 when unknown),
 * last change in epoch milliseconds, permissions ("drwx" style), link target ("" for none) and
 * the mode it was listed in.
 */
public class HybridFileParcelable {
    private final String path;
    private final String permission;
    private final long date;
    private final long size;
    private final boolean directory;
    private String link = "";
    private OpenMode mode = OpenMode.FILE;

    public HybridFileParcelable(String path, String permission, long date, long size, boolean directory) {
        this.path = path;
        this.permission = permission;
        this.date = date;
        this.size = size;
        this.directory = directory;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPermission() {
        return permission;
    }

    public String getLink() {
        return link;
    }

    public long getDate() {
        return date;
    }

    public long getSize() {
        return size;
    }

    public boolean isDirectory() {
        return directory;
    }

    public OpenMode getMode() {
        return mode;
    }

    public boolean isSmb() {
        return path.startsWith("smb:/");
    }
}
