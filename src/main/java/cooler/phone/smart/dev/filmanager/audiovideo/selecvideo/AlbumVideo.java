/*
 * Holds one video album: a display name plus a list of Video entries, exposed under the "images"
 * accessors. getListImage flattens those entries into path strings, and the class is Serializable
 * so an album can be passed whole.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selecvideo;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumVideo implements Serializable{
    private String name;
    private ArrayList<Video> videos;

    public AlbumVideo(){

    }

    public AlbumVideo(String name, ArrayList<Video> videos) {
        this.name = name;
        this.videos = videos;
    }

    public AlbumVideo(String name) {
        this.name = name;
        this.videos = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Video> getImages() {
        return videos;
    }

    public void setImages(ArrayList<Video> videos) {
        this.videos = videos;
    }

    /**
     * Returns a new list of each video's path in list order, or a new empty list when there are
     * none; videos must be non-null, so after the no-arg constructor call setImages first.
     */
    public ArrayList<String> getListImage() {
        if (getImages().size() == 0) {
            return new ArrayList<>();
        } else {
            ArrayList<String> paths = new ArrayList<>();
            for (Video video : videos) {
                paths.add(video.getPath());
            }
            return paths;
        }
    }
}
