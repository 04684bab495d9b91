/*
 * Row model for one file or directory: display strings such as title, desc, permissions, symlink
 * and size text, plus a numeric size, a timestamp, flags and an OpenMode that defaults to FILE.
 * The path-based constructor takes the title from the last path segment and stores the full path
 * as desc, then delegates to the main constructor, which parses the date text. Because the icon is
 * transient, a serialized row does not keep it. compareTo treats every pair as equal, so any
 * ordering must come from a Comparator such as FileListSorter.
 */
package cooler.phone.smart.dev.filmanager.model;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import cooler.phone.smart.dev.filmanager.utils.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;

/**
 * File row model; date holds the raw timestamp and formattedDate its text.
 */
public class FileWithDetail implements Serializable, Comparable<FileWithDetail> {

    /**
     * Transient, so after deserialization the icon is null and must be set again.
     */
    private transient Drawable icon;
    private String title;
    /**
     * Holds the full path when the path constructor is used; FileListSorter reads it as a path
     * when checking for regular files.
     */
    private String desc;
    private String permissions;
    private String symlink;
    /**
     * The size field is display text, while longSize is the number that size sorting compares.
     */
    private String size;
    private long longSize;
    private boolean header ;
    private boolean isDirectory;
    private boolean isSelected = false;
    /**
     * A date of 0 together with an empty formattedDate means that no date was given.
     */
    private long date = 0;
    private String formattedDate = "";
    private OpenMode mode = OpenMode.FILE;

    public static String getCurrentYear() {
        return CURRENT_YEAR;
    }

    /**
     * Captured once when the class loads, so a process still running after New Year keeps
     * formatting with the old year.
     */
    private static final String CURRENT_YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    /**
     * Leaves the strings null, the date at 0 and the mode at FILE; trimming and date parsing are
     * skipped.
     */
    public FileWithDetail(){}

    public FileWithDetail(Drawable icon, String title, String desc, String permissions, String symlink, String size, long longSize , boolean header , String date ,boolean isDirectory) {
        super();
        this.icon = icon;
        this.title = title;
        this.desc = desc;
        // Both permissions and symlink are trimmed, so a null value for either one throws
        // NullPointerException here.
        this.permissions = permissions.trim();
        this.symlink = symlink.trim();
        this.size = size;
        this.header = header;
        this.longSize = longSize;
        this.isDirectory = isDirectory;
        // An empty or blank date keeps date at 0 and formattedDate at ""; non-numeric text throws
        // NumberFormatException.
        if(!date.trim().equals("")) {
            this.date = Long.parseLong(date);
            // Formats using the year captured at class load, not a year read at this moment.
            this.formattedDate = Utils.getDate(this.date, CURRENT_YEAR);
        }
    }

    public FileWithDetail(Drawable icon , String filesPath , String permissions , String symlink , String size, long longSize , boolean isDirectory  ,boolean header , String date ) {
        // For example, /sdcard/Music/a.mp3 gives the title a.mp3 and the desc /sdcard/Music/a.mp3.
        // In this constructor isDirectory comes before header, the reverse of the delegated call.
        this(icon , new File(filesPath).getName() , filesPath , permissions , symlink , size , longSize , header , date , isDirectory);
    }

    public long getDate() {
        return this.date;
    }

    /**
     * Sets only the raw timestamp; formattedDate keeps its old text unless setFormattedDate is
     * also called.
     */
    public void setDate(long date) {
        this.date = date;
    }

    public String getFormattedDate() {
        return this.formattedDate;
    }

    public void setFormattedDate(String date) {
        this.formattedDate = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    public long getLongSize() {
        return longSize;
    }

    public void setLongSize(long longSize) {
        this.longSize = longSize;
    }

    public OpenMode getMode() {
        return mode;
    }

    public void setMode(OpenMode mode) {
        this.mode = mode;
    }

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSymlink() {
        return symlink;
    }

    public void setSymlink(String symlink) {
        this.symlink = symlink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    @Override
    public int compareTo(@NonNull FileWithDetail file2) {
        // Always returns 0, so a stable natural-order sort leaves the list unchanged.
        return 0;
    }
}
