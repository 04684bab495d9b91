package cooler.phone.smart.dev.filmanager.model;

import java.util.ArrayList;

/**
 * A photo album (a media store bucket): its name and its photos, empty until they are loaded.
 */
public class AlbumImage {
    private String name;
    private ArrayList<Image> images = new ArrayList<>();

    public AlbumImage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    /**
     * The paths of the album's photos, in order.
     */
    public ArrayList<String> getListImage() {
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : images) {
            paths.add(image.getPath());
        }
        return paths;
    }
}
