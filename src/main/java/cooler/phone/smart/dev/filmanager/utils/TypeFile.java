/*
 * Lists file categories whose toString yields a digit code from "0" to "7" instead of the constant
 * name.
 */
package cooler.phone.smart.dev.filmanager.utils;

public enum TypeFile{
    image,video,audio,doc,apk,archive,recently,recent;

    @Override
    public String toString() {
        String str = "";
        // Codes do not follow declaration order: archive is "7", recently "6" and recent "5", so
        // use toString, not ordinal(), for these codes.
        switch (this) {
            case image:
                str = "0";
                break;
            case video:
                str = "1";
                break;
            case audio:
                str = "2";
                break;
            case doc:
                str="3";
                break;
            case apk:
                str="4";
                break;
            case archive:
                str= "7";
                break;
            case recently:
                str = "6";
                break;
            case recent:
                str = "5";
                break;

        }
        return str;
    }
}
