package cooler.phone.smart.dev.filmanager.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos that SimilarPhoto found to be the same picture.
 */
public class Group {
    private List<Photo> photos = new ArrayList<>();

    public List<Photo> getPhotos() {
        return photos;
    }
}
