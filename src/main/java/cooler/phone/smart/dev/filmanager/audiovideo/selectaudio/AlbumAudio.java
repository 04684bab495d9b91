/*
 * Holds one folder of audio files as a display name, a directory path and a list of Audio entries,
 * and can flatten that list into file paths. getAudios returns the stored list itself, so callers
 * that add to it change this album's contents.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selectaudio;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumAudio implements Serializable {
    private String path;
    private String name;
    private ArrayList<Audio> audios;

    public AlbumAudio(){

    }

    public AlbumAudio(String name, ArrayList<Audio> audios) {
        this.name = name;
        this.audios = audios;
    }

    public AlbumAudio(String name) {
        this.name = name;
        this.audios = new ArrayList<>();

    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Audio> getAudios() {
        return audios;
    }

    public void setImages(ArrayList<Audio> audios) {
        this.audios = audios;
    }

    /**
     * Builds a new list with each Audio's path in stored order; an album with no audios gets a
     * fresh empty list rather than the stored one.
     */
    public ArrayList<String> getListAudio(){
        if(getAudios().size()==0){
            return new ArrayList<String>();
        }else{
            ArrayList<String> list = new ArrayList<>();
            for(Audio audio : audios){
                list.add(audio.getPath());
            }
            return list;
        }
    }
}
