package cooler.phone.smart.dev.filmanager.utils;

import android.content.Context;

import cooler.phone.smart.dev.filmanager.model.Group;
import cooler.phone.smart.dev.filmanager.model.Photo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the photos that are the same picture: files of the same size and the same bytes (compared
 * by their SHA-256), so the answer is the same on every machine.
 */
public class SimilarPhoto {

    /**
     * One group per distinct picture, in the order of each group's first photo in the list, its
     * photos in list order; a picture with no copy is a group of one. A photo whose file is
     * missing or unreadable, or whose file came earlier in the list, is left out.
     */
    public static List<Group> find(Context context, List<Photo> photos) {
        Map<Long, Integer> sizes = new HashMap<>();
        for (Photo photo : photos) {
            File file = photo.getPath() == null ? null : new File(photo.getPath());
            if (file != null && file.isFile()) {
                Integer count = sizes.get(file.length());
                sizes.put(file.length(), count == null ? 1 : count + 1);
            }
        }
        Map<String, Group> groups = new LinkedHashMap<>();
        Set<String> paths = new HashSet<>();
        for (Photo photo : photos) {
            File file = photo.getPath() == null ? null : new File(photo.getPath());
            if (file == null || !file.isFile() || !paths.add(file.getPath())) continue;
            // Only a size that several files share needs their bytes read.
            String key = file.length() + ":" + file.getPath();
            if (sizes.get(file.length()) > 1) {
                try {
                    key = file.length() + ":" + digest(file);
                } catch (IOException e) {
                    continue;
                }
            }
            Group group = groups.get(key);
            if (group == null) {
                group = new Group();
                groups.put(key, group);
            }
            group.getPhotos().add(photo);
        }
        return new ArrayList<>(groups.values());
    }

    private static String digest(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) sha.update(buffer, 0, n);
            return new BigInteger(1, sha.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
