/*
 * Holds a path, an icon id and a size, readable through getters or directly through the mutable
 * public fields.
 */
package cooler.phone.smart.dev.filmanager.model;

public class FileBean {
	public String path;
	public int iconId;
    public long size;

    public String getPath() {
        return path;
    }

    public int getIconId() {
        return iconId;
    }

    public long getSize() {
        return size;
    }

    public FileBean(String path, int iconId , long size) {
		this.path = path;
		this.iconId = iconId;
        this.size = size;
	}

	@Override
	public String toString() {
		// The size is left out, so two beans that differ only in size print the same text.
		return "FileBean{" +
				"path='" + path + '\'' +
				", iconId=" + iconId +
				'}';
	}
}
