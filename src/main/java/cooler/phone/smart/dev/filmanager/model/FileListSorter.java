/*
 * Comparator for FileWithDetail rows that first separates directories from files and then orders
 * each pair by name, date, size or type. Its three int settings are fixed in the constructor. A
 * dirsOnTop of 0 puts directories first, 1 puts them last, and any other value mixes them. The
 * sort value selects the key from 0 to 3, and asc multiplies the key result, so 1 gives ascending
 * order and -1 descending.
 */
package cooler.phone.smart.dev.filmanager.model;

import java.io.File;
import java.util.Comparator;

public class FileListSorter implements Comparator<FileWithDetail> {

    private int asc = 1;
    private int dirsOnTop = 0;
    private int sort = 0;

    public FileListSorter(int dirsOnTop, int sort , int asc) {
        this.dirsOnTop = dirsOnTop;
        this.asc = asc;
        this.sort=sort;
    }

    private boolean isDirectory(FileWithDetail file) {
        return file.isDirectory();
    }

    @Override
    public int compare(FileWithDetail file1, FileWithDetail file2) {
        // Dir comparison
        if (dirsOnTop == 0) { // if directories are on top
            // When exactly one side is a directory, the group alone decides the order; two
            // directories or two files fall through to the key.
            if ( isDirectory(file1)  && !isDirectory(file2) ) {
                return -1;
            } else if ( isDirectory(file2)  && !isDirectory(file1) ) {
                return 1;
            }
        } else if (dirsOnTop == 1) {// if directories are on bottom
            if ( isDirectory(file1)  && !isDirectory(file2) ) {
                return 1;
            }else if ( isDirectory(file2)  && !isDirectory(file1) ){
                return -1;
            }
        }
        // Sort by name
        if(this.sort==0)
            return asc * file1.getTitle().compareToIgnoreCase(file2.getTitle());
        // Sort by Date
        if(this.sort==1)
            return asc * Long.valueOf(file1.getDate()).compareTo(file2.getDate());
        // Sort by size
        if(this.sort==2){
            // Size order applies only when both desc values name existing regular files. Any other
            // pair falls back to name order, which is not multiplied by asc.
            if(isRegularFile(file1.getDesc()) && isRegularFile(file2.getDesc()))
                return asc * Long.valueOf(file1.getLongSize()).compareTo(file2.getLongSize());
            return  file1.getTitle().compareToIgnoreCase(file2.getTitle());
        }
        if(this.sort==3){
            // Under type sort, any pair that includes a directory is ordered by name instead of by
            // extension.
            if( file1.isDirectory() ||  file2.isDirectory() ){
                return asc * file1.getTitle().compareToIgnoreCase(file2.getTitle());
            }
            // Sort by Type
            int comp = asc * getExtension(file1.getTitle()).compareTo(getExtension(file2.getTitle()));
            // Equal extensions fall back to case-insensitive name order; for example, a.TXT and
            // b.txt both give txt.
            if(comp!=0)
                return comp;
            return asc * file1.getTitle().compareToIgnoreCase(file2.getTitle());

        }

        // With a sort value outside 0 to 3, any pair not already split by the directory rule
        // compares as equal.
        return 0;
    }

    // true when the path points to an existing regular file
    private boolean isRegularFile(String path){
        // Queries the file system on each call, so each size comparison touches the disk twice per
        // file.
        return  new File(path).exists() && !new File(path).isDirectory() ? true : false;
    }

    private static String getExtension(String fileName){
        // Takes the text after the last dot. With no dot, lastIndexOf gives -1 and the whole name
        // is used, so README yields readme.
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
        return ext.toLowerCase();
    }


}
