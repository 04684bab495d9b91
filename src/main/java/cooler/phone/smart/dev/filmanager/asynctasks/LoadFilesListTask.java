/*
 * Builds, on a background thread, the list of file entries for one location and passes it to a
 * listener when done. In FILE mode it lists a directory through RootHelper and converts each file
 * found. In CUSTOM mode it reads a category number from the last path segment and fills the list
 * from one of three sources: the media content provider, the stored history, or a recursive walk
 * of external storage filtered by file extension. Every route builds its entries through
 * createListParcelables, which picks the icon and the formatted size. The extension walks collect
 * into the shared songs1 field, which each caller copies and then clears.
 */
package cooler.phone.smart.dev.filmanager.asynctasks;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.database.UtilsHandler;
import cooler.phone.smart.dev.filmanager.helper.RootHelper;
import cooler.phone.smart.dev.filmanager.interfaces.GetModeCallBack;
import cooler.phone.smart.dev.filmanager.interfaces.OnAsyncTaskFinished;
import cooler.phone.smart.dev.filmanager.interfaces.OnFileFound;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;
import cooler.phone.smart.dev.filmanager.model.HybridFileParcelable;
import cooler.phone.smart.dev.filmanager.model.Icons;
import cooler.phone.smart.dev.filmanager.model.OpenMode;
import cooler.phone.smart.dev.filmanager.utils.DataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Returns the list on the main thread through onPostExecute, so a caller only needs the listener
 * and never reads the result directly.
 */
public class LoadFilesListTask extends AsyncTask<Void, Void, ArrayList<FileWithDetail>> {

    private DataUtils dataUtils = DataUtils.getInstance();
    /**
     * Loaded lazily the first time a directory is converted, then reused for every later folder
     * whose name ends in ".kfm".
     */
    private Drawable lockBitmapDrawable = null;
    /**
     * Picks the branch in doInBackground; in FILE mode RootHelper may overwrite it through
     * OpenModeCallback while listing.
     */
    private OpenMode openmode;

    /**
     * In CUSTOM mode the text after the last "/" must be a category number, or empty, which
     * selects recent history.
     */
    private String path;
    private Context context;
    /**
     * Called once from onPostExecute with the finished list.
     */
    private OnAsyncTaskFinished listener;

    public LoadFilesListTask(Context context, String path, OpenMode openmode,
                             OnAsyncTaskFinished listener) {
        this.path = path;
        this.context = context;
        this.listener = listener;
        this.openmode = openmode;
    }

    @Override
    protected ArrayList<FileWithDetail> doInBackground(Void... params) {
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();

        // Any open mode other than CUSTOM or FILE falls through and returns the empty finalList.
        switch (openmode) {
            case CUSTOM:
                ArrayList<FileWithDetail> list = null;
                // the category index is the last path segment
                String segment = path;
                // Example: "custom/12" gives segment "12", which selects the PDF list; a path with
                // no "/" is parsed whole.
                if (segment.contains("/"))
                    segment = segment.substring(segment.lastIndexOf("/") + 1, segment.length());
                // An empty segment, as from a path ending in "/", falls back to category 5, the
                // history list; a non-numeric segment makes parseInt throw NumberFormatException.
                int category = TextUtils.isEmpty(segment) ? 5 : Integer.parseInt(segment);
                switch (category) {
                    case 0:
                        list = listImages();
                        break;
                    case 1:
                        list = listVideos();
                        break;
                    case 2:
                        list = listaudio();
                        break;
                    case 3:
                        list = listDocsMore();
                        break;
                    case 4:
                        list = listApks();
                        break;
                    case 5:
                        list = listRecent();
                        break;
                    case 6:
                        list = listRecentFiles();
                        break;
                    case 7:
                        list = listCompress();
                        break;
                    case 10:
                        list = listApks1();
                        break;
                    case 11:
                        list = listDocsXLS();
                        break;
                    case 12:
                        list = listDocsPDF();
                        break;
                    case 13:
                        list = listDocsTXT();
                        break;
                    case 14:
                        list = listDocsXML();
                        break;
                    case 15:
                        list = listDocsHTML();
                        break;
                    case 16:
                        list = listDocsWord();
                        break;
                    case 17:
                        list = listAllFile();
                        break;
                    // Numbers with no case, such as 8, 9 or anything above 17, end the task with
                    // an exception rather than an empty list.
                    default:
                        throw new IllegalStateException();
                }
                // Returns straight from the category method, so finalList is left unused on this
                // branch.
                return list;
            case FILE:
                // Not recursive here (first false). Each found file is converted and collected
                // through the callback, and OpenModeCallback may change openmode during the
                // listing.
                RootHelper.getFiles(path, false, false, new OpenModeCallback(), new OnFileFound() {
                    @Override
                    public void onFileFound(HybridFileParcelable hybridFileParcelable) {
                        // Entries that fail conversion are skipped, so the list can be shorter
                        // than the directory.
                        FileWithDetail f = createListParcelables(hybridFileParcelable);
                        if (f != null)
                            finalList.add(f);
                    }
                });
                return finalList;
        }
        return finalList;
    }

