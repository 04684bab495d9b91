package cooler.phone.smart.dev.filmanager.helper;

import cooler.phone.smart.dev.filmanager.interfaces.GetModeCallBack;
import cooler.phone.smart.dev.filmanager.interfaces.OnFileFound;
import cooler.phone.smart.dev.filmanager.model.HybridFileParcelable;
import cooler.phone.smart.dev.filmanager.model.OpenMode;

import java.io.File;

/**
 * Lists the file system without root: the app reads folders as its own user.
 */
public class RootHelper {

    /**
     * Reports OpenMode.FILE, then each entry of the folder that generateBaseFile keeps. A folder
     * that cannot be read reports no entry.
     */
    public static void getFiles(String path, boolean root, boolean showHidden, GetModeCallBack getModeCallBack, OnFileFound onFileFound) {
        getModeCallBack.getMode(OpenMode.FILE);
        File[] files = new File(path).listFiles();
        if (files == null) return;
        for (File file : files) {
            HybridFileParcelable baseFile = generateBaseFile(file, showHidden);
            if (baseFile != null) onFileFound.onFileFound(baseFile);
        }
    }

    /**
     * The entry for one file, or null for a file that does not exist or is hidden (its name
     * starts with a dot) while hidden files are not shown.
     */
    public static HybridFileParcelable generateBaseFile(File file, boolean showHidden) {
        if (!file.exists() || (file.isHidden() && !showHidden)) return null;
        String permission = (file.isDirectory() ? "d" : "-") + (file.canRead() ? "r" : "-")
                + (file.canWrite() ? "w" : "-") + (file.canExecute() ? "x" : "-");
        return new HybridFileParcelable(file.getPath(), permission, file.lastModified(),
                file.isDirectory() ? -1 : file.length(), file.isDirectory());
    }
}