    @Override
    protected void onPostExecute(ArrayList<FileWithDetail> fileList) {
        super.onPostExecute(fileList);
        // The list reaches the listener unchanged; an empty list means nothing matched or the
        // cursor gave no rows.
        listener.onAsyncTaskFinished(fileList);
    }

    /**
     * Converts one base file into a display entry with an icon, a formatted size, the raw byte
     * count, the permission string, the link, the directory flag and the date as text. Directories
     * keep an empty size and a length of 0.
     */
    FileWithDetail createListParcelables(final HybridFileParcelable baseFile) {
        FileWithDetail fileWithDetail;
        Drawable icon = null;
        String size = "";
        long sizeLength = 0;
        if (baseFile.isDirectory()) {
            // The lock drawable is fetched only once per task, even though the folder icon is
            // fetched anew for each directory.
            if (lockBitmapDrawable == null)
                lockBitmapDrawable = context.getResources().getDrawable(R.drawable.ic_folder_lock_white_36dp);
            icon = context.getResources().getDrawable(R.drawable.ic_grid_folder_new);
            // A directory whose name ends in ".kfm" shows the lock icon instead of the folder
            // icon.
            if (baseFile.getName().endsWith(".kfm")) {
                icon = lockBitmapDrawable;
            }
        } else {

            try {
                // A size of -1 marks an unknown size; the entry then keeps an empty size string
                // and a length of 0.
                if (baseFile.getSize() != -1) {
                    sizeLength = baseFile.getSize();
                    // Formats bytes for display by the locale rules of the context, for example
                    // 2048 becomes a short kB figure.
                    size = Formatter.formatFileSize(context, sizeLength);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The file icon is chosen from the path's MIME type.
            icon = Icons.loadMimeIcon(baseFile.getPath(), false, context.getResources());
        }
        // The false argument is passed as a fixed value, and the date is turned into text by
        // string concatenation.
        fileWithDetail = new FileWithDetail(icon, baseFile.getPath(),
                baseFile.getPermission(), baseFile.getLink(), size,
                sizeLength, baseFile.isDirectory(), false, baseFile.getDate() + "");
        // The open mode is copied from the base file, so each entry remembers how it was reached.
        fileWithDetail.setMode(baseFile.getMode());

        return fileWithDetail;
    }

    /**
     * Query media content provider for images
     */
    private ArrayList<FileWithDetail> listImages() {
        // Reads only the file path column for every image row in external storage, converts each
        // path into an entry and keeps entries in cursor order with no sort or limit.
        ArrayList<FileWithDetail> songs = new ArrayList<FileWithDetail>();
        FileWithDetail files = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor imagecursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        // The getCount check and moveToFirst guard the do-while, which would otherwise read a row
        // before checking for one.
        if (imagecursor != null && imagecursor.getCount() > 0 && imagecursor.moveToFirst()) {
            do {
                HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(imagecursor
                        .getString(imagecursor
                                .getColumnIndex(MediaStore.Images.Media.DATA))), false);
                if (baseFile != null) {
                    files = createListParcelables(baseFile);
                    if (files != null) {
                        songs.add(files);
                    }
                }
            } while (imagecursor.moveToNext());
        }
        // Closed on every path, including when the cursor was empty.
        if (imagecursor != null)
            imagecursor.close();
        return songs;
    }

    /**
     * Query media content provider for videos
     */
    private ArrayList<FileWithDetail> listVideos() {

        // Same flow as the image list, over the video table: path column only, cursor order, no
        // limit.
        ArrayList<FileWithDetail> songs = new ArrayList<FileWithDetail>();
        FileWithDetail files = null;
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor videocursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        if (videocursor != null && videocursor.getCount() > 0 && videocursor.moveToFirst()) {
            do {
                HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(videocursor
                        .getString(videocursor
                                .getColumnIndex(MediaStore.Video.Media.DATA))), false);
                if (baseFile != null) {
                    files = createListParcelables(baseFile);
                    if (files != null)
                        songs.add(files);
                }

            } while (videocursor.moveToNext());

        }
        if (videocursor != null)
            videocursor.close();
        return songs;

    }

    /**
     * Query media content provider for music
     */
    private ArrayList<FileWithDetail> listaudio() {
        // Same flow as the image list, over the audio table.
        String[] projection = {MediaStore.Audio.AudioColumns.DATA};
        Cursor musiccursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        ArrayList<FileWithDetail> songs = new ArrayList<FileWithDetail>();
        FileWithDetail files = null;
        if (musiccursor != null && musiccursor.getCount() > 0 && musiccursor.moveToFirst()) {
            do {
                HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(musiccursor
                        .getString(musiccursor
                                .getColumnIndex(MediaStore.Audio.Media.DATA))), false);
                if (baseFile != null) {
                    files = createListParcelables(baseFile);
                    if (files != null)
                        songs.add(files);
                }

            } while (musiccursor.moveToNext());
        }

        if (musiccursor != null)
            musiccursor.close();
        return songs;

    }

    /**
     * Query media content provider for doc files
     */
    private ArrayList<FileWithDetail> listDocsMore() {

        // The cursor is used only to check that the media store reports at least one file. The
        // actual entries come from walking external storage with file type 1 through
        // recursionFile.
        ArrayList<FileWithDetail> songs = new ArrayList<FileWithDetail>();
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        Uri uri = MediaStore.Files.getContentUri("external");
        String sortOrder = null; // unordered
        Cursor doccursor = context.getContentResolver().query(uri, projection, null, null, sortOrder);
        if (doccursor != null && doccursor.getCount() > 0 && doccursor.moveToFirst()) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                // Fills the shared songs1 field rather than returning a list, because
                // recursionFile always returns null.
                recursionFile(file, 1);
            }
            songs.addAll(songs1);
            // Clearing after the copy keeps results from leaking into the next category listing
            // that uses songs1.
            songs1.clear();
        }
        if (doccursor != null)
            doccursor.close();
        // Removes from the end down to index 201, so 201 entries remain. For example, with 250
        // entries, indices 249 to 201 are removed.
        if (songs.size() > 200) {
            for (int i = songs.size() - 1; i > 200; i--) {
                songs.remove(i);
            }
        }
        return songs;
    }

    /**
     * XLS
     * Query media content provider for doc files
     */
    private ArrayList<FileWithDetail> listDocsXLS() {

        // Spreadsheet listing: the same gate-then-walk flow as listDocsMore, using file type 2,
        // which matches .xls, .xlsx and .xlsm.
        ArrayList<FileWithDetail> songs = new ArrayList<FileWithDetail>();
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        Uri uri = MediaStore.Files.getContentUri("external");
        String sortOrder = null; // unordered
        Cursor doccursor = context.getContentResolver().query(uri, projection, null, null, sortOrder);
        if (doccursor != null && doccursor.getCount() > 0 && doccursor.moveToFirst()) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                recursionFile(file, 2);
            }
            songs.addAll(songs1);
            songs1.clear();
        }
        if (doccursor != null)
            doccursor.close();
        if (songs.size() > 200) {
            for (int i = songs.size() - 1; i > 200; i--) {
                songs.remove(i);
            }
        }
        return songs;
    }

    /**
     * PDF
     * Query media content provider for doc files
     */
    private ArrayList<FileWithDetail> listDocsPDF() {

        // PDF listing: the same gate-then-walk flow, using file type 3.
        ArrayList<FileWithDetail> songs = new ArrayList<FileWithDetail>();
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        Uri uri = MediaStore.Files.getContentUri("external");
        String sortOrder = null; // unordered
        Cursor doccursor = context.getContentResolver().query(uri, projection, null, null, sortOrder);
        if (doccursor != null && doccursor.getCount() > 0 && doccursor.moveToFirst()) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                recursionFile(file, 3);
            }
            songs.addAll(songs1);
            songs1.clear();
        }
        if (doccursor != null)
            doccursor.close();
        if (songs.size() > 200) {
            for (int i = songs.size() - 1; i > 200; i--) {
                songs.remove(i);
            }
        }
        return songs;
    }

    /**
     * TXT
     * Query media content provider for doc files
     */
    private ArrayList<FileWithDetail> listDocsTXT() {

        // Plain text listing: the same gate-then-walk flow, using file type 4, which matches only
        // ".txt".
        ArrayList<FileWithDetail> songs = new ArrayList<FileWithDetail>();
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        Uri uri = MediaStore.Files.getContentUri("external");
        String sortOrder = null; // unordered
        Cursor doccursor = context.getContentResolver().query(uri, projection, null, null, sortOrder);
        if (doccursor != null && doccursor.getCount() > 0 && doccursor.moveToFirst()) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                recursionFile(file, 4);
            }
            songs.addAll(songs1);
            songs1.clear();
        }
        if (doccursor != null)
            doccursor.close();
        if (songs.size() > 200) {
            for (int i = songs.size() - 1; i > 200; i--) {
                songs.remove(i);
            }
        }
        return songs;
    }

    /**
     * XML
     * Query media content provider for doc files
     */
    private ArrayList<FileWithDetail> listDocsXML() {

        // XML listing: the same gate-then-walk flow, using file type 5.
        ArrayList<FileWithDetail> songs = new ArrayList<FileWithDetail>();
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        Uri uri = MediaStore.Files.getContentUri("external");
        String sortOrder = null; // unordered
        Cursor doccursor = context.getContentResolver().query(uri, projection, null, null, sortOrder);
        if (doccursor != null && doccursor.getCount() > 0 && doccursor.moveToFirst()) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                recursionFile(file, 5);
            }
            songs.addAll(songs1);
            songs1.clear();
        }
        if (doccursor != null)
            doccursor.close();
        if (songs.size() > 200) {
            for (int i = songs.size() - 1; i > 200; i--) {
                songs.remove(i);
            }
        }
        return songs;
    }

    /**
     * HTML
     * Query media content provider for doc files
     */
    private ArrayList<FileWithDetail> listDocsHTML() {

        // HTML listing: the same gate-then-walk flow, using file type 6, which matches ".html" but
        // not ".htm".
        ArrayList<FileWithDetail> songs = new ArrayList<FileWithDetail>();
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        Uri uri = MediaStore.Files.getContentUri("external");
        String sortOrder = null; // unordered
        Cursor doccursor = context.getContentResolver().query(uri, projection, null, null, sortOrder);
        if (doccursor != null && doccursor.getCount() > 0 && doccursor.moveToFirst()) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                recursionFile(file, 6);
            }
            songs.addAll(songs1);
            songs1.clear();
        }
        if (doccursor != null)
            doccursor.close();
        if (songs.size() > 200) {
            for (int i = songs.size() - 1; i > 200; i--) {
                songs.remove(i);
            }
        }
        return songs;
    }

    /**
     * WORD
     * Query media content provider for doc files
     */
    private ArrayList<FileWithDetail> listDocsWord() {

        // Word listing: the same gate-then-walk flow, using file type 7, which matches ".doc" and
        // ".docx".
        ArrayList<FileWithDetail> songs = new ArrayList<FileWithDetail>();
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        Uri uri = MediaStore.Files.getContentUri("external");
        String sortOrder = null; // unordered
        Cursor doccursor = context.getContentResolver().query(uri, projection, null, null, sortOrder);
        if (doccursor != null && doccursor.getCount() > 0 && doccursor.moveToFirst()) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                recursionFile(file, 7);
            }
            songs.addAll(songs1);
            songs1.clear();
        }
        if (doccursor != null)
            doccursor.close();
        if (songs.size() > 200) {
            for (int i = songs.size() - 1; i > 200; i--) {
                songs.remove(i);
            }
        }
        return songs;

    }

    /**
     * Shared accumulator filled by recursionFile. Each listing method copies it and clears it
     * before the next walk starts.
     */
    private ArrayList<FileWithDetail> songs1 = new ArrayList<FileWithDetail>();

    /**
     * 0  压缩
     * 1  文本
     * 2  表格
     * 3  PDF
     * 4  TXT
     * 5  XML
     * 6  HTML
     * 7  WORD
     */
    private ArrayList<FileWithDetail> recursionFile(File file, int mFileType) {
        // Depth-first walk. Each subdirectory is descended into, and each matching file is
        // appended to songs1. listFiles returns null for unreadable directories, which are skipped
        // silently.
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                if (file1.isDirectory()) {
                    recursionFile(file1, mFileType);
                } else if (panduan(file1, mFileType)) {
                    // Rebuilds the File from its absolute path, so the base file carries a full
                    // path whatever form the parent had.
                    HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(file1.getAbsolutePath()), false);
                    if (baseFile != null) {
                        FileWithDetail files1 = createListParcelables(baseFile);
                        if (files1 != null) {
                            songs1.add(files1);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 0  压缩
     * 1  文本
     * 2  表格
     * 3  PDF
     * 4  TXT
     * 5  XML
     * 6  HTML
     * 7  WORD
     */
    private boolean panduan(File file, int mFileType) {
        // Returns true when the file name ends with one of the suffixes for the given type.
        // Matching is case-sensitive, so "REPORT.PDF" does not count as type 3, and an unknown
        // type always gives false.
        String[] extensions = null;
        switch (mFileType) {
            case 0:
                extensions = new String[]{".zip", ".rar", ".7z", ".jar"};
                for (String ext : extensions) {
                    if (file.getName().endsWith(ext)) {
                        return true;
                    }
                }
                break;
            case 1:
                // Suffixes are compared against the whole name, so an entry containing a slash can
                // never match a plain file name.
                extensions = new String[]{".asm", ".text/x-asm", ".def", ".in", ".rc", ".list", ".log", ".pl", ".prop", ".properties", ".rc", ".msg", ".odt", ".pages", ".rtf", ".wpd", ".wps"};
                for (String ext : extensions) {
                    if (file.getName().endsWith(ext)) {
                        return true;
                    }
                }
                break;
            case 2:
                extensions = new String[]{".xls", ".xlsx", ".xlsm"};
                for (String ext : extensions) {
                    if (file.getName().endsWith(ext)) {
                        return true;
                    }
                }
                break;
            case 3:
                extensions = new String[]{".pdf"};
                for (String ext : extensions) {
                    if (file.getName().endsWith(ext)) {
                        return true;
                    }
                }
                break;
            case 4:
                extensions = new String[]{".txt"};
                for (String ext : extensions) {
                    if (file.getName().endsWith(ext)) {
                        return true;
                    }
                }
                break;
            case 5:
                extensions = new String[]{".xml"};
                for (String ext : extensions) {
                    if (file.getName().endsWith(ext)) {
                        return true;
                    }
                }
                break;
            case 6:
                extensions = new String[]{".html"};
                for (String ext : extensions) {
                    if (file.getName().endsWith(ext)) {
                        return true;
                    }
                }
                break;
            case 7:
                extensions = new String[]{".doc", ".docx"};
                for (String ext : extensions) {
                    if (file.getName().endsWith(ext)) {
                        return true;
                    }
                }
                break;

        }
        return false;
    }

    /**
     * 压缩
     * Query media content provider for doc files
     */
    private ArrayList<FileWithDetail> listCompress() {

        // Archive listing: the same gate-then-walk flow, using file type 0, which matches .zip,
        // .rar, .7z and .jar. It is capped at 201 entries like the document lists.
        ArrayList<FileWithDetail> songs = new ArrayList<FileWithDetail>();
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        Uri uri = MediaStore.Files.getContentUri("external");
        String sortOrder = null; // unordered
        Cursor compresscursor = context.getContentResolver().query(uri, projection, null, null, sortOrder);
        if (compresscursor != null && compresscursor.getCount() > 0 && compresscursor.moveToFirst()) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                recursionFile(file, 0);
            }
            songs.addAll(songs1);
            songs1.clear();
        }
        if (compresscursor != null) {
            compresscursor.close();
        }
        if (songs.size() > 200) {
            for (int i = songs.size() - 1; i > 200; i--) {
                songs.remove(i);
            }
        }
        return songs;
    }

    /**
     * Query media content provider for apks
     */
    private ArrayList<FileWithDetail> listApks() {
        // Scans every file row in external storage and keeps paths ending in ".apk". It does no
        // directory walk and sets no size limit.
        ArrayList<FileWithDetail> songs = new ArrayList<FileWithDetail>();
        FileWithDetail files = null;
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        Uri uri = MediaStore.Files.getContentUri("external");
        String sortOrder = null; // unordered
        Cursor apkcursor = context.getContentResolver().query(uri, projection, null, null, sortOrder);

        if (apkcursor != null && apkcursor.getCount() > 0 && apkcursor.moveToFirst()) {

            do {
                String data = apkcursor.getString(apkcursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                // Rows with a null path are skipped before the suffix test.
                if (data != null && data.endsWith(".apk")) {

                    HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(data), false);
                    if (baseFile != null) {
                        files = createListParcelables(baseFile);
                        if (files != null)
                            songs.add(files);
                    }
                }
            } while (apkcursor.moveToNext());
        }

        if (apkcursor != null)
            apkcursor.close();
        return songs;
    }

    /**
     * Category 10 always yields an empty list.
     */
    private ArrayList<FileWithDetail> listApks1() {
        return new ArrayList<FileWithDetail>();
    }

    /**
     * Recent
     * Recent files from the stored history list
     */
    private ArrayList<FileWithDetail> listRecent() {
        // Builds entries from the stored history paths. It skips the root "/", SMB entries and
        // directories, and keeps only local files in history order.
        UtilsHandler utilsHandler = new UtilsHandler(context);
        ArrayList<String> recentFiles = utilsHandler.getHistoryList();
        FileWithDetail files = null;
        ArrayList<FileWithDetail> rfiles = new ArrayList<FileWithDetail>();
        for (String file : recentFiles) {
            if (!file.equals("/")) {
                HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(file), false);
                if (baseFile != null && !baseFile.isSmb() && !baseFile.isDirectory()) {
                    files = createListParcelables(baseFile);
                    if (files != null)
                        rfiles.add(files);
                }
            }
        }
        return rfiles;
    }

    /**
     * 获取最近两天的文件
     */
    private ArrayList<FileWithDetail> listRecentFiles() {
        // Lists every media-store file modified since the same time of day two days earlier. The
        // date is taken from the file on disk rather than from the DATE_MODIFIED column it
        // projects.
        ArrayList<FileWithDetail> rfiles = new ArrayList<FileWithDetail>();
        FileWithDetail files = null;
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED};
        // Example: on day of year 100 the cutoff becomes day 98 at the current clock time.
        // Calendar is lenient by default, so early January values below 1 roll back into the
        // previous year.
        long last2DayDateSec = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 2;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, (int) last2DayDateSec);
        Date lastDate = calendar.getTime();
        Uri uri = MediaStore.Files.getContentUri("external");
        Cursor doccursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (null != doccursor) {
            if (doccursor.getCount() > 0 && doccursor.moveToFirst()) {
                do {
                    String location1 = doccursor.getString(doccursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    if (!TextUtils.isEmpty(location1)) {
                        File file = new File(location1);
                        Date d2 = new Date(file.lastModified());
                        // Date.compareTo returns -1, 0 or 1. A value other than 1 means the file
                        // is as new as the cutoff or newer.
                        if (lastDate.compareTo(d2) != 1 && !file.isDirectory()) {
                            HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(location1), false);
                            if (baseFile != null) {
                                files = createListParcelables(baseFile);
                                if (files != null)
                                    rfiles.add(files);
                            }
                        }
                    }
                } while (doccursor.moveToNext());
                doccursor.close();
                // The same trim as the document lists, keeping at most 201 entries.
                if (rfiles.size() > 200) {
                    for (int i = rfiles.size() - 1; i > 200; i--) {
                        rfiles.remove(i);
                    }
                }
            } else {
                // An empty cursor still gets closed here; the list is empty at this point, so the
                // trim does nothing.
                doccursor.close();
                if (rfiles.size() > 200) {
                    for (int i = rfiles.size() - 1; i > 200; i--) {
                        rfiles.remove(i);
                    }
                }
                return rfiles;
            }
        }
        return rfiles;
    }


    /**
     * 返回所有文件(大于6MB)
     */
    private ArrayList<FileWithDetail> listAllFile() {
        // Lists files larger than 6 MB, asking the content provider to filter by size and to sort
        // by modification time, oldest first by the default ascending order.
        ArrayList<FileWithDetail> result = new ArrayList<>();
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE};
        Uri uri = MediaStore.Files.getContentUri("external");
        // 6291456 is 6 × 1024 × 1024 bytes, the same limit as the check inside the loop.
        String selection = MediaStore.Files.FileColumns.SIZE + " > 6291456";
        Cursor cursor = context.getContentResolver().query(
                uri, projection,
                selection, null,
                MediaStore.Files.FileColumns.DATE_MODIFIED);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                if (filePath != null) {
                    HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(filePath), false);
                    if (baseFile != null) {
                        FileWithDetail files = createListParcelables(baseFile);
                        if (files != null) {
                            // Repeats the size filter on the cursor value, so a row counts only if
                            // the stored size itself is above 6 MB, whatever the disk file now
                            // holds.
                            if (fileSize > 1024 * 1024 * 6) {
                                Log.e("jordan.lee", "path: " + filePath);
                                result.add(files);
                            }
                        }
                    }
                }
            } while (cursor.moveToNext());
            // On the non-empty path the cursor is closed here and the method returns early, before
            // the shared close below.
            cursor.close();
            Log.e("jordan.lee", "listAllFile: " + result.size());
            return result;
        }
        if (cursor != null)
            cursor.close();
        return result;
    }

    /**
     * Passed to RootHelper.getFiles so that the listing can report the mode it actually used; that
     * mode is written back into openmode.
     */
    class OpenModeCallback implements GetModeCallBack {

        @Override
        public void getMode(OpenMode mode) {
            openmode = mode;
        }

    }
}
